/*
 * Shows each Sticker as an image cell and loads its picture asynchronously into the cell's
 * ImageView through Coil's shared image loader. onCreateViewHolder inflates a cell, and the
 * ViewHolder wires the cell's click to the inherited itemClickListener by adapter position.
 * onBindViewHolder looks up the sticker at that position and hands it to bindSticker. bindSticker
 * turns android.resource URIs into a drawable id before loading. Every other URI goes to Coil
 * unchanged.
 */
package com.galtedor.ui.widget.sticker

import android.content.ContentResolver
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import coil.imageLoader
import coil.request.ImageRequest
import com.galtedor.R
import com.galtedor.domain.model.sticker.Sticker
import com.galtedor.ui.screens.base.ClickableListAdapter
import com.galtedor.ui.utils.findView
import kotlin.properties.Delegates

/**
 * Binds each Sticker to an image cell. Cell clicks are reported through the inherited
 * itemClickListener by adapter position.
 */
class StickersAdapter : ClickableListAdapter<Sticker, StickersAdapter.ViewHolder>() {
    private var currentSticker: Sticker by Delegates.notNull()

    fun getStickerAt(position: Int): Sticker = getItem(position)

    private fun dispatchItemClick(view: View, position: Int) {
        itemClickListener?.onPositionClick(view, position)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        holder.bindSticker(getStickerAt(position))
    }

    inner class ViewHolder(rootView: View) : RecyclerView.ViewHolder(rootView) {
        private val imageView: ImageView

        init {
            // absoluteAdapterPosition is RecyclerView.NO_POSITION (-1) while the holder is
            // detached or its item is being removed, so such clicks are dropped instead of
            // reporting an invalid index.
            rootView.setOnClickListener { if (absoluteAdapterPosition > -1) dispatchItemClick(itemView, absoluteAdapterPosition) }
            imageView = rootView.findView(R.id.image)
        }

        fun bindSticker(item: Sticker) {
            val uri = Uri.parse(item.imageUri)
            // An android.resource URI must carry at least two path segments, type then name,
            // because both segments[0] and segments[1] are read below.
            if (ContentResolver.SCHEME_ANDROID_RESOURCE == uri.scheme)
            {
                val segments = uri.pathSegments
                // Resource URI: resolve the resource id from its type and name
                val id = itemView.resources
                        .getIdentifier(segments[1], segments[0], uri.authority)
                // Both branches build the same request and differ only in data, an Int resource id
                // here and the parsed Uri below. Crossfade is off, so a recycled cell swaps images
                // without animating.
                imageView.context.imageLoader.enqueue(
                        ImageRequest.Builder(imageView.context)
                                .data(id)
                                .target(imageView)
                                .crossfade(false)
                                .build()
                )
            }
            else
            {
                imageView.context.imageLoader.enqueue(
                        ImageRequest.Builder(imageView.context)
                                .data(uri)
                                .target(imageView)
                                .crossfade(false)
                                .build()
                )
            }
        }
    }

    /**
     * attachToRoot is false because RecyclerView attaches the cell view itself; the parent is
     * passed only so the layout params from the XML take effect.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder = ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_sticker_picker, parent, false))
}
