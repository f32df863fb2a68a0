/*
 * Shows the stations nearest the device in a grid or list. The list is loaded through a
 * fragment-scoped view model that keeps it across view re-creation. On view creation the fragment
 * builds the adapter and layout from the app's listing config, observes the list and loads at
 * once. If coarse location is missing it asks for it, and it loads again on a grant. Between start
 * and stop it redraws all rows on player state changes and re-applies grid or list when that
 * preference changes.
 */
package com.tordato.countryradios.screens.home.nearme

import adapters.PlayablesAdapter
import android.Manifest
import android.app.Application
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.RecyclerView
import com.garlano.ituner.repositories.AppContentRepository
import com.garlano.ituner.repositories.CountryContentRepository
import com.garlano.ituner.usecases.location.GetLastLocationAny
import com.garlano.mytuner.dataprovider.db.objects.Radio
import com.tordato.countryradios.CountryRadiosApplication
import com.tordato.countryradios.R
import com.tordato.countryradios.base.ui.WrapContentGridLayoutManager
import core.AppContainer
import main.MainViewModel
import spansizes.PlayableSpanSizeLookup
import util.Utils

/**
 * The stations of the cities nearest the device's last known location, or the default country's
 * position while none is known.
 */
class NearMeStationsViewModel(application: Application) : AndroidViewModel(application) {
    val data = MutableLiveData<List<Radio>>()

    fun load() {
        // Sets value rather than posting, so this must run on the main thread, as both callers
        // here do.
        data.value = CountryContentRepository(GetLastLocationAny).getNearMeStations(AppContentRepository.NEAR_ME_LIMIT)
    }
}

/**
 * The near-me screen's list, below its header; it follows the saved grid/list choice. It asks for
 * the location permission and loads again once given.
 */
class NearMeStationsFragment : Fragment(R.layout.cr_fragment_near_me_stations) {
    private val mainViewModel by activityViewModels<MainViewModel>()
    private val stations by viewModels<NearMeStationsViewModel>()
    private var adapter: PlayablesAdapter? = null
    /**
     * A refusal leaves the list from the first load in place.
     */
    private val locationPermission = registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
        if (granted) stations.load()
    }
    private val playerListener: () -> Unit = { adapter?.notifyDataSetChanged() }
    /**
     * Kept in a field because SharedPreferences holds its listeners only weakly, so an
     * unreferenced listener could be collected and stop firing.
     */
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
        // Applied before any data arrives, so rows bind in the saved mode from the first time.
        applyListType()
        stations.data.observe(viewLifecycleOwner) { playables.setData(context, it) }
        stations.load()
        // The load above does not wait for this check; a grant triggers the second load.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            locationPermission.launch(Manifest.permission.ACCESS_COARSE_LOCATION)
        }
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

    /**
     * The grid flag defaults to true, so grid is used until the user picks list; before
     * onViewCreated sets the adapter this does nothing.
     */
    private fun applyListType() {
        adapter?.apply {
            isGridMode = Utils.getBoolean(context, R.string.pref_key_best_list_is_grid, true)
            updateLayout(requireContext())
        }
    }
}
