package worldfilterlist

import android.app.Application
import android.view.MenuItem
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.findNavController
import com.garlano.mytuner.dataprovider.db.DaoSessionFactory
import com.garlano.mytuner.dataprovider.db.objects.Radio
import com.garlano.mytuner.dataprovider.helpers.EventsHelper
import com.tordato.countryradios.R
import com.tordato.countryradios.screens.world.filterlist.WorldPlayablesFilterListFragment
import core.AppContainer
import menus.FavoriteMenuToggle
import player.PlayerController
import reporting.AnalyticsReporter
import util.Utils

/** The filter list's navigation arguments. */
class FilterListArgs(val argGenreId: String?, val argCountryId: String?, val argName: String)

/** The stations of one genre and/or country. */
class FilterListViewModelStateHolder(application: Application) : AndroidViewModel(application) {
    private val mutableState = MutableLiveData<List<Radio>>()
    val state: LiveData<List<Radio>> = mutableState

    fun loadPlayables(genreId: Long?, countryId: Long?) {
        mutableState.value = Radio.getFiltered(DaoSessionFactory.get(getApplication()), countryId, genreId)
    }
}

object FilterListLazyIntrinsics {
    val analyticsInitializer: () -> Any = { AnalyticsReporter() }
    val broadcastManagerInitializer: () -> Any = { AppContainer.getInstance().playerStateManager }
}

/**
 * 2: makes the filter list's view model; 1: each time the view starts, the list takes the saved
 * grid/list choice and the favourite items fit the chosen station.
 */
class FilterListEventListener(private val fragment: Fragment, private val index: Int) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        if (index == 1) {
            val screen = fragment as WorldPlayablesFilterListFragment
            (screen.binding.recyclerView.adapter as PlayerController?)?.apply {
                isGridMode = Utils.getBoolean(screen.context, R.string.pref_key_best_list_is_grid, true)
                updateLayout(screen.requireContext())
            }
            FavoriteMenuToggle.showState(screen.binding.toolbar.menu, screen.requireContext())
        }
        return ViewModelProvider.AndroidViewModelFactory.getInstance(fragment.requireActivity().application)
    }
}

/** 0: goes up from the filter list. */
class NavigateUpAction(private val view: View, private val index: Int) : () -> Unit {
    override fun invoke() {
        view.findNavController().navigateUp()
    }
}

/** The toolbar's navigation icon (0) and the toolbar itself (1) go up. */
class FilterListBroadcastReceiver(private val navigateUp: NavigateUpAction, private val index: Int) : View.OnClickListener {
    override fun onClick(v: View?) = navigateUp()
}

/** 0: the list-type menu item switches between grid and list and tells the lists. */
class MenuItemClickAction(private val view: View, private val index: Int) : MenuItem.OnMenuItemClickListener {
    override fun onMenuItemClick(item: MenuItem): Boolean {
        val context = view.context
        Utils.putBoolean(context, R.string.pref_key_best_list_is_grid, !Utils.getBoolean(context, R.string.pref_key_best_list_is_grid, true))
        EventsHelper.sendEvent(context, "com.garlano.mytuner.events.LIST_PRESENTATION_TYPE_CHANGED")
        return true
    }
}
