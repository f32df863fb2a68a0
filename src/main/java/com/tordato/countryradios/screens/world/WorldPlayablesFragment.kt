/*
 * Shows the world radio list: a header row that opens the countries screen, followed by playable
 * items laid out as a grid or list according to a stored flag. onCreateView builds the view
 * binding. onViewCreated wires the header controls, builds the adapters and layout manager, starts
 * the data load and creates the PlayerController. onStart and onStop then start and stop that
 * controller and add and remove the broadcast and player-state listeners. Player changes,
 * player-state updates and the list-type broadcasts all lead to the same PlayablesAdapter being
 * refreshed.
 */
package com.tordato.countryradios.screens.world

import adapters.PlayablesAdapter
import analytics.AnalyticsManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.RecyclerView
import broadcast.BroadcastHelper
import com.garlano.mytuner.dataprovider.helpers.EventsHelper
import com.tordato.countryradios.CountryRadiosApplication
import com.tordato.countryradios.R
import com.tordato.countryradios.base.customviews.MainActivityDynamicHeader
import com.tordato.countryradios.base.ui.WrapContentGridLayoutManager
import core.AppContainer
import databinding.CrFragmentWorldPlayablesBinding
import extensions.autoCleared
import extensions.doOnViewLifecycle
import java.lang.ref.WeakReference
import logging.Logger
import main.MainViewModel
import playback.PlayerController
import player.PlayerStateManager
import state.ListState
import tracking.EventTracker
import ui.ResourceUtils
import util.Utils
import world.WorldHeaderAdapter
import world.WorldPlayablesViewModel
import world.WorldSpanSizeLookup

class WorldPlayablesFragment : Fragment() {

    /**
     * Fetched when the fragment object is constructed, so AppContainer must already be usable at
     * that point.
     */
    private val analyticsSource: AnalyticsManager = AppContainer.getInstance().analytics

    private val dataSource: PlayerStateManager = AppContainer.getInstance().playerStateManager

    private var viewBinding: CrFragmentWorldPlayablesBinding by autoCleared()

    private val viewModel by activityViewModels<MainViewModel>()

    private val playablesViewModel by viewModels<WorldPlayablesViewModel> {
        ViewModelProvider.AndroidViewModelFactory.getInstance(requireActivity().application)
    }

    /**
     * Nullable because it exists only after onViewCreated; the callbacks below use ?. so events
     * that arrive before then are ignored.
     */
    private var adapter: PlayablesAdapter? = null

    private lateinit var playerController: PlayerController

    private var resumed = false

    private var listState: ListState? = null

    /**
     * Kept as one stored lambda so that onStop can pass removeListener the same reference that
     * onStart passed to addListener.
     */
    private val stateReceiver: () -> Unit = { adapter?.notifyDataSetChanged() }

    /**
     * Fires for the two actions registered in onStart; it re-reads the stored grid flag (grid when
     * nothing is saved) and reapplies the adapter layout.
     */
    private val broadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            adapter?.apply {
                isGridMode = Utils.getBoolean(context, 2132018176, true)
                updateLayout(context)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.cr_fragment_world_playables, container, false)
        // missingId always holds the id being checked, so the error below names the first absent
        // view; for example, if the header and progress bar exist but the recycler does not, it
        // names the recycler's id.
        var missingId = 2131362190
        val header = Utils.findChildViewById(2131362190, view) as MainActivityDynamicHeader?
        if (header != null) {
            missingId = 2131362863
            val progressBar = Utils.findChildViewById(2131362863, view) as ProgressBar?
            if (progressBar != null) {
                missingId = 2131362957
                val recyclerView = Utils.findChildViewById(2131362957, view) as RecyclerView?
                if (recyclerView != null) {
                    missingId = 2131363153
                    val textView = Utils.findChildViewById(2131363153, view) as TextView?
                    if (textView != null) {
                        // The cast assumes the inflated root is a ConstraintLayout.
                        viewBinding = CrFragmentWorldPlayablesBinding(
                            view as ConstraintLayout, header, progressBar, recyclerView, textView
                        )
                        return viewBinding.root
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onResume() {
        super.onResume()
        val analytics = analyticsSource
        // Each time the screen resumes, it logs and records a view event tagged with the analytics
        // source.
        Logger.instance.debug("viewedWorldRadiosMainTop()")
        EventTracker.logEvent(null, "V2_VIEWED_WORLD_MAIN_TOP", analytics.source)
    }

    override fun onStart() {
        super.onStart()
        // playerController is lateinit and assigned in onViewCreated, which the fragment lifecycle
        // runs before onStart.
        playerController.start()
        BroadcastHelper.register(requireContext(), broadcastReceiver, arrayOf(
            "com.garlano.mytuner.events.USER_SELECTED_UPDATE",
            "com.garlano.mytuner.events.LIST_PRESENTATION_TYPE_CHANGED"
        ))
        dataSource.addListener(stateReceiver)
    }

    override fun onStop() {
        super.onStop()
        playerController.stop()
        BroadcastHelper.unregister(requireContext(), broadcastReceiver)
        dataSource.removeListener(stateReceiver)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        viewBinding.header.apply {
            setOnSearchClickListener {
                viewModel.onSearchClick()
            }
            val application = requireActivity().application
            val analytics = analyticsSource
            // Besides saving and reporting the choice, this sends the same list-presentation
            // action that broadcastReceiver is registered for in onStart.
            val onListTypeSelected: (Boolean) -> Unit = { isGrid ->
                Utils.putBoolean(application, 2132018176, isGrid)
                EventsHelper.sendEvent(application, "com.garlano.mytuner.events.LIST_PRESENTATION_TYPE_CHANGED")
                analytics.listTypeChanged(isGrid)
            }
            listingType.setOnListTypeSelected { onListTypeSelected(it) }
            // Restores the saved listing type, grid by default
            val isGrid = Utils.getBoolean(requireActivity().application, 2132018176, true)
            listingType.changeState(isGrid, false)
        }
        val headerAdapter = WorldHeaderAdapter { viewModel.openCountries() }
        val context = requireContext()
        val listingConfig = CountryRadiosApplication.instance.listingConfig
        val playablesAdapter = PlayablesAdapter(
            ResourceUtils.getDrawable(context, R.drawable.cr_div_h_16dp),
            listingConfig.getSpanCount(),
            listingConfig.getItemWidth(),
            listingConfig.getItemHeight(),
            listingConfig.getItemSpacing()
        )
        adapter = playablesAdapter
        playablesAdapter.onItemClickListener = { viewModel.onPlayableClick(it) }
        val gridHelper = ConcatAdapter()
        // Used as the recycler's layout manager, set below, with the span count from
        // listingConfig; WorldSpanSizeLookup is given the concat adapter and the playables adapter
        // so it can size header and item rows.
        val gridSpanSizeLookup = WrapContentGridLayoutManager(context, listingConfig.getSpanCount())
        gridSpanSizeLookup.spanSizeLookup = WorldSpanSizeLookup(gridHelper, gridSpanSizeLookup, playablesAdapter, context)
        val recyclerMain = viewBinding.recyclerMain
        recyclerMain.setHasFixedSize(true)
        // Keeps up to 30 off-screen item views ready for reuse without rebinding.
        recyclerMain.setItemViewCacheSize(30)
        adapter?.apply {
            // Applies the saved mode before the adapter is attached, so the first layout already
            // matches it.
            isGridMode = Utils.getBoolean(this@WorldPlayablesFragment.context, 2132018176, true)
            updateLayout(requireContext())
        }
        doOnViewLifecycle { playablesViewModel.load() }
        // The header adapter is added first, so its row sits above the playables in the combined
        // list.
        gridHelper.addAdapter(headerAdapter)
        gridHelper.addAdapter(playablesAdapter)
        viewBinding.recyclerMain.adapter = gridHelper
        viewBinding.recyclerMain.layoutManager = gridSpanSizeLookup
        // The controller callbacks hold only a weak reference, so they do not keep the fragment
        // alive; each one refreshes whatever adapter the fragment currently has.
        val fragmentReference = WeakReference(this)
        val controller = PlayerController(requireContext())
        controller.onStateChanged = { fragmentReference.get()?.adapter?.notifyDataSetChanged() }
        controller.addListener { fragmentReference.get()?.adapter?.notifyDataSetChanged() }
        playerController = controller
        val observerContext = requireContext()
        // Tied to viewLifecycleOwner, so updates stop when the view is destroyed; each emission is
        // handed to the adapter together with the context captured just above.
        playablesViewModel.data.observe(viewLifecycleOwner) { adapter?.setData(observerContext, it) }
        viewBinding
    }

}
