/*
 * Carries the world screen's root ConstraintLayout and its header, progress bar, list and
 * empty-text views, all handed in through the constructor rather than looked up.
 */
package databinding

import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.tordato.countryradios.base.customviews.MainActivityDynamicHeader

/** The world screen's layout, cr_fragment_world_playables. */
class CrFragmentWorldPlayablesBinding(
    private val rootView: ConstraintLayout,
    val header: MainActivityDynamicHeader,
    val progressBar: ProgressBar,
    val recyclerMain: RecyclerView,
    val emptyText: TextView
) : ViewBinding {
    override fun getRoot(): ConstraintLayout = rootView
}
