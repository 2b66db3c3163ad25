/*
 * Pager adapter with one page per StickerCategory value. A page position is matched to the
 * category whose orderPosition equals it. Each page binds that category's stickers into its
 * StickerPickerView, and a sticker click on any page goes to the single listener.
 */
package com.galtedor.ui.widget.sticker.stickerPickerBottomPanel

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.galtedor.binding.StickerPickerBinding
import com.galtedor.domain.model.sticker.Sticker
import com.galtedor.domain.model.sticker.StickerCategory
import com.galtedor.ui.screens.base.ViewBindingViewHolder
import com.galtedor.ui.widget.sticker.StickerPickerView

internal class StickerPickerPanelAdapter : RecyclerView.Adapter<StickerPickerPanelAdapter.CategoryViewHolder>() {
    /**
     * Replaced as a whole by setStickers, never merged.
     */
    private val categoryStickers: MutableMap<StickerCategory, List<Sticker>> = mutableMapOf()
    private val stickerClickListener = object : StickerPickerView.ClickListener {
        override fun onStickerClicked(model: Sticker) {
            listener?.onStickerSelected(model)
        }
    }

    /**
     * Listener that handles stickers selection.
     */
    var listener: StickerSelectionListener? = null

    internal inner class CategoryViewHolder(viewBinding: StickerPickerBinding) : ViewBindingViewHolder<StickerPickerBinding>(viewBinding) {
        /**
         * A category with no entry shows an empty grid, which also clears stickers a recycled page
         * showed before.
         */
        fun bindStickers(stickers: List<Sticker>?) = with(requireBinding().pickerView) {
            setStickers(stickers ?: emptyList())
            clickListener = stickerClickListener
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CategoryViewHolder = CategoryViewHolder(StickerPickerBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    /**
     * A position with no matching orderPosition gives a null key, so that page is bound empty
     * rather than failing.
     */
    override fun onBindViewHolder(holder: CategoryViewHolder, position: Int) = holder.bindStickers(categoryStickers[StickerCategory.values().firstOrNull { it.orderPosition == position }])

    /**
     * Counts every enum value, so categories with no enabled stickers still get a page and a tab.
     */
    override fun getItemCount(): Int = StickerCategory.values().size

    fun setStickers(stickers: Map<StickerCategory, List<Sticker>>) {
        categoryStickers.clear()
        categoryStickers.putAll(stickers)
        // Rebinds every page, since the whole map may have changed.
        notifyDataSetChanged()
    }

    internal interface StickerSelectionListener {
        fun onStickerSelected(sticker: Sticker)
    }

}
