/*
 * Creates the home tab and search adapters, attaches each to a RecyclerView with a grid layout
 * manager, and returns it. Each function reads the UI remote config once and picks span and
 * ad-interval strategies from it. Only a medium smartphone with useFourItems set gets the
 * four-item variants, and any other case gets the defaults. The grid has totalSpan columns, ads
 * are given totalSpan as their span size, and each position's width is asked of the adapter
 * through the span lookup.
 */
package com.tordato.countryradios.screens.common.adapters

import android.content.Context
import android.view.LayoutInflater

import androidx.appcompat.content.res.AppCompatResources
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.tordato.countryradios.CountryRadiosApplication
import com.tordato.countryradios.base.ui.WrapContentGridLayoutManager
import com.tordato.countryradios.screens.home.tabitem.HomeTabItemAdapter
import com.tordato.countryradios.screens.search.SearchAdapter
import com.tordato.radios.ar.R

object PlayableAdapters {

    /**
     * Exposed as a static method for Java callers.
     */
    @JvmStatic
    fun bindHomeTabItemAdapter(context: Context, recyclerView: RecyclerView): HomeTabItemAdapter {
        val uiRemoteConfig = CountryRadiosApplication.instance.uiRemoteConfig

        val adapter = HomeTabItemAdapter(
            LayoutInflater.from(context),
            AppCompatResources.getDrawable(context, R.drawable.mytuner_vec_placeholder_stations),
            adsSpanSize = uiRemoteConfig.totalSpan,
            getAdsSpan = if (!uiRemoteConfig.isMediumSmartphone() || !uiRemoteConfig.useFourItems) {
                GetContentAdsSpanSize.DefaultGetAdsSpan
            } else {
                Ads4Items1AdSpanSize()
            },
            getContentSpan = if (!uiRemoteConfig.isMediumSmartphone() || !uiRemoteConfig.useFourItems) {
                GetContentAdsSpanSize.DefaultGetContentSpan
            } else {
                Ads4Items4ContentSpanSize()
            },
            getAdapterAdInterval = if (!uiRemoteConfig.isMediumSmartphone() || !uiRemoteConfig.useFourItems) {
                GetAdapterAdInterval.Default
            } else {
                GetAdapterAdInterval.AdEveryThreeItems
            }
        )

        val layoutManagerGrid = WrapContentGridLayoutManager(context, uiRemoteConfig.totalSpan)
        // The lookup defers to the adapter for every position, so ads and content can take
        // different widths within the totalSpan columns.
        layoutManagerGrid.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                // The lookup keeps references to the adapter and context for as long as the layout
                // manager lives.
                return adapter.getSpanSize(context.resources, position)
            }
        }

        recyclerView.adapter = adapter
        recyclerView.layoutManager = layoutManagerGrid

        return adapter
    }

    /**
     * Mirrors bindHomeTabItemAdapter with SearchAdapter; the three conditions here must be changed
     * in step with those above to keep both screens laid out alike.
     */
    @JvmStatic
    fun bindSearchAdapter(context: Context, recyclerView: RecyclerView): SearchAdapter {
        val uiRemoteConfig = CountryRadiosApplication.instance.uiRemoteConfig

        val adapter = SearchAdapter(
            LayoutInflater.from(context),
            AppCompatResources.getDrawable(context, R.drawable.mytuner_vec_placeholder_stations),
            adsSpanSize = uiRemoteConfig.totalSpan,
            getAdsSpan = if (!uiRemoteConfig.isMediumSmartphone() || !uiRemoteConfig.useFourItems) {
                GetContentAdsSpanSize.DefaultGetAdsSpan
            } else {
                Ads4Items1AdSpanSize()
            },
            getContentSpan = if (!uiRemoteConfig.isMediumSmartphone() || !uiRemoteConfig.useFourItems) {
                GetContentAdsSpanSize.DefaultGetContentSpan
            } else {
                Ads4Items4ContentSpanSize()
            },
            getAdapterAdInterval = if (!uiRemoteConfig.isMediumSmartphone() || !uiRemoteConfig.useFourItems) {
                GetAdapterAdInterval.Default
            } else {
                GetAdapterAdInterval.AdEveryThreeItems
            }
        )

        val layoutManagerGrid = WrapContentGridLayoutManager(context, uiRemoteConfig.totalSpan)
        // The column count and each row's span both come from totalSpan and the adapter, so the
        // two must agree or rows will wrap unexpectedly.
        layoutManagerGrid.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                return adapter.getSpanSize(context.resources, position)
            }
        }

        recyclerView.adapter = adapter
        recyclerView.layoutManager = layoutManagerGrid

        // The caller gets the same adapter that was attached, for feeding it data later.
        return adapter
    }
}
