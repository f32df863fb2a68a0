/*
 * Shows countries or genres as rows of a name and a station count. Assigning items redraws every
 * row, and a tap passes that row's whole Item, typed as Any?, to the callback given when the
 * adapter is made.
 */
package adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.tordato.countryradios.R

/** Countries or genres with their station counts; a click hands the row to [onItemClick]. */
class WorldListAdapter(private val onItemClick: (Any?) -> Unit) : RecyclerView.Adapter<WorldListAdapter.Holder>() {

    /** A country or genre row. */
    data class Item(val id: Long, val name: String, val count: Int)

    /**
     * Every assignment, even of an equal list, notifies a full data change.
     */
    var items: List<Item> = emptyList()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.findViewById(R.id.cr_item_name)
        val count: TextView = view.findViewById(R.id.cr_item_count)
    }

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.cr_item_world_list, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = items[position]
        holder.name.text = item.name
        // The count fills the cr_stations_count format string; a count of 12 is passed as its
        // argument 12.
        holder.count.text = holder.itemView.resources.getString(R.string.cr_stations_count, item.count)
        // Hands over the whole Item, so the callback gets id, name and count.
        holder.itemView.setOnClickListener { onItemClick(item) }
    }
}
