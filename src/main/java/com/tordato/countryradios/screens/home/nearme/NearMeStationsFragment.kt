package com.tordato.countryradios.screens.home.nearme

import adapters.PlayablesAdapter
import android.Manifest
import android.app.Application
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.RecyclerView
import com.garlano.mytuner.dataprovider.db.DaoSessionFactory
import com.garlano.mytuner.dataprovider.db.objects.Radio
import com.tordato.countryradios.CountryRadiosApplication
import com.tordato.countryradios.R
import com.tordato.countryradios.base.ui.WrapContentGridLayoutManager
import core.AppContainer
import main.MainViewModel
import spansizes.PlayableSpanSizeLookup
import util.Utils

/** The stations of the cities nearest the device's last known location. */
class NearMeStationsViewModel(application: Application) : AndroidViewModel(application) {
    val data = MutableLiveData<List<Radio>>()

    fun load() {
        val app = getApplication<Application>()
        val location = lastLocation(app)
        data.value = if (location == null) emptyList()
        else Radio.getNear(DaoSessionFactory.get(app), location.latitude, location.longitude, NEAR_STATIONS)
    }

    private fun lastLocation(app: Application): Location? {
        if (ContextCompat.checkSelfPermission(app, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) return null
        val manager = app.getSystemService(LocationManager::class.java)
        return manager.allProviders.mapNotNull { manager.getLastKnownLocation(it) }.maxByOrNull { it.time }
    }

    private companion object {
        const val NEAR_STATIONS = 20
    }
}

/** The near-me screen's list, below its header; it follows the saved grid/list choice. */
class NearMeStationsFragment : Fragment(R.layout.cr_fragment_near_me_stations) {
    private val mainViewModel by activityViewModels<MainViewModel>()
    private val stations by viewModels<NearMeStationsViewModel>()
    private var adapter: PlayablesAdapter? = null
    private val playerListener: () -> Unit = { adapter?.notifyDataSetChanged() }
    private val preferenceListener = SharedPreferences.OnSharedPreferenceChangeListener { _, key ->
        if (key == getString(R.string.pref_key_best_list_is_grid)) applyListType()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val context = requireContext()
        val config = CountryRadiosApplication.instance.listingConfig
        val playables = PlayablesAdapter(
            ContextCompat.getDrawable(context, R.drawable.cr_div_h_16dp), config.getSpanCount(),
            config.getItemWidth(), config.getItemHeight(), config.getItemSpacing()
        )
        playables.onItemClickListener = { mainViewModel.onPlayableClick(it) }
        adapter = playables
        val layoutManager = WrapContentGridLayoutManager(context, config.getSpanCount())
        layoutManager.spanSizeLookup = PlayableSpanSizeLookup(playables, context, 0)
        (view as RecyclerView).layoutManager = layoutManager
        view.adapter = playables
        applyListType()
        stations.data.observe(viewLifecycleOwner) { playables.setData(context, it) }
        stations.load()
    }

    override fun onStart() {
        super.onStart()
        PreferenceManager.getDefaultSharedPreferences(requireContext()).registerOnSharedPreferenceChangeListener(preferenceListener)
        AppContainer.getInstance().playerStateManager.addListener(playerListener)
    }

    override fun onStop() {
        super.onStop()
        PreferenceManager.getDefaultSharedPreferences(requireContext()).unregisterOnSharedPreferenceChangeListener(preferenceListener)
        AppContainer.getInstance().playerStateManager.removeListener(playerListener)
    }

    private fun applyListType() {
        adapter?.apply {
            isGridMode = Utils.getBoolean(context, R.string.pref_key_best_list_is_grid, true)
            updateLayout(requireContext())
        }
    }
}
