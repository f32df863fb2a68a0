/*
 * Shows a grid of stations filtered by the genre and country ids read from the fragment arguments.
 * onViewCreated parses those arguments, creates a DiscoveryManager with weak callbacks, builds the
 * toolbar with back navigation, a menu and a favorite toggle, and sets up a grid adapter and
 * layout manager sized from the application grid config. It then observes the view model's state
 * and asks the view model to load playables for the parsed ids. onStart and onStop pair up:
 * onStart starts discovery, registers a receiver for two broadcast actions and adds a listener to
 * the broadcast manager wrapper, and onStop undoes these in reverse order. onStart depends on
 * onViewCreated having already set discoveryManager.
 */
package com.tordato.countryradios.screens.world.filterlist

import analytics.Analytics
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import bindingproperty.ViewBindingProperty
import broadcast.BroadcastManagerWrapper
import callbacks.WeakFragmentCallback
import clickhandlers.PlayableClickHandler
import com.tordato.countryradios.CountryRadiosApplication
import com.tordato.countryradios.R
import com.tordato.countryradios.base.ui.WrapContentGridLayoutManager
import com.tordato.countryradios.databinding.CrFragmentWorldPlayablesFilterListBinding
import com.facebook.internal.d_2
import delegates.ViewBindingDelegates
import discovery.DiscoveryManager
import drawables.DrawableUtils
import java.lang.ref.WeakReference
import listactions.ListItemClickAction
import logging.Logger
import menus.FavoriteMenuToggle
import playback.PlayerSession
import player.PlayerController
import preferences.PreferenceUtils
import receivers.BroadcastRegistrar
import reporting.AnalyticsReporter
import spansizes.PlayableSpanSizeLookup
import worldfilterlist.FilterListArgs
import worldfilterlist.FilterListBroadcastReceiver
import worldfilterlist.FilterListEventListener
import worldfilterlist.FilterListLazyIntrinsics
import worldfilterlist.FilterListViewModelStateHolder
import worldfilterlist.MenuItemClickAction
import worldfilterlist.NavigateUpAction
import worldshared.FilterListAdapterLambda
import worldshared.FilterListStateAction
import worldshared.ObserverAdapter
import worldshared.WeakPlaylistCallback

/**
 * Displays the world's radio stations filtered by genre and/or country.
 */
class WorldPlayablesFilterListFragment : Fragment() {

    private var playerController: PlayerSession? = null
    /**
     * Assigned in onViewCreated and used in onStart and onStop; reading it before that assignment
     * throws UninitializedPropertyAccessException.
     */
    lateinit var discoveryManager: DiscoveryManager
    private val analyticsLazy = lazy(FilterListLazyIntrinsics.analyticsInitializer)
    private val fragmentLazy = lazy(FilterListEventListener(this, 0))
    private val bindingDelegate: ViewBindingProperty<CrFragmentWorldPlayablesFilterListBinding> =
        ViewBindingDelegates.autoCleared(this)
    private val viewModel by viewModels<FilterListViewModelStateHolder>(
        factoryProducer = FilterListEventListener(this, 2)
    )
    private var hasStarted = false
    private lateinit var favoriteMenuItems: FavoriteMenuToggle
    private var stationsAdapter: PlayerController? = null
    /**
     * Null when the argument is absent, null or not numeric; passed as is to loadPlayables.
     */
    private var genreId: Long? = null
    private var countryId: Long? = null
    private var title: String? = null
    private val broadcastManagerLazy = lazy(FilterListLazyIntrinsics.broadcastManagerInitializer)
    /**
     * The same instance must be given to both addListener and removeListener so the removal
     * matches.
     */
    private val eventListener = FilterListAdapterLambda(this, 1)
    /**
     * Registered in onStart and unregistered in onStop, and both calls must use this same object.
     */
    private val broadcastReceiver = d_2(this, 5)

    /**
     * The lazy value is built on first read and cast to AnalyticsReporter.
     */
    val analyticsState: AnalyticsReporter
        get() = analyticsLazy.value as AnalyticsReporter

    val binding: CrFragmentWorldPlayablesFilterListBinding
        get() = bindingDelegate.requireValue()

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        bindingDelegate.value = CrFragmentWorldPlayablesFilterListBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * Runs after onViewCreated, so discoveryManager is already initialized here.
     */
    override fun onStart() {
        super.onStart()
        discoveryManager.start()
        val context: Context = this.requireContext()
        // The receiver is registered for both action strings with a single call.
        BroadcastRegistrar.register(
                context,
                broadcastReceiver,
                "com.garlano.mytuner.events.USER_SELECTED_UPDATE",
                "com.garlano.mytuner.events.LIST_PRESENTATION_TYPE_CHANGED"
        )
        (broadcastManagerLazy.value as BroadcastManagerWrapper).addListener(eventListener)
    }

    /**
     * Tears down in the reverse order of onStart, so nothing registered in onStart stays attached
     * while the fragment is stopped.
     */
    override fun onStop() {
        super.onStop()
        (broadcastManagerLazy.value as BroadcastManagerWrapper).removeListener(eventListener)
        BroadcastRegistrar.unregister(requireContext(), broadcastReceiver)
        discoveryManager.stop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // With null arguments the whole block is skipped, and genreId, countryId and title stay
        // null.
        arguments?.let {
            // The class loader is set before any value is read from the bundle.
            it.classLoader = FilterListArgs::class.java.classLoader
            it.apply {
                // Each key must be present; genre and country may map to null values, but the name
                // must be non-null.
                if (!containsKey("argGenreId")) {
                    throw IllegalArgumentException("Required argument \"argGenreId\" is missing and does not have an android:defaultValue")
                }
                val argGenreId = getString("argGenreId")
                if (!containsKey("argCountryId")) {
                    throw IllegalArgumentException("Required argument \"argCountryId\" is missing and does not have an android:defaultValue")
                }
                val argCountryId = getString("argCountryId")
                if (!containsKey("argName")) {
                    throw IllegalArgumentException("Required argument \"argName\" is missing and does not have an android:defaultValue")
                }
                val argName = getString("argName")
                    ?: throw IllegalArgumentException("Argument \"argName\" is marked as non-null but was passed a null value.")
                val args = FilterListArgs(argGenreId, argCountryId, argName)
                // For example, "12" becomes 12L, while "abc" or a null value becomes null.
                genreId = args.argGenreId?.toLongOrNull()
                countryId = args.argCountryId?.toLongOrNull()
                title = args.argName
            }
        }
        // Uses the application context so the manager does not hold this fragment's activity
        // context.
        discoveryManager = DiscoveryManager(view.context.applicationContext)
        // Both callbacks hold the fragment through WeakReference, so the manager does not keep it
        // reachable.
        discoveryManager.callback = WeakFragmentCallback(WeakReference(this), 15)
        discoveryManager.addListener(WeakPlaylistCallback(WeakReference(this), 1))
        val binding: CrFragmentWorldPlayablesFilterListBinding = binding
        // The same action is shared by the navigation icon and a click on the toolbar itself.
        val navigateUp = NavigateUpAction(view, 0)
        val toolbar: Toolbar = binding.toolbar
        toolbar.setNavigationIcon(R.drawable.cr_ic_arrow_back)
        toolbar.setNavigationOnClickListener(FilterListBroadcastReceiver(navigateUp, 0))
        toolbar.setOnClickListener(FilterListBroadcastReceiver(navigateUp, 1))
        toolbar.inflateMenu(2131689473)
        toolbar.title = title
        // findItem's result is used directly, so the inflated menu must contain this item.
        toolbar.menu.findItem(2131361871).setOnMenuItemClickListener(MenuItemClickAction(view, 0))
        val favoriteMenuItem = toolbar.menu.findItem(R.id.action_favorite)
        val unfavoriteMenuItem = toolbar.menu.findItem(R.id.action_unfavorite)
        // Kept in favoriteMenuItems so the theme can be applied to it below.
        val menuToggle = FavoriteMenuToggle(favoriteMenuItem, unfavoriteMenuItem)
        favoriteMenuItems = menuToggle
        menuToggle.onToggle = ListItemClickAction(this, 11)
        toolbar.visibility = View.VISIBLE
        val context2: Context = this.requireContext()
        val binding1: CrFragmentWorldPlayablesFilterListBinding = this.binding
        // One spanCount feeds both the adapter and the layout manager, keeping item sizing and
        // column count in step.
        val gridConfig = CountryRadiosApplication.instance.gridConfig
        val adapter = PlayerController(
                DrawableUtils.getDrawable(context2, R.drawable.cr_ic_action_add),
                gridConfig.spanCount(),
                gridConfig.itemWidth(),
                gridConfig.itemHeight(),
                gridConfig.itemMargin()
        )
        val layoutManager = WrapContentGridLayoutManager(context2, gridConfig.spanCount())
        // The lookup consults the adapter to decide how many spans each position takes.
        layoutManager.spanSizeLookup = PlayableSpanSizeLookup(adapter, context2, 0)
        val recyclerView = binding1.recyclerView
        recyclerView.adapter = adapter
        recyclerView.layoutManager = layoutManager
        ViewBindingDelegates.repeatOnViewLifecycle(this, FilterListEventListener(this, 1))
        // Set after the adapter is attached but before state is observed, so items already
        // delivered can respond to taps.
        adapter.clickHandler = PlayableClickHandler(this)
        stationsAdapter = adapter
        this.binding.recyclerView.run {
            // Grid content can change the list's size, so fixed sizing is off.
            setHasFixedSize(false)
        }
        // Read once per view and applied to both the menu and the adapter before any data arrives.
        val isDarkTheme = isDarkTheme()
        favoriteMenuItems.applyTheme(isDarkTheme)
        stationsAdapter?.isDarkTheme = isDarkTheme
        val observerContext: Context = this.requireContext()
        // Bound to viewLifecycleOwner and registered before loadPlayables, so the load result has
        // an observer waiting.
        viewModel.state.observe(
            viewLifecycleOwner,
            ObserverAdapter(3, FilterListStateAction(2, this, observerContext))
        )
        viewModel.loadPlayables(genreId, countryId)
        val analytics = analyticsState
        Logger.instance.debug("viewedWorldRadiosByAnyList()")
        // Logged once per view creation, unlike the list screens, which log on every resume.
        Analytics.logEvent(null, "V2_VIEWED_WORLD_RADIOS_BY_X_LIST", analytics.params)
    }

    fun isDarkTheme(): Boolean {
        val application = requireActivity().application
        // Reads a boolean preference that defaults to true when it is unset, so the dark theme is
        // assumed until the preference is stored as false.
        return PreferenceUtils.getBoolean(application, 2132018176, true)
    }
}
