/*
 * Loads a drawable by resource id through ContextCompat.getDrawable with the given context.
 */
package ui

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat

object ResourceUtils {
    fun getDrawable(context: Context, resId: Int): Drawable? = ContextCompat.getDrawable(context, resId)
}
