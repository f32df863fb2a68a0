/*
 * Handles a click chosen by index. Country and genre rows navigate to the filter list with the
 * row's id and name. The favourite toggle adds or removes the station now chosen as a favourite,
 * syncs the change, and then refreshes the toolbar menu to match.
 */
package listactions

import adapters.WorldListAdapter
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import com.garlano.mytuner.dataprovider.db.DaoSessionFactory
import com.garlano.mytuner.dataprovider.db.objects.Radio
import com.garlano.mytuner.dataprovider.db.objects.userdata.UserSelectedEntityQueries
import com.tordato.countryradios.screens.world.filterlist.WorldPlayablesFilterListFragment
import com.tordato.radios.ar.R
import core.AppContainer
import menus.FavoriteMenuToggle

/**
 * 3: a country row opens its stations; 5: a genre row opens its stations; 11: the filter list's
 * favourite menu makes the chosen station a favourite (true) or no longer one (false).
 */
class ListItemClickAction(private val fragment: Fragment, private val index: Int) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        when (index) {
            3, 5 -> {
                val item = value as WorldListAdapter.Item
                val args = Bundle()
                // Only the matching key carries the id as a string and the other is set to null,
                // so index 5 with id 42 gives argGenreId "42" and argCountryId null.
                args.putString("argCountryId", if (index == 3) item.id.toString() else null)
                args.putString("argGenreId", if (index == 5) item.id.toString() else null)
                args.putString("argName", item.name)
                // The action id must start from the screen the click came from, so it is picked by
                // the same index as the arguments.
                val action = if (index == 3) R.id.action_worldPlayablesByCountryFragment_to_worldPlayablesFilterListFragment
                else R.id.action_worldPlayablesByGenreFragment_to_worldPlayablesFilterListFragment
                NavHostFragment.findNavController(fragment).navigate(action, args)
            }
            11 -> {
                // With no chosen station there is nothing to mark, so the click is dropped; the
                // same happens when the station is not in the database.
                val radioId = AppContainer.getInstance().playerStateManager.playingRadioId ?: return
                val context = fragment.requireContext()
                val session = DaoSessionFactory.get(context)
                val radio = Radio.get(session, radioId) ?: return
                // Only the Boolean true adds the favourite; false or any other value removes it.
                if (value == true) UserSelectedEntityQueries.createFavoriteAndSync(context, session, radio)
                else UserSelectedEntityQueries.deleteFavoriteAndSync(context, session, radio)
                // The menu is refreshed after the database change so it shows the item for the new
                // state; this cast needs the fragment to be the filter list.
                FavoriteMenuToggle.showState((fragment as WorldPlayablesFilterListFragment).binding.toolbar.menu, context)
            }
        }
    }
}
