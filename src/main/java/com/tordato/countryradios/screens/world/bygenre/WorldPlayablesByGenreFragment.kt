/*
 * Shows a station list screen titled with the world-by-genre string, following the same flow as
 * the by-country screen but using genre-specific data source and lifecycle types. onCreateView
 * fills the auto-cleared binding, and onViewCreated sets up the header, a WorldListAdapter and the
 * recycler view before calling observeStations. observeStations ties the list view model's state
 * to the view lifecycle only when the activity is at least CREATED, a view exists and no observer
 * is active. onDestroyView resets that flag, and onResume logs an analytics event on each resume.
 */
package com.tordato.countryradios.screens.world.bygenre

import adapters.WorldListAdapter
import analytics.Analytics
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import bindingproperty.ViewBindingProperty
import com.tordato.countryradios.R
import com.tordato.countryradios.databinding.CrFragmentListWithStationsCountBinding
import delegates.ViewBindingDelegates
import handlers.SearchClickHandler
import listactions.ListItemClickAction
import logging.Logger
import reporting.AnalyticsReporter
import searchactions.OpenSearchAction
import viewmodels.SharedViewModel
import worldbycountry.ByCountryLifecycleObserver
import worldbycountry.HeaderClickListener
import worldbygenre.ByGenreDataSource
import worldbygenre.ByGenreLazyIntrinsics
import worldbygenre.ByGenreLifecycleObserver
import worldshared.ObserverAdapter
import worldshared.SettingsClickListener

/**
 * Displays the world's radio stations grouped by genre.
 */
class WorldPlayablesByGenreFragment : Fragment() {

    /**
     * Created on first access in onResume, where its value is cast to AnalyticsReporter to supply
     * event params.
     */
    private val viewStateLazy = lazy(ByGenreLazyIntrinsics.analyticsInitializer)

    private val serviceLazy = lazy(ByGenreLazyIntrinsics.serviceInitializer)

    private val playerViewModel by activityViewModels<SharedViewModel>()

    /**
     * Fragment-scoped, so it survives view recreation while the fragment lives, and built by the
     * genre factory producer.
     */
    private val listViewModel by viewModels<ByGenreDataSource>(
        factoryProducer = ByGenreLazyIntrinsics.viewModelFactoryProducer
    )

    private val bindingDelegate: ViewBindingProperty<CrFragmentListWithStationsCountBinding> =
        ViewBindingDelegates.autoCleared(this)
    /**
     * Guards against adding a duplicate state observer within one view; it is set in
     * observeStations and cleared in onDestroyView.
     */
    private var isObserving: Boolean = false

    val binding: CrFragmentListWithStationsCountBinding
        get() = bindingDelegate.requireValue()

    /**
     * Assigned in onViewCreated; each new view gets a fresh adapter.
     */
    private var adapter: WorldListAdapter? = null

    // Starts observing the list state once the activity is created and the view exists; runs once per view
    fun observeStations() {
        // For example, a call made after onDestroyView but before the next onCreateView sees view
        // == null and is skipped, which avoids viewLifecycleOwner throwing.
        val shouldObserve = requireActivity().lifecycle.currentState
            .isAtLeast(Lifecycle.State.CREATED) && view != null && !isObserving
        if (shouldObserve) {
            listViewModel.state.observe(
                viewLifecycleOwner,
                ObserverAdapter(2, SearchClickHandler(this, 4))
            )
            // Set right after subscribing so that any later call within this view returns early.
            isObserving = true
            ViewBindingDelegates.repeatOnViewLifecycle(this, ByGenreLifecycleObserver(this, 1))
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        val lifecycle = requireActivity().lifecycle
        // The observer is registered on the activity lifecycle and is given both that lifecycle
        // and this fragment.
        lifecycle.addObserver(ByCountryLifecycleObserver(lifecycle, this, 1))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        // No need to call super
        bindingDelegate.value = CrFragmentListWithStationsCountBinding.inflate(inflater, container, false)
        // The view is inflated with attachToParent false because the fragment manager adds the
        // returned root itself.
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        val analytics = viewStateLazy.value as AnalyticsReporter
        Logger.instance.debug("viewedWorldRadiosByGenre()")
        // Logged on every resume, not once per creation.
        Analytics.logEvent(null, "V2_VIEWED_WORLD_BY_GENRE", analytics.params)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Without this reset, the next view would fail the !isObserving check and never observe
        // the state.
        isObserving = false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.title.text = getString(R.string.world_by_genre_radio_stations)
        val header = binding.header
        val overlayClickListener = HeaderClickListener(header, 1)
        binding.headerOverlay.setOnClickListener(overlayClickListener)
        header.run {
            btnSettings.setOnClickListener(SettingsClickListener(2, this@WorldPlayablesByGenreFragment, this))
            setOnSearchClickListener(OpenSearchAction(this@WorldPlayablesByGenreFragment, 3))
            // Hidden because this screen does not use the header's listing-type control.
            listingType.visibility = View.GONE
        }

        val layoutManager = LinearLayoutManager(context)
        adapter = WorldListAdapter(ListItemClickAction(this, 5))
        ViewBindingDelegates.repeatOnViewLifecycle(this, ByGenreLifecycleObserver(this, 0))
        binding.recyclerView.run {
            this.layoutManager = layoutManager
            adapter = this@WorldPlayablesByGenreFragment.adapter
            this.setHasFixedSize(true)
        }

        // Called after the adapter is attached, so the first state delivered can reach a ready
        // list.
        observeStations()
    }
}
