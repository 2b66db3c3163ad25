/*
 * Lists currencies as rows with a label built from the item's currency code and title and an icon
 * loaded from its flag address. New lists are diffed with CurrencyItemDiffCallback, and the public
 * getItem lets the dialog look up the item at a clicked position.
 */
package com.galtedor.ui.screens.home.settings.currencies.dialog

import android.view.LayoutInflater
import android.view.ViewGroup
import coil.imageLoader
import coil.request.ImageRequest
import com.galtedor.R
import com.galtedor.binding.ImageLabelRowBinding
import com.galtedor.ui.model.currencies.CurrencyInfoItem
import com.galtedor.ui.screens.base.ClickableListAdapter
import com.galtedor.ui.screens.base.ViewBindingViewHolder
import com.galtedor.ui.screens.base.context

class CurrenciesAdapter : ClickableListAdapter<CurrencyInfoItem, CurrenciesAdapter.ViewHolder>(CurrencyItemDiffCallback()) {

    /**
     * Made public so the dialog can map a clicked position back to its item.
     */
    public override fun getItem(position: Int) = super.getItem(position) as CurrencyInfoItem

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        holder.bindItem(getItem(position))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // Inflated without a parent, so the row root's XML layout params are not applied at
        // inflation time.
        val currencyItemBinding = ImageLabelRowBinding.inflate(LayoutInflater.from(parent.context))
        return ViewHolder(currencyItemBinding)
    }

    inner class ViewHolder(currencyItemBinding: ImageLabelRowBinding) :
        ViewBindingViewHolder<ImageLabelRowBinding>(currencyItemBinding) {

        fun bindItem(item: CurrencyInfoItem) {
            requireBinding().run {

                label.text = context.getString(
                    R.string.settings_display_currency_selection,
                    item.currencyInfo?.currencyCode,
                    item.title
                )
                icon.run {
                    val imageUrl = item.currencyInfo?.flag
                    // Coil ties the request to the icon view, so rebinding a recycled row replaces
                    // that icon's earlier load.
                    context.imageLoader.enqueue(
                        ImageRequest.Builder(context)
                            .data(imageUrl)
                            .target(icon)
                            .build()
                    )
                }
            }
        }
    }
}
