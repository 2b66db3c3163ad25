/*
 * Shows wall-art print categories as RecyclerView rows, each with the subtype's image, title,
 * description and minimum price formatted in the adapter's currency code. Rows are inflated
 * through a view binding, and the holder's click listener reports the tapped position through the
 * inherited item click listener. indexOfType lets callers find a row by its subtype. submitList
 * compares the new list with the current items before handing it on to the base adapter.
 */
package com.galtedor.ui.screens.home.product.create.wallart

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.galtedor.binding.WallArtProductBinding
import com.galtedor.domain.model.product.ProductSubType
import com.galtedor.app.price.PriceFormatter.formatPrice
import com.galtedor.ui.screens.base.ClickableListAdapter
import com.galtedor.ui.screens.base.ViewBindingViewHolder
import com.galtedor.ui.screens.base.resources
import com.xmartlabs.swissknife.core.extensions.layoutInflater

class WallArtCategoryAdapter(
    val currencyCode: String,
) : ClickableListAdapter<WallArtCategory, WallArtCategoryAdapter.WallArtCategoryViewHolder>(WallArtCategoryDiffCallback()) {

    private fun dispatchItemClick(view: View, position: Int) {
        itemClickListener?.onPositionClick(view, position)
    }

    /**
     * Returns the first matching row, or -1 when no category has that type.
     */
    fun indexOfType(type: ProductSubType): Int = currentList.indexOfFirst { it.type == type }

    override fun onBindViewHolder(
        holder: WallArtCategoryViewHolder,
        position: Int,
    ) {
        super.onBindViewHolder(holder, position)
        holder.bind(getItem(position))
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ) = WallArtCategoryViewHolder(
        WallArtProductBinding.inflate(parent.context.layoutInflater, parent, false)
    )

    override fun submitList(list: List<WallArtCategory>?) {
        // Only resubmits when the list differs from the one already submitted.
        if (list != currentItems) {
            super.submitList(list)
        }
    }

    inner class WallArtCategoryViewHolder(binding: WallArtProductBinding) :
        ViewBindingViewHolder<WallArtProductBinding>(binding) {
        init {
            binding.root.setOnClickListener {
                // The position is read at click time rather than bind time, so rows that moved
                // since binding report where they are now; NO_POSITION appears while the row is
                // being removed or the list is still updating.
                val position = absoluteAdapterPosition
                if (RecyclerView.NO_POSITION != position) {
                    dispatchItemClick(itemView, position)
                }
            }
        }

        /**
         * The image, title and description ids come from the SinglePrint extension properties in
         * this package.
         */
        fun bind(item: WallArtCategory) = with(requireBinding().root.contentView) {
            thumb.setImageResource(item.type.imageRes)
            title.text = resources.getString(item.type.titleRes)
            subtitle.text = resources.getString(item.type.descriptionRes)
            // The currency code is fixed when the adapter is constructed, so every row uses the
            // same currency.
            information.text = formatPrice(item.minimumPrice, currencyCode)
        }
    }
}
