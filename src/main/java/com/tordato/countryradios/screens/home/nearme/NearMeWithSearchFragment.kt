/*
 * Shows the near-me screen header. onCreateView inflates the layout, checks that the header view
 * is present and wraps the root and header in a HeaderLayoutBinding. onViewCreated then reads that
 * binding to set the title and to wire the settings, search and listing-type controls. Settings
 * and search clicks go to the activity-scoped MainViewModel, while a listing-type choice is saved
 * to app preferences and reported to analytics. onViewCreated reads the lateinit binding, so it
 * depends on onCreateView having run first.
 */
package com.tordato.countryradios.screens.home.nearme

import analytics.AnalyticsManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import com.tordato.countryradios.R
import com.tordato.countryradios.base.customviews.MainActivityDynamicHeader
import core.AppContainer
import main.MainViewModel
import player.PlayerStateManager
import util.Utils
import viewbinding.HeaderLayoutBinding

class NearMeWithSearchFragment : Fragment() {

    /**
     * Scoped to the host activity, so every fragment in that activity that asks for MainViewModel
     * gets this same instance.
     */
    private val viewModel by activityViewModels<MainViewModel>()

    private val analyticsSource: AnalyticsManager by lazy { AppContainer.getInstance().analytics }

    private val dataSource: PlayerStateManager by lazy { AppContainer.getInstance().playerStateManager }

    lateinit var binding: HeaderLayoutBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.cr_fragment_near_me_with_search, container, false)
        // A null result means the layout lacks the header view; the error then names that id's
        // resource so the failure points at the missing view.
        val header = Utils.findChildViewById(2131362190, view) as MainActivityDynamicHeader?
        if (header == null) {
            val resourceName = view.resources.getResourceName(2131362190)
            throw NullPointerException("Missing required view with ID: " + resourceName)
        }
        // The cast assumes the inflated root is a RelativeLayout; any other root type throws
        // ClassCastException here.
        val layout = view as RelativeLayout
        binding = HeaderLayoutBinding(layout, header)
        return layout
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        (binding.header as MainActivityDynamicHeader).apply {
            findViewById<TextView>(R.id.cr_header_title).setText(R.string.cr_near_me)
            btnSettings.setOnClickListener { viewModel.onSettingsClick(this) }
            setOnSearchClickListener {
                viewModel.onSearchClick()
            }
            val application = requireActivity().application
            val analytics = analyticsSource
            // The saved flag is what the restore below reads the next time this view is created,
            // so the chosen mode survives leaving the screen.
            val onListTypeSelected: (Boolean) -> Unit = { isGrid ->
                Utils.putBoolean(application, 2132018176, isGrid)
                analytics.listTypeChanged(isGrid)
            }
            listingType.setOnListTypeSelected { onListTypeSelected(it) }
            // Restores the saved listing type, grid by default
            val isGrid = Utils.getBoolean(requireActivity().application, 2132018176, true)
            listingType.changeState(isGrid, false)
        }

    }

}
