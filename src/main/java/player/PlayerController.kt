package player

import android.graphics.drawable.Drawable
import adapters.PlayablesAdapter
import com.garlano.mytuner.dataprovider.db.objects.Radio

/** The filter list's station adapter, with its click handler and its light or dark text. */
class PlayerController(placeholder: Drawable?, spanCount: Int, itemWidth: Int, itemHeight: Int, itemMargin: Int) :
    PlayablesAdapter(placeholder, spanCount, itemWidth, itemHeight, itemMargin) {

    var clickHandler: ((Radio) -> Unit)? by ::onItemClickListener

    var isDarkTheme = false
        set(value) {
            field = value
            textColor = if (value) 0xFFFAFAFA.toInt() else 0xFF212121.toInt()
            notifyDataSetChanged()
        }
}
