package menus

import android.content.Context
import android.content.res.ColorStateList
import android.view.Menu
import android.view.MenuItem
import androidx.core.view.MenuItemCompat
import com.tordato.countryradios.R
import core.AppContainer
import com.garlano.mytuner.dataprovider.db.objects.Radio
import com.garlano.mytuner.dataprovider.db.objects.userdata.UserSelectedEntityQueries
import com.garlano.mytuner.dataprovider.db.DaoSessionFactory

/**
 * The favourite and unfavourite menu items of the station now chosen: one shows at a time, and a
 * tap hands the wanted state to [onToggle].
 */
class FavoriteMenuToggle(private val favoriteItem: MenuItem, private val unfavoriteItem: MenuItem) {
    var onToggle: ((Boolean) -> Unit)? = null

    init {
        favoriteItem.setOnMenuItemClickListener { onToggle?.invoke(true); true }
        unfavoriteItem.setOnMenuItemClickListener { onToggle?.invoke(false); true }
    }

    fun applyTheme(isDarkTheme: Boolean) {
        val tint = ColorStateList.valueOf(if (isDarkTheme) 0xFFFAFAFA.toInt() else 0xFF37474F.toInt())
        MenuItemCompat.setIconTintList(favoriteItem, tint)
        MenuItemCompat.setIconTintList(unfavoriteItem, tint)
    }

    companion object {
        /** Shows favourite for a chosen station that is no favourite, unfavourite for one that is. */
        fun showState(menu: Menu, context: Context) {
            val radioId = AppContainer.getInstance().playerStateManager.playingRadioId
            val session = DaoSessionFactory.get(context)
            val isFavorite = radioId != null && UserSelectedEntityQueries.isFavorite(session, Radio.get(session, radioId))
            menu.findItem(R.id.action_favorite).isVisible = radioId != null && !isFavorite
            menu.findItem(R.id.action_unfavorite).isVisible = isFavorite
        }
    }
}
