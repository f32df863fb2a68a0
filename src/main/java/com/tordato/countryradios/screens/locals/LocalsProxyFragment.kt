/*
 * Hosts the locals screen by inflating a fixed layout and, once attached, turning each city-radios
 * click event from the LocalsViewModel into a navigation call.
 */
package com.tordato.countryradios.screens.locals

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import navigation.navGraphViewModels
import com.tordato.countryradios.R
import locals.LocalsViewModel
import navigation.findNavigator

class LocalsProxyFragment : Fragment() {

    /**
     * Scoped to nav_graph_locals, so every fragment in that graph shares this instance and its
     * click events.
     */
    private val viewModel by navGraphViewModels<LocalsViewModel>(R.id.nav_graph_locals) { LocalsViewModel.Factory }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        val navController = findNavigator()
        // The fragment, not its view, owns this observer, so it is added once per attach rather
        // than once per view.
        viewModel.onCityRadiosClick.observe(this) { navController.navigate(it) }
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.cr_fragment_locals_proxy, container, false)
    }
}
