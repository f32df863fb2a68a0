package adapters

import android.content.Context
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.garlano.mytuner.dataprovider.db.objects.Radio
import com.tordato.countryradios.R
import core.AppContainer

/**
 * Stations in a grid of [spanCount] columns or in a list, the playing one in bold. [placeholder]
 * stands for the station art.
 */
open class PlayablesAdapter(
    private val placeholder: Drawable?,
    val spanCount: Int,
    private val itemWidth: Int,
    private val itemHeight: Int,
    private val itemSpacing: Int
) : RecyclerView.Adapter<PlayablesAdapter.Holder>() {

    var onItemClickListener: ((Radio) -> Unit)? = null
    var isGridMode = true
    protected var textColor = 0xFF212121.toInt()
    private var items: List<Radio> = emptyList()

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val image: ImageView = view.findViewById(R.id.cr_item_image)
        val title: TextView = view.findViewById(R.id.cr_item_title)
    }

    /** Re-lays the rows out after a grid/list change. */
    fun updateLayout(context: Context) = notifyDataSetChanged()

    fun setData(context: Context, data: List<Radio>?) {
        items = data ?: emptyList()
        notifyDataSetChanged()
    }

    /** Columns the row at [position] takes: one in a grid, the whole width in a list. */
    fun getSpanSize(position: Int): Int = if (isGridMode) 1 else spanCount

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.cr_item_playable, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val radio = items[position]
        val row = holder.itemView as LinearLayout
        row.orientation = if (isGridMode) LinearLayout.VERTICAL else LinearLayout.HORIZONTAL
        row.layoutParams.width = if (isGridMode) itemWidth else ViewGroup.LayoutParams.MATCH_PARENT
        row.minimumHeight = if (isGridMode) itemHeight else 0
        row.setPadding(itemSpacing / 2, itemSpacing / 2, itemSpacing / 2, itemSpacing / 2)
        holder.image.setImageDrawable(placeholder)
        holder.title.text = radio.title
        holder.title.setTextColor(textColor)
        val playing = radio.id == AppContainer.getInstance().playerStateManager.playingRadioId
        holder.title.setTypeface(null, if (playing) Typeface.BOLD else Typeface.NORMAL)
        row.setOnClickListener { onItemClickListener?.invoke(radio) }
    }
}
