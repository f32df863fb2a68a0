package worldshared

import android.content.Context
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.garlano.mytuner.dataprovider.db.objects.Radio
import com.tordato.countryradios.base.customviews.MainActivityDynamicHeader
import com.tordato.countryradios.screens.world.filterlist.WorldPlayablesFilterListFragment
import main.MainViewModel
import player.PlayerController
import java.lang.ref.WeakReference

/** Hands each new list state to [action]: 1 by country, 2 by genre, 3 the filter list. */
class ObserverAdapter(private val index: Int, private val action: (Any?) -> Unit) : Observer<Any?> {
    override fun onChanged(value: Any?) = action(value)
}

/** The settings button of the by-country (1) and by-genre (2) headers. */
class SettingsClickListener(
    private val index: Int,
    private val fragment: Fragment,
    private val header: MainActivityDynamicHeader
) : View.OnClickListener {
    override fun onClick(v: View?) =
        ViewModelProvider(fragment.requireActivity())[MainViewModel::class.java].onSettingsClick(header)
}

private fun WorldPlayablesFilterListFragment.stations(): PlayerController? =
    if (view == null) null else binding.recyclerView.adapter as PlayerController?

/** 1: the filter list hears a change of the player state and redraws its stations. */
class FilterListAdapterLambda(private val fragment: Fragment, private val index: Int) : () -> Unit {
    override fun invoke() {
        (fragment as WorldPlayablesFilterListFragment).stations()?.notifyDataSetChanged()
    }
}

/** 2: the filter list's stations state goes into its adapter. */
class FilterListStateAction(private val index: Int, private val fragment: Fragment, private val context: Context) :
    (Any?) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(state: Any?) {
        (fragment as WorldPlayablesFilterListFragment).stations()?.setData(context, state as List<Radio>?)
    }
}

/** 1: the playback connection reports a change; the filter list, while it lives, redraws its stations. */
class WeakPlaylistCallback(private val fragment: WeakReference<out Fragment>, private val index: Int) : () -> Unit {
    override fun invoke() {
        (fragment.get() as WorldPlayablesFilterListFragment?)?.stations()?.notifyDataSetChanged()
    }
}
