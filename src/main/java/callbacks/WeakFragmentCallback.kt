package callbacks

import androidx.fragment.app.Fragment
import com.tordato.countryradios.screens.world.filterlist.WorldPlayablesFilterListFragment
import java.lang.ref.WeakReference
import menus.FavoriteMenuToggle

/** 15: what plays changed; the filter list, while it lives, shows the favourite item that fits it. */
class WeakFragmentCallback(private val fragment: WeakReference<out Fragment>, private val index: Int) : () -> Unit {
    override fun invoke() {
        val filterList = fragment.get() as WorldPlayablesFilterListFragment? ?: return
        if (filterList.view == null) return
        FavoriteMenuToggle.showState(filterList.binding.toolbar.menu, filterList.requireContext())
    }
}
