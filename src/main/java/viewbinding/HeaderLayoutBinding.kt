package viewbinding

import android.widget.RelativeLayout
import androidx.viewbinding.ViewBinding
import com.tordato.countryradios.base.customviews.MainActivityDynamicHeader

/** The near-me layout: its root and its header. */
class HeaderLayoutBinding(private val rootView: RelativeLayout, val header: MainActivityDynamicHeader) : ViewBinding {
    override fun getRoot(): RelativeLayout = rootView
}
