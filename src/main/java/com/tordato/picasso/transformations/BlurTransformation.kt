package com.tordato.picasso.transformations

import android.graphics.Bitmap
import com.squareup.picasso.Transformation

/**
 * Blurs by shrinking the image to a sixteenth and scaling it back up, with filtering, to the
 * target size. A width or height of 0 (a view not laid out yet) keeps the source's size.
 */
class BlurTransformation(private val width: Int, private val height: Int) : Transformation {
    override fun transform(source: Bitmap): Bitmap {
        val small = Bitmap.createScaledBitmap(source, maxOf(1, source.width / 16), maxOf(1, source.height / 16), true)
        val result = Bitmap.createScaledBitmap(
            small,
            if (width > 0) width else source.width,
            if (height > 0) height else source.height,
            true
        )
        // Picasso wants the source recycled when another bitmap is returned.
        if (small !== source && small !== result) small.recycle()
        if (result !== source) source.recycle()
        return result
    }

    override fun key(): String = "blur(${width}x$height)"
}
