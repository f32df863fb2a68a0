package com.tordato.countryradios.screens.home.tabitem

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
import com.garlano.ituner.media.service2.session.mapping.MediaServiceMediaId
import com.garlano.mytuner.dataprovider.db.objects.Playable
import com.tordato.countryradios.R

/**
 * The stations of a home tab, in a grid of [totalSpan] columns or in a list, the playing one
 * marked (selected, in bold). Native-ad rows would span [adsSpanLookup] columns every
 * [adapterAdInterval] stations, but no native ad fills in this build, so only stations are laid out.
 */
class HomeTabItemAdapter(
    private val inflater: LayoutInflater,
    private val placeholder: Drawable,
    private val totalSpan: Int,
    @Suppress("unused") private val adsSpanLookup: (Int) -> Int,
    private val contentSpanLookup: (Int, Boolean) -> Int,
    @Suppress("unused") private val adapterAdInterval: Int
) : RecyclerView.Adapter<HomeTabItemAdapter.Holder>() {

    var onItemActionListener: ((Playable) -> Unit)? = null
    var isGridModeEnabled = true
        set(value) {
            field = value
            notifyDataSetChanged()
        }
    private var items: List<Playable> = emptyList()
    private var isPlaying = false
    private var current: MediaServiceMediaId? = null

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val image: ImageView = view.findViewById(R.id.cr_item_image)
        val title: TextView = view.findViewById(R.id.cr_item_title)
    }

    fun submitList(list: List<Playable>) {
        items = list
        notifyDataSetChanged()
    }

    /** Columns of [totalSpan] that the row at [position] takes. */
    fun getSpanSize(context: Context, position: Int): Int = contentSpanLookup(totalSpan, isGridModeEnabled)

    /** Lays the rows out again (after a purchase, or new items). */
    fun refreshLayoutForNativeAds(context: Context) = notifyDataSetChanged()

    fun updateSelected(isPlaying: Boolean, current: MediaServiceMediaId?) {
        this.isPlaying = isPlaying
        this.current = current
        notifyDataSetChanged()
    }

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(inflater.inflate(R.layout.cr_item_playable, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = items[position]
        (holder.itemView as LinearLayout).orientation =
            if (isGridModeEnabled) LinearLayout.VERTICAL else LinearLayout.HORIZONTAL
        holder.image.setImageDrawable(placeholder)
        holder.title.text = item.title
        val playing = isPlaying && current?.equalsMediaId(item.mediaID) == true
        holder.itemView.isSelected = playing
        holder.title.setTypeface(null, if (playing) Typeface.BOLD else Typeface.NORMAL)
        holder.itemView.setOnClickListener { onItemActionListener?.invoke(item) }
    }
}
