/*
 * Searches stations as the user types. Each text change runs a query whose Radio results replace
 * the shown list, always in list mode. A tap hands the station to the activity-scoped
 * MainViewModel.
 */
package com.tordato.countryradios.screens.search

import adapters.PlayablesAdapter
import android.os.Bundle
import android.view.View
import android.widget.EditText
import androidx.core.content.ContextCompat
import androidx.core.widget.doAfterTextChanged
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.recyclerview.widget.RecyclerView
import com.garlano.ituner.repositories.search.SearchRepositoryImpl
import com.garlano.mytuner.dataprovider.db.objects.Radio
import com.tordato.countryradios.CountryRadiosApplication
import com.tordato.countryradios.R
import main.MainViewModel

/** The stations whose name holds the query; an empty query finds none. */
class SearchViewModel : ViewModel() {
    /**
     * Starts empty, so the screen shows no rows before the first keystroke.
     */
    val results = MutableLiveData<List<Radio>>(emptyList())

    fun search(query: String) {
        // A query of only spaces clears the list without searching. Otherwise surrounding spaces
        // are dropped, so "  rock " searches "rock", and results other than Radio are discarded.
        results.value = if (query.isBlank()) emptyList()
        else SearchRepositoryImpl.searchSingle(query.trim(), "").filterIsInstance<Radio>()
    }
}

/** The search screen, opened from the top screens' headers: a query field and the stations found. */
class SearchFragment : Fragment(R.layout.cr_fragment_search) {
    private val mainViewModel by activityViewModels<MainViewModel>()
    private val search by viewModels<SearchViewModel>()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val context = requireContext()
        val config = CountryRadiosApplication.instance.listingConfig
        val results = PlayablesAdapter(
            ContextCompat.getDrawable(context, R.drawable.cr_div_h_16dp), config.getSpanCount(),
            config.getItemWidth(), config.getItemHeight(), config.getItemSpacing()
        )
        // Search results are always a list, whatever the saved grid choice.
        results.isGridMode = false
        results.onItemClickListener = { mainViewModel.onPlayableClick(it) }
        view.findViewById<RecyclerView>(R.id.cr_search_results).adapter = results
        search.results.observe(viewLifecycleOwner) { results.setData(context, it) }
        // Runs on every edit, deletions included, so clearing the field empties the results.
        view.findViewById<EditText>(R.id.cr_search_query).doAfterTextChanged { search.search(it.toString()) }
    }
}
