package spansizes

import android.content.Context
import adapters.PlayablesAdapter
import androidx.recyclerview.widget.GridLayoutManager

/** Span sizes of a station list that starts [offset] rows into the recycler view. */
class PlayableSpanSizeLookup(private val adapter: PlayablesAdapter, context: Context, private val offset: Int) :
    GridLayoutManager.SpanSizeLookup() {
    override fun getSpanSize(position: Int): Int =
        if (position < offset) adapter.spanCount else adapter.getSpanSize(position - offset)
}
