/*
 * Shows cart entries in a RecyclerView with two row kinds: a product row with a quantity picker, a
 * gift checkbox, a price and upload progress, and an undo row for a removed item. Callers pass
 * entries and the selected product options through submitOrderItems, which stores the options
 * first so gift labels use the current gift price. Each row turns a tap into its adapter position
 * and forwards it to the listener. When the payload list contains "NO_PRODUCT_CHANGE_PAYLOAD", a
 * product row rebinds only its gift, price, quantity and upload state, and skips its title, image
 * and description.
 */
package com.galtedor.ui.screens.home.cart

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.text.HtmlCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import androidx.transition.ChangeBounds
import androidx.transition.TransitionManager
import androidx.viewbinding.ViewBinding
import com.galtedor.R
import com.galtedor.core.utils.replaceAllElements
import com.galtedor.binding.QuantityCartItemBinding
import com.galtedor.binding.ItemTextPairTwoLinesBinding
import com.galtedor.domain.model.BaseProduct
import com.galtedor.domain.model.order.OrderItem
import com.galtedor.domain.model.product.ProductOptions
import com.galtedor.domain.model.product.getGiftOption
import com.galtedor.domain.model.toProductItem
import com.galtedor.domain.model.uploads.ProductUploadInfo
import com.galtedor.domain.model.uploads.hasUploadFailed
import com.galtedor.domain.model.uploads.isProductUploading
import com.galtedor.app.price.PriceFormatter
import com.galtedor.ui.productthumbnail.loadProductInto
import com.galtedor.ui.screens.base.ClickableListAdapter
import com.galtedor.ui.screens.base.ViewBindingViewHolder
import com.galtedor.ui.screens.base.resources
import com.galtedor.ui.utils.description.getProductDescription
import com.galtedor.ui.widget.QuantityPickerView
import com.xmartlabs.swissknife.core.extensions.visible

@Suppress("MatchingDeclarationName")
class CartItemAdapter : ClickableListAdapter<CartListItem, CartItemAdapter.BindingViewHolder<out ViewBinding>>(CartItemDiffCallback()) {

    /**
     * Shared by every product row. bindGift requires a gift option in this set, or its !! throws.
     */
    private val selectedOptions: MutableSet<ProductOptions> = mutableSetOf()

    /**
     * While null, every row tap is silently dropped.
     */
    var listener: OnCartItemActionListener? = null

    init {
        // Ids come from getItemId, so each entry in the list needs a distinct order item id.
        setHasStableIds(true)
    }

    /**
     * Both entry kinds expose item, so a row's id is its order item's id whichever kind it is.
     */
    override fun getItemId(position: Int) = getItem(position).item.id

    /**
     * Product rows are type 0 and removed rows are type 1. onCreateViewHolder builds an undo row
     * for any type other than 0.
     */
    override fun getItemViewType(position: Int): Int {
        return when (getItem(position)) {
            is CartListItem.ProductItem -> 0
            is CartListItem.RemovedItem -> 1
        }
    }

    /**
     * The position must lie within currentList.
     */
    fun getOrderItemAt(position: Int): OrderItem {
        return getItem(position).item
    }

    /**
     * Both sides are converted with toProductItem before comparing, so the match is on that form
     * and not on the objects themselves. Removed entries are searched too; the first match wins,
     * and null means none.
     */
    fun findOrderItem(product: BaseProduct): OrderItem? {
        val orderItems = currentList.map { it.item }
        return orderItems.find { it.product.toProductItem() == product.toProductItem() }
    }

    override fun onBindViewHolder(holder: BindingViewHolder<out ViewBinding>, position: Int) {
        super.onBindViewHolder(holder, position)

        // The casts hold because getItemViewType and onCreateViewHolder pair each entry kind with
        // its holder class.
        when (val item = getItem(position)) {
            is CartListItem.ProductItem -> (holder as ItemCartViewHolder).bind(item.item, item.productUpload, item.isInUploadingMode)
            is CartListItem.RemovedItem -> (holder as UndoRemovedItemViewHolder).bindDescription(item.item)
        }
    }

    override fun onBindViewHolder(holder: BindingViewHolder<out ViewBinding>, position: Int, payloads: MutableList<Any>) {
        when (val item = getItem(position)) {
            is CartListItem.ProductItem -> {
                // For example, payloads ["NO_PRODUCT_CHANGE_PAYLOAD"] refreshes only the summary,
                // while an empty payload list goes to the superclass.
                if (holder is ItemCartViewHolder && payloads.contains("NO_PRODUCT_CHANGE_PAYLOAD")) {
                    holder.bindSummary(item.item, item.productUpload, item.isInUploadingMode)
                } else {
                    super.onBindViewHolder(holder, position, payloads)
                }
            }
            else -> super.onBindViewHolder(holder, position, payloads)
        }
    }

    /**
     * Type 0 inflates the quantity row; any other value inflates the two-line undo row.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindingViewHolder<out ViewBinding> {
        return when (viewType) {
            0 -> {
                val binding = QuantityCartItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                ItemCartViewHolder(binding)
            }
            else -> {
                val binding = ItemTextPairTwoLinesBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                UndoRemovedItemViewHolder(binding)
            }
        }
    }

    fun submitOrderItems(orderItems: List<CartListItem>, productOptions: Set<ProductOptions>) {
        // The options are replaced before the list is submitted, so rows bound from the new list
        // read the new gift option.
        selectedOptions.replaceAllElements(productOptions)
        submitList(orderItems)
    }

    /**
     * It is an inner class so holders can reach the adapter's listener and selectedOptions.
     */
    open inner class BindingViewHolder<V : ViewBinding>(viewBinding: V) : ViewBindingViewHolder<V>(viewBinding)

    private fun dispatchQuantityChanged(position: Int, quantity: Int) {
        listener?.onQuantityChanged(position, quantity)
    }

    inner class UndoRemovedItemViewHolder(binding: ItemTextPairTwoLinesBinding) : BindingViewHolder<ItemTextPairTwoLinesBinding>(binding) {
        init {
            requireBinding().secondaryText.setOnClickListener {
                // NO_POSITION appears while a row is being removed or is not yet laid out. Such
                // taps are ignored.
                bindingAdapterPosition
                    .takeIf { it != RecyclerView.NO_POSITION }
                    ?.let { listener?.onUndoClick(it) }
            }
        }

        fun bindDescription(item: OrderItem) {
            // The title is placed into an HTML string template and rendered with legacy HTML mode,
            // so the template's markup styles the text.
            binding.primaryText.text = HtmlCompat.fromHtml(
                resources.getString(R.string.order_item_removed_template, item.product.title),
                HtmlCompat.FROM_HTML_MODE_LEGACY
            )
        }
    }

    inner class ItemCartViewHolder(
        binding: QuantityCartItemBinding
    ) : BindingViewHolder<QuantityCartItemBinding>(binding) {

        /**
         * Holds the last upload progress from showUploading so that updateDuration can apply it
         * again.
         */
        private var progress = 0

        init {
            // The 1 to 10 bounds are the same for every row, so they are set once per holder
            // rather than on each bind.
            binding.quantityPicker.minQuantity = 1
            binding.quantityPicker.maxQuantity = 10

            binding.checkBox.setOnClickListener {
                // The checkbox has already toggled when this runs, so isChecked is the new state.
                bindingAdapterPosition
                    .takeIf { it != RecyclerView.NO_POSITION }
                    ?.let { listener?.onGiftOptionChanged(it, binding.checkBox.isChecked) }
            }

            binding.thumbnailImage.setOnClickListener {
                bindingAdapterPosition
                    .takeIf { it != RecyclerView.NO_POSITION }
                    ?.let { listener?.onItemClick(it) }
            }

            binding.quantityPicker.callback = object : QuantityPickerView.QuantityChangeListener {
                override fun onQuantityChanged(quantity: Int) {
                    bindingAdapterPosition
                        .takeIf { it != RecyclerView.NO_POSITION }
                        ?.let { dispatchQuantityChanged(it, quantity) }
                }
            }

            // Same position guard as the other taps, for the retry action on a failed upload.
            binding.progressInfo.retryListener = {
                bindingAdapterPosition
                    .takeIf { it != RecyclerView.NO_POSITION }
                    ?.let { listener?.onRetryClick(it) }
            }
        }

        /**
         * The label shows the gift price from selectedOptions in the item's currency. The checked
         * state comes from the item's own productOption, so an item is checked only if it already
         * has a gift option.
         */
        private fun bindGift(item: OrderItem) {
            binding.checkBox.run {
                val giftOption = selectedOptions.getGiftOption()!!
                val priceText = PriceFormatter.formatPrice(giftOption.price, item.currencyCode)
                text = resources.getString(R.string.one_extra_service_template, priceText)
                isChecked = item.productOption.getGiftOption() != null
            }
        }

        /**
         * Uploading shows progress, failed shows the failed state, and anything else, null info
         * included, shows uploaded. Outside upload mode only visibility changes.
         */
        private fun bindUploadState(info: ProductUploadInfo?, isInUploadMode: Boolean) {
            updateVisibility(binding, isInUploadMode)

            if (isInUploadMode) {
                if (info != null && info.isProductUploading()) {
                    showUploading(binding, info)
                } else if (info != null && info.hasUploadFailed()) {
                    binding.progressInfo.showFailed()
                } else {
                    binding.progressInfo.showUploaded()
                }
            }
        }

        /**
         * The full bind is the summary plus the product fields that the payload path skips.
         */
        fun bind(item: OrderItem, info: ProductUploadInfo?, isInUploadMode: Boolean) {
            bindSummary(item, info, isInUploadMode)
            bindProduct(item)
        }

        /**
         * Called alone from the payload path, so it must not touch the title, image or
         * description.
         */
        fun bindSummary(item: OrderItem, info: ProductUploadInfo?, isInUploadMode: Boolean) {
            bindGift(item)

            binding.apply {
                priceText.text = PriceFormatter.formatPrice(item.price, item.currencyCode)
                quantityPicker.quantity = item.quantity
            }

            bindUploadState(info, isInUploadMode)
        }

        private fun bindProduct(item: OrderItem) {
            binding.apply {
                titleText.text = item.product.title
                // The product image is loaded into removeImage, not thumbnailImage.
                removeImage.loadProductInto(item.product)
                detailText.text = item.product.getProductDescription(multipleLinesFormat = true)
            }
        }

        private fun updateVisibility(binding: QuantityCartItemBinding, isInUploadMode: Boolean) {
            setLayoutVisibility(binding, isInUploadMode)
        }

        private fun setLayoutVisibility(binding: QuantityCartItemBinding, isInUploadMode: Boolean) {
            // Only leaving or staying out of upload mode animates bounds, so controls reappear
            // smoothly while the switch into upload mode is instant.
            if (!isInUploadMode) {
                TransitionManager.beginDelayedTransition(itemView as ViewGroup, ChangeBounds())
            }

            // The progress view and the checkbox, picker and price group are never visible at the
            // same time.
            binding.progressInfo.isVisible = isInUploadMode
            binding.checkBox.isVisible = !isInUploadMode
            binding.quantityPicker.isVisible = !isInUploadMode
            binding.priceText.isVisible = !isInUploadMode
        }

        private fun showUploading(binding: QuantityCartItemBinding, info: ProductUploadInfo) {
            binding.progressInfo.visible()

            // The progress is stored before the state is set, because updateDuration reuses it.
            progress = info.progress
            binding.progressInfo.setUpLoadingState(progress)
            updateDuration(info.estimatedDuration)
        }

        private fun updateDuration(duration: Long) {
            // -1 means the remaining upload time is unknown
            if (duration == -1L) {
                // Pending replaces the loading state. Any other duration re-applies the stored
                // progress.
                requireBinding().progressInfo.showPending()
            } else {
                requireBinding().progressInfo.setUpLoadingState(progress)
            }
        }
    }

    /**
     * Every callback gets the adapter position as it was at tap time, never NO_POSITION.
     */
    interface OnCartItemActionListener {
        fun onQuantityChanged(position: Int, quantity: Int)
        fun onGiftOptionChanged(position: Int, isSelected: Boolean)
        fun onItemClick(position: Int)
        fun onRetryClick(position: Int)
        fun onUndoClick(position: Int)
    }
}
