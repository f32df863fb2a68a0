/*
 * Builds two list screens for local stations in code, both sharing one LocalsViewModel kept by the
 * nav_graph_locals back-stack entry. The cities screen lists the cities of the user's country and
 * hands a picked city to the view model, which publishes the navigation to that city's stations.
 * The stations screen reads the city id and name from its arguments, lists that city's stations
 * under a title, and passes a click to the activity's view model to play it.
 */
package locals

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import androidx.core.widget.TextViewCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import navigation.navGraphViewModels
import com.tordato.countryradios.R
import com.tordato.countryradios.screens.main.MainActivityViewModel

/** The cities of the user's country, shown inside LocalsProxyFragment; a pick goes to its stations. */
class LocalsCitiesFragment : Fragment() {
    /**
     * Scoped to the locals graph, so both screens get the same instance and the cities are queried
     * only once.
     */
    private val viewModel by navGraphViewModels<LocalsViewModel>(R.id.nav_graph_locals) { LocalsViewModel.Factory }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The list is read once, so the labels and the click lookup use the same list and a row's
        // position is its index in cities.
        val cities = viewModel.cities
        return ListView(requireContext()).apply {
            adapter = ArrayAdapter(context, android.R.layout.simple_list_item_1,
                cities.map { getString(R.string.cr_locals_city_stations, it.name, it.stationsCount) })
            setOnItemClickListener { _, _, position, _ -> viewModel.onCityClick(cities[position]) }
        }
    }
}

/** The stations of one city (arguments argCityId, argName); a click plays the station. */
class LocalsCityRadiosFragment : Fragment() {
    private val viewModel by navGraphViewModels<LocalsViewModel>(R.id.nav_graph_locals) { LocalsViewModel.Factory }
    private val activityViewModel: MainActivityViewModel by activityViewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // A missing argCityId reads as 0 from getLong.
        val radios = viewModel.cityRadios(requireArguments().getLong(LocalsViewModel.ARG_CITY_ID))
        val list = ListView(requireContext()).apply {
            adapter = ArrayAdapter(context, android.R.layout.simple_list_item_1, radios.map { it.title })
            // The position indexes into radios, which has the same order as the titles in the
            // adapter.
            setOnItemClickListener { _, _, position, _ -> activityViewModel.onItemClicked(radios[position]) }
        }
        // the city's name as the screen's title, over its stations
        val title = TextView(requireContext()).apply {
            id = R.id.title
            text = requireArguments().getString(LocalsViewModel.ARG_NAME)
            TextViewCompat.setTextAppearance(this, android.R.style.TextAppearance_Medium)
            // 16 dp turned into pixels, so at a density of 2.0 each side gets 32 px.
            val padding = (16 * resources.displayMetrics.density).toInt()
            setPadding(padding, padding, padding, padding)
        }
        return LinearLayout(requireContext()).apply {
            orientation = LinearLayout.VERTICAL
            addView(title)
            // Height 0 with weight 1 lets the list fill all the space left under the title.
            addView(list, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f))
        }
    }
}
