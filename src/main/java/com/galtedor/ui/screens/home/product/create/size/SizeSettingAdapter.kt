/*
 * Adapter for a list of size settings that marks the one whose id equals selectedSizeId and shows
 * every other size's price as a signed difference from it. Setting selectedSizeId, or submitting a
 * new list, resolves the matching setting into selectedSetting. Each view holder compares its item
 * with that setting to choose selected state, title style and price text.
 */
package com.galtedor.ui.screens.home.product.create.size

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.widget.TextViewCompat
import androidx.recyclerview.widget.RecyclerView
import com.galtedor.R
import com.galtedor.app.price.PriceFormatter
import com.galtedor.domain.model.currency.CurrencyInfo
import com.galtedor.domain.model.product.ProductType
import com.galtedor.ui.model.product.settings.SizeSetting
import com.galtedor.ui.screens.base.ClickableListAdapter
import java.math.BigDecimal
import kotlin.properties.Delegates

class SizeSettingAdapter(private val currency: CurrencyInfo) :
    ClickableListAdapter<SizeSetting, SizeSettingAdapter.SizeViewHolder>() {

    private var selectedSetting: SizeSetting? = null

    /**
     * The id is resolved against the adapter's current list. An unknown or null id leaves no
     * setting selected, which also blanks every price. All rows are rebound because every price
     * difference depends on the selection.
     */
    private val selectedSizeIdProperty = Delegates.observable<Long?>(null) { _, _, newValue ->
        selectedSetting = currentList?.firstOrNull { it.id == newValue }
        notifyDataSetChanged()
    }
    var selectedSizeId: Long? by selectedSizeIdProperty

    var productType: ProductType = ProductType.ALBUM

    public override fun getItem(position: Int): SizeSetting {
        return super.getItem(position)
    }

    override fun submitList(list: List<SizeSetting>?) {
        super.submitList(list)
        // The incoming list is searched, not currentList, so an id set before any list arrived
        // still finds its setting. If the id is absent, the selection is cleared.
        selectedSetting = list?.firstOrNull { it.id == selectedSizeId }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SizeViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.view_size_setting_item, parent, false)
        return SizeViewHolder(itemView, currency)
    }

    override fun onBindViewHolder(holder: SizeViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        holder.bind(getItem(position), selectedSetting)
    }

    inner class SizeViewHolder(itemView: View, private val currency: CurrencyInfo) :
        RecyclerView.ViewHolder(itemView) {

        private val titleView: TextView = itemView.findViewById(R.id.viewSizeSetting_title)
        private val priceView: TextView = itemView.findViewById(R.id.viewSizeSetting_price)

        fun bind(item: SizeSetting, selectedSetting: SizeSetting?) {
            // Selection is decided by equality with the resolved setting, not by comparing ids.
            itemView.isSelected = (item == selectedSetting)

            // hide price for the selected size
            priceView.visibility = if (itemView.isSelected) View.INVISIBLE else View.VISIBLE

            val textAppearanceResId =
                if (itemView.isSelected)
                    R.style.TextAppearance_GaltedorTheme_Body
                else
                    R.style.TextAppearance_GaltedorTheme_Body_Dark

            TextViewCompat.setTextAppearance(titleView, textAppearanceResId)

            titleView.text = item.name

            // With no selected setting, the difference is null and the price text is cleared.
            priceView.text = priceDifference(item, selectedSetting)
                ?.let { formatSignedPrice(it, currency.currencyCode) }
        }

        private fun priceDifference(item: SizeSetting, selectedSetting: SizeSetting?): BigDecimal? {
            return selectedSetting?.let { item.price.subtract(selectedSetting.price) }
        }

        private fun formatSignedPrice(price: BigDecimal, currencyCode: String): String {
            // Example: an item at 25 against a selected 20 gives "+ " and the formatted 5. An item
            // at 15 gives "- " and 5. An equal price gets no sign.
            val positivePrefix = when {
                price > BigDecimal.ZERO -> "+ "
                price < BigDecimal.ZERO -> "- "
                else -> ""
            }

            val formattedDifference = PriceFormatter.formatPrice(price.abs(), currencyCode)

            return positivePrefix + formattedDifference
        }
    }
}
