/*
 * Shows the favorites list in a grid RecyclerView whose rows come from the items LiveData of
 * HomeFavoritesViewModel, with native ad slots mixed into the list. onViewCreated builds the
 * adapter and grid layout manager from the app's remote UI config, observes the items and creates
 * the media browser connection. onStart and onStop then connect and disconnect that connection,
 * register and unregister the broadcast receiver and add and remove the purchase listener, in
 * matching pairs. itemsAdapter is shared by these callbacks and is cleared when the view is
 * destroyed, so every callback reaches it through a safe call.
 */
package com.tordato.countryradios.screens.home.favorites

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garlano.android.getWeak
import com.garlano.android.fragment.observeOnDestroyView
import com.garlano.coreprovider.billing.BillingModule
import com.garlano.coreprovider.billing.model.AppSkuPrice
import com.garlano.ituner.media.service2.MediaService2
import com.garlano.ituner.media.service2.connection.MyMediaBrowserConnection
import com.garlano.ituner.media.service2.session.mapping.MediaServiceMediaId
import com.garlano.mytuner.dataprovider.helpers.EventsHelper
import com.garlano.mytuner.dataprovider.helpers.PreferencesHelpers
import com.tordato.countryradios.CountryRadiosApplication
import com.tordato.countryradios.base.ui.WrapContentGridLayoutManager
import com.tordato.countryradios.databinding.CrActivityMainBinding
import com.tordato.countryradios.screens.home.tabitem.HomeTabItemAdapter
import com.tordato.countryradios.screens.main.MainActivityViewModel
import com.tordato.radios.ar.R

class HomeFavoritesFragment : Fragment() {

    /**
     * Created on first use; if the application instance or its delegate gives null, the cast
     * throws instead of returning null.
     */
    internal val billingModule: BillingModule by lazy {
        (CountryRadiosApplication.instance)?.mainAppDelegate?.provideBillingModule() as BillingModule
    }
    /**
     * Lays out the native ad slots again after a purchase or restore; it is registered only
     * between onStart and onStop.
     */
    private val purchaseListener = object : BillingModule.PurchaseListener {
        override fun onAppPurchased(skuPrice: AppSkuPrice, restore: Boolean) {
            itemsAdapter?.refreshLayoutForNativeAds(requireContext())
        }
    }

    /**
     * Null before the view exists and after it is destroyed, so late events change nothing.
     */
    internal var itemsAdapter: HomeTabItemAdapter? = null
    private lateinit var binding: CrActivityMainBinding
    internal var currentPlayable: MediaServiceMediaId? = null
    internal var isPlaying: Boolean = false
    private var mediaBrowserConnection: MyMediaBrowserConnection? = null

    private val viewModel: HomeFavoritesViewModel by viewModels()
    private val activityViewModel: MainActivityViewModel by activityViewModels()

    /**
     * Handles both event actions registered in onStart the same way: it reads the grid preference
     * again, defaulting to grid when it is unset.
     */
    private val eventsReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            itemsAdapter?.isGridModeEnabled = PreferencesHelpers.getBooleanSetting(
                context,
                R.string.pref_key_best_list_is_grid,
                true
            )
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = CrActivityMainBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onStart() {
        super.onStart()
        // Null until onViewCreated has run once; the connection built there is connected here,
        // because onStart follows view creation.
        mediaBrowserConnection?.connect()
        EventsHelper.registerReceiver(
            requireContext(),
            eventsReceiver,
            "com.garlano.mytuner.events.USER_SELECTED_UPDATE",
            "com.garlano.mytuner.events.LIST_PRESENTATION_TYPE_CHANGED"
        )
        billingModule.addPurchaseListener(purchaseListener)
    }

    override fun onStop() {
        super.onStop()
        mediaBrowserConnection?.disconnect()
        EventsHelper.unregisterReceiver(requireContext(), eventsReceiver)
        billingModule.removePurchaseListener(purchaseListener)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The binding's crMiniplayerContainer view is used as the list, and the cast fails if it
        // is not a RecyclerView.
        val recyclerView = binding.crMiniplayerContainer as RecyclerView

        recyclerView.setHasFixedSize(true)
        // Keeps up to 30 off-screen item views ready before they are rebound.
        recyclerView.setItemViewCacheSize(30)

        val context = requireContext()
        val uiRemoteConfig = CountryRadiosApplication.instance.uiRemoteConfig

        val adapter = HomeTabItemAdapter(
            LayoutInflater.from(context),
            ContextCompat.getDrawable(context, R.drawable.mytuner_vec_placeholder_stations)!!,
            uiRemoteConfig.totalSpan,
            uiRemoteConfig.adsSpanLookup,
            uiRemoteConfig.contentSpanLookup,
            uiRemoteConfig.adapterAdInterval
        )
        val layoutManager: GridLayoutManager =
            WrapContentGridLayoutManager(context, uiRemoteConfig.totalSpan)
        // Each position asks the adapter for its span size, so ad rows and content cells can take
        // different shares of totalSpan.
        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int = adapter.getSpanSize(context, position)
        }
        recyclerView.adapter = adapter
        recyclerView.layoutManager = layoutManager

        // Drops the adapter reference when the view is destroyed; the adapter would otherwise
        // outlive its RecyclerView.
        observeOnDestroyView { itemsAdapter = null }

        adapter.onItemActionListener = { item -> activityViewModel.onItemClicked(item) }
        itemsAdapter = adapter

        // Apply the saved list presentation type (grid or list)
        adapter.isGridModeEnabled = PreferencesHelpers.getBooleanSetting(
            context, R.string.pref_key_best_list_is_grid, true
        )
        // Runs after grid mode is set, so the ad slots follow the chosen presentation.
        adapter.refreshLayoutForNativeAds(requireContext())

        val itemsContext = requireContext()
        viewModel
            .items
            .observe(
                viewLifecycleOwner, Observer {
                    itemsAdapter?.submitList(it)
                    // The bottom bar is shown only for an empty list: zero items gives VISIBLE,
                    // and any item gives GONE.
                    binding.crBottombar.visibility = if (it.isEmpty()) View.VISIBLE else View.GONE
                    itemsAdapter?.refreshLayoutForNativeAds(itemsContext)
                }
            )

        // The listeners are given the result of getWeak(this) instead of the fragment itself.
        val weak = getWeak(this)
        val connection = MyMediaBrowserConnection(requireContext(), MediaService2::class.java)
        connection.setConnectionListener(ConnectionListener(weak))
        connection.addMediaControllerListener(DataListener(weak))
        mediaBrowserConnection = connection
    }


}
