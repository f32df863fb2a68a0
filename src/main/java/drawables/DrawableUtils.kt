/*
 * Loads a drawable by resource id by passing the context and id on to ResourceUtils.
 */
package drawables

import android.content.Context
import android.graphics.drawable.Drawable
import ui.ResourceUtils

object DrawableUtils {
    fun getDrawable(context: Context, resId: Int): Drawable? = ResourceUtils.getDrawable(context, resId)
}
