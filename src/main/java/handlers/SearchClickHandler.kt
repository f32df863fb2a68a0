/*
 * Puts a list of rows, handed in as an untyped state, into the recycler adapter of the by-country
 * or by-genre screen, picked by index; a null state or a missing adapter leaves an empty list or
 * nothing.
 */
package handlers

import adapters.WorldListAdapter
import androidx.fragment.app.Fragment
import com.tordato.countryradios.screens.world.bycountry.WorldPlayablesByCountryFragment
import com.tordato.countryradios.screens.world.bygenre.WorldPlayablesByGenreFragment

/** A new countries (3) or genres (4) list goes into the screen's adapter. */
class SearchClickHandler(private val fragment: Fragment, private val index: Int) : (Any?) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(state: Any?) {
        // Index 3 casts the fragment to the by-country screen and any other index to the by-genre
        // screen, so the index must match the fragment it was made with.
        val recyclerView = when (index) {
            3 -> (fragment as WorldPlayablesByCountryFragment).binding.recyclerView
            else -> (fragment as WorldPlayablesByGenreFragment).binding.recyclerView
        }
        (recyclerView.adapter as WorldListAdapter?)?.items = state as List<WorldListAdapter.Item>? ?: emptyList()
    }
}
