package world

import android.content.Context
import adapters.PlayablesAdapter
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.GridLayoutManager

/** The header rows of [concatAdapter] take the whole width; the stations take their own span. */
class WorldSpanSizeLookup(
    private val concatAdapter: ConcatAdapter,
    private val layoutManager: GridLayoutManager,
    private val playablesAdapter: PlayablesAdapter,
    context: Context
) : GridLayoutManager.SpanSizeLookup() {
    override fun getSpanSize(position: Int): Int {
        val headerRows = concatAdapter.itemCount - playablesAdapter.itemCount
        return if (position < headerRows) layoutManager.spanCount else playablesAdapter.getSpanSize(position - headerRows)
    }
}
