// The app's own receiver for the filter list, under the obfuscated name the first commit imports (the Facebook SDK
// has no such class); the filter list builds it as (fragment, 5).
package com.facebook.internal

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.fragment.app.Fragment
import com.tordato.countryradios.R
import com.tordato.countryradios.screens.world.filterlist.WorldPlayablesFilterListFragment
import player.PlayerController
import util.Utils

/** 5: a list or favourites event; the filter list takes the saved grid/list choice again. */
class d_2(private val fragment: Fragment, private val index: Int) : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        val screen = fragment as WorldPlayablesFilterListFragment
        if (screen.view == null) return
        (screen.binding.recyclerView.adapter as PlayerController?)?.apply {
            isGridMode = Utils.getBoolean(context, R.string.pref_key_best_list_is_grid, true)
            updateLayout(context)
        }
    }
}
