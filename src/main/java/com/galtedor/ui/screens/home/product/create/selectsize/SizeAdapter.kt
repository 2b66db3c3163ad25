/*
 * Shows selectable product sizes in a RecyclerView list, one row per SizeSetting with its name, a
 * formatted price, an optional popular badge and an icon. The adapter creates each SizeViewHolder
 * with the currency it was built with. On bind it passes the current productType, and the holder
 * picks the icon from DEFAULT_SIZE_ICONS by product type, then by size id. Row taps go from the
 * holder's click listener through performItemClick to the inherited itemClickListener as a
 * position. List updates are diffed by SizeDiffCallback.
 */
package com.galtedor.ui.screens.home.product.create.selectsize

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import coil.load
import com.galtedor.R
import com.galtedor.app.price.PriceFormatter
import com.galtedor.domain.model.currency.CurrencyInfo
import com.galtedor.domain.model.product.ProductSubType
import com.galtedor.ui.model.product.settings.SizeSetting
import com.galtedor.ui.screens.base.ClickableListAdapter
import com.galtedor.ui.screens.base.resources
import com.galtedor.ui.utils.animations.TouchFeedbackListener

class SizeAdapter(private val currency: CurrencyInfo) :
    ClickableListAdapter<SizeSetting, SizeAdapter.SizeViewHolder>(SizeDiffCallback()) {

    companion object {
        /**
         * Icon lookup has two levels. The outer map has no default, so only these six product
         * types can be bound, while each inner map falls back to its own default for ids it lacks.
         * For example, Poster with id 28 gives ic_poster_30x40, and Poster with id 5 gives
         * ic_poster_20x30.
         */
        private val DEFAULT_SIZE_ICONS = mapOf<ProductSubType, Map<Long, Int>>(
            ProductSubType.Album to mapOf(
                4L to R.drawable.ic_album_10x10,
                3L to R.drawable.ic_album_10x2,
                2L to R.drawable.ic_album_15x15,
                1L to R.drawable.ic_album_8x8
            ).withDefault { R.drawable.ic_album_8x8 },
            ProductSubType.SinglePrint.Photo to mapOf(
                9L to R.drawable.ic_photo_13x20,
                8L to R.drawable.ic_photo_13x18,
                7L to R.drawable.ic_photo_10x20,
                5L to R.drawable.ic_photo_10x18,
                4L to R.drawable.ic_photo_13x13,
                2L to R.drawable.ic_photo_9x9,
                1L to R.drawable.ic_photo_6x6
            ).withDefault { R.drawable.ic_photo_6x6 },
            ProductSubType.SinglePrint.Poster to mapOf(
                29L to R.drawable.ic_poster_40x60,
                28L to R.drawable.ic_poster_30x40,
                27L to R.drawable.ic_poster_20x30
            ).withDefault { R.drawable.ic_poster_20x30 },
            ProductSubType.SinglePrint.ClearFrame to mapOf(
                33L to R.drawable.ic_clear_frame_21x27,
                34L to R.drawable.ic_clear_frame_n,
                32L to R.drawable.ic_clear_frame_15x20
            ).withDefault { R.drawable.ic_clear_frame_15x20 },
            ProductSubType.SinglePrint.Panel to mapOf(
                26L to R.drawable.ic_poster_20x30,
                24L to R.drawable.ic_photopanel_15x15,
                25L to R.drawable.ic_photopanel_15x23,
                21L to R.drawable.ic_photopanel_10x15,
                23L to R.drawable.ic_photopanel_10x10
            ).withDefault { R.drawable.ic_photopanel_10x10 },
            ProductSubType.SinglePrint.Foam to mapOf(
                31L to R.drawable.ic_poster_40x60,
                30L to R.drawable.ic_poster_30x40,
                22L to R.drawable.ic_poster_20x30,
                35L to R.drawable.ic_photopanel_10x15,
                36L to R.drawable.ic_photopanel_15x23
            ).withDefault { R.drawable.ic_poster_20x30 }
        )
    }

    /**
     * Read on every bind, so a change shows only in rows bound after it; nothing in this class
     * triggers a rebind.
     */
    var productType: ProductSubType = ProductSubType.Album

    private fun performItemClick(view: View, position: Int) {
        // Does nothing when no listener is set.
        itemClickListener?.onPositionClick(view, position)
    }

    override fun onBindViewHolder(holder: SizeViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        holder.bind(getItem(position), productType)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SizeViewHolder =
        SizeViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_product_size, parent, false),
            currency
        )

    /**
     * Inner so its click listener can call the adapter's performItemClick.
     */
    inner class SizeViewHolder(rootView: View, private val currency: CurrencyInfo) :
        RecyclerView.ViewHolder(rootView) {

        private val title: TextView = itemView.findViewById(R.id.title)
        private val price: TextView = itemView.findViewById(R.id.price)
        private val imageSize: ImageView = itemView.findViewById(R.id.imageSize)
        private val popular: TextView = itemView.findViewById(R.id.popular)

        init {
            rootView.setOnClickListener {
                // The position can be NO_POSITION while the item is being removed or a layout is
                // pending, so such clicks are dropped.
                val position = absoluteAdapterPosition
                if (RecyclerView.NO_POSITION != position) {
                    performItemClick(itemView, position)
                }
            }
            rootView.setOnTouchListener(TouchFeedbackListener())
        }

        fun bind(item: SizeSetting, productType: ProductSubType) {
            title.text = item.name
            price.text = resources.getString(
                R.string.size_price,
                PriceFormatter.formatPrice(
                    item.price,
                    currency.currencyCode
                )
            )
            // Set in both branches because recycled holders keep the previous row's visibility.
            popular.visibility = if (item.suggest) View.VISIBLE else View.GONE
            // Throws NoSuchElementException if productType is not a key of DEFAULT_SIZE_ICONS;
            // size ids missing from the inner map get that product type's default icon.
            imageSize.load(DEFAULT_SIZE_ICONS.getValue(productType).getValue(item.id))
        }
    }
}
