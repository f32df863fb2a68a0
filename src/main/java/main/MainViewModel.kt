package main

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.garlano.mytuner.dataprovider.db.objects.Radio
import com.tordato.countryradios.base.customviews.MainActivityDynamicHeader
import com.tordato.radios.ar.R
import playback.PlayerController

/** The main screen's shared actions: the activity runs [navigation]; playing goes to the playback service. */
class MainViewModel(application: Application) : AndroidViewModel(application) {
    /** The navigation action to take next, cleared by the activity once taken. */
    val navigation = MutableLiveData<Int?>()

    private val player = PlayerController(application)

    fun onSettingsClick(header: MainActivityDynamicHeader) { navigation.value = R.id.settingsFragment }

    fun onSearchClick() { navigation.value = R.id.searchFragment }

    fun openCountries() { navigation.value = R.id.action_worldPlayablesFragment_to_worldPlayablesByCountryFragment }

    fun openGenres() { navigation.value = R.id.action_worldPlayablesFragment_to_worldPlayablesByGenreFragment }

    fun onPlayableClick(item: Radio) = player.play(item.id)

    override fun onCleared() = player.stop()
}
