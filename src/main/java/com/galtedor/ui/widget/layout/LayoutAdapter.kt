/*
 * Shows layouts as a RecyclerView list of thumbnails and highlights the current one. Items arrive
 * through the ClickableListAdapter base and are diffed by LayoutDiffCallback. getItemViewType
 * picks the cover row for single page items and the regular row otherwise. Each LayoutViewHolder
 * loads its thumbnail through the shared Picasso instance. Setting picasso or currentLayout
 * rebinds every row, because neither is part of the diffed item data. Clicks go to the base
 * class's itemClickListener, and long clicks go to a separate ViewPositionFilter.
 */
package com.galtedor.ui.widget.layout

import android.content.Context
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.galtedor.R
import com.galtedor.domain.model.layout.Layout
import com.galtedor.ui.screens.base.ClickableListAdapter
import com.galtedor.ui.utils.ViewPositionFilter
import com.galtedor.ui.utils.findView
import com.squareup.picasso.Picasso
import kotlin.properties.Delegates

internal class LayoutAdapter(context: Context) :
    ClickableListAdapter<Layout, LayoutAdapter.LayoutViewHolder>(LayoutDiffCallback()) {

    private val inflater = LayoutInflater.from(context)

    /**
     * Consumes long clicks; while it is null, every long click is reported as not handled.
     */
    private var longClickListener: ViewPositionFilter? = null

    /**
     * Any assignment, even of the same instance, rebinds all rows, so thumbnails reload or are
     * cleared.
     */
    var picasso: Picasso? by Delegates.observable(null) { _, _, _ ->
        notifyDataSetChanged()
    }

    /**
     * Rebinds only when the new value differs by equals, which moves the highlight; setting the
     * same layout again does nothing.
     */
    var currentLayout: Layout? by Delegates.observable(null) { _, old, new ->
        if (old != new) {
            notifyDataSetChanged()
        }
    }

    fun setLongClickListener(value: ViewPositionFilter?) {
        longClickListener = value
    }

    private fun handleItemClick(view: View, position: Int) {
        itemClickListener?.onPositionClick(view, position)
    }

    private fun handleItemLongClick(view: View, position: Int): Boolean {
        return longClickListener?.matches(view, position) ?: false
    }

    /**
     * Type 0 means a single page layout shown in the cover row, and 1 means anything else;
     * onCreateViewHolder relies on these same two values.
     */
    override fun getItemViewType(position: Int): Int {
        return if (getItem(position).isSinglePage) {
            0
        } else {
            1
        }
    }

    /**
     * Returns -1 when the submitted list has no double page layout.
     */
    fun indexOfFirstDoublePage(): Int {
        return currentList.indexOfFirst { it.isDoublePage }
    }

    fun indexOfFirstSinglePage(): Int {
        return currentList.indexOfFirst { it.isSinglePage }
    }

    /**
     * Uses Layout.equals and returns -1 when the layout is absent.
     */
    fun indexOfLayout(layout: Layout): Int {
        return currentList.indexOf(layout)
    }

    override fun onBindViewHolder(holder: LayoutViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)

        // The highlight is decided by equals against currentLayout, so an equal copy is
        // highlighted too.
        getItem(position).also { item ->
            holder.bind(item, item == currentLayout, picasso)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LayoutViewHolder {
        val layoutId = if (viewType == 0) {
            R.layout.item_layout_picker_cover
        } else {
            R.layout.item_layout_picker
        }

        return inflater.inflate(layoutId, parent, false).let {
            LayoutViewHolder(it)
        }
    }

    inner class LayoutViewHolder(rootView: View) : RecyclerView.ViewHolder(rootView) {

        private val container: FrameLayout = rootView.findView(R.id.container_icon)
        private val thumbnail: ImageView = rootView.findView(R.id.icon)

        init {
            rootView.setOnClickListener {
                // NO_POSITION means the holder is no longer tied to an adapter item, for example
                // while it is being removed, so the click is dropped.
                val position = absoluteAdapterPosition
                if (RecyclerView.NO_POSITION != position) {
                    handleItemClick(itemView, position)
                }
            }

            rootView.setOnLongClickListener {
                val position = absoluteAdapterPosition
                when (RecyclerView.NO_POSITION) {
                    position -> false
                    else -> handleItemLongClick(itemView, position)
                }
            }
        }

        // Thumbnail URIs are resolved by the "layoutthumb" scheme handler.
        private fun buildThumbnailUri(item: Layout): String {
            // Leather is checked first, so a leather layout uses the leather authority whatever
            // its page kind; the path carries layoutId.
            return when {
                item.isLeather -> {
                    Uri.Builder().scheme("layoutthumb").authority("leather")
                        .path(item.layoutId.toString()).build().toString()
                }
                item.isSinglePage -> {
                    Uri.Builder().scheme("layoutthumb").authority("single")
                        .path(item.layoutId.toString()).build().toString()
                }
                else -> {
                    Uri.Builder().scheme("layoutthumb").authority("double")
                        .path(item.layoutId.toString()).build().toString()
                }
            }
        }

        fun bind(item: Layout, active: Boolean, picasso: Picasso?) {
            container.isSelected = active

            if (picasso != null) {
                picasso
                    .load(buildThumbnailUri(item))
                    .into(thumbnail)
            } else {
                // Without Picasso the image is cleared, so a recycled row does not keep another
                // layout's thumbnail.
                thumbnail.setImageResource(0)
            }
        }
    }
}
