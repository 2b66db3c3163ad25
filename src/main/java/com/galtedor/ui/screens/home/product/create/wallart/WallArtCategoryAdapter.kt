package com.galtedor.ui.screens.home.product.create.wallart

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.galtedor.binding.ItemWallArtCategoryBinding
import com.galtedor.domain.model.product.ProductSubType
import com.galtedor.price.formatPrice
import com.galtedor.ui.screens.base.ClickableListAdapter
import com.galtedor.ui.screens.base.ViewBindingViewHolder
import com.galtedor.ui.screens.base.resources
import com.xmartlabs.swissknife.core.extensions.layoutInflater

/**
 * Every price in this list is formatted with this one currency code for the adapter's whole
 * lifetime.
 */
class WallArtCategoryAdapter(
    val currencyCode: String,
) : ClickableListAdapter<WallArtCategory, WallArtCategoryAdapter.WallArtCategoryViewHolder>(WallArtCategoryDiffCallback()) {

    private fun dispatchItemClick(view: View, position: Int) {
        itemClickListener?.onItemClick(view, position)
    }

    /**
     * Returns -1 when no category has this type; if several do, the first one wins.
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
        ItemWallArtCategoryBinding.inflate(parent.context.layoutInflater, parent, false)
    )

    override fun submitList(list: MutableList<WallArtCategory>?) {
        // Only resubmits when the list differs from the one already submitted.
        if (list != submittedList) {
            super.submitList(list)
        }
    }

    inner class WallArtCategoryViewHolder(binding: ItemWallArtCategoryBinding) :
        ViewBindingViewHolder<ItemWallArtCategoryBinding>(binding) {
        init {
            binding.root.setOnClickListener {
                // The position is NO_POSITION while the row is being removed or is not yet laid
                // out, so clicks at that moment are dropped.
                val position = absoluteAdapterPosition
                if (RecyclerView.NO_POSITION != position) {
                    dispatchItemClick(itemView, position)
                }
            }
        }

        /**
         * Every field is set on each bind because recycled holders still show the previous
         * category.
         */
        fun bind(item: WallArtCategory) = with(binding.root.contentView) {
            imageView.setImageResource(item.type.imageRes)
            categoryTextView.text = resources.getString(item.type.titleRes)
            descriptionTextView.text = resources.getString(item.type.descriptionRes)
            priceTextView.text = formatPrice(item.minimumPrice, currencyCode)
        }
    }
}
