package clickhandlers

import androidx.fragment.app.Fragment
import com.garlano.mytuner.dataprovider.db.objects.Radio
import com.tordato.countryradios.screens.world.filterlist.WorldPlayablesFilterListFragment

/** A station tapped in the filter list plays through the list's playback connection. */
class PlayableClickHandler(private val fragment: Fragment) : (Radio) -> Unit {
    override fun invoke(radio: Radio) = (fragment as WorldPlayablesFilterListFragment).discoveryManager.play(radio.id)
}
