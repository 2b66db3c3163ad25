/*
 * Binds country items to rows whose layout is fixed for the whole adapter by the given
 * CountryInfoViewType. It marks the row whose country equals the selected one. Item updates are
 * diffed by CountryItemDiffCallback, while a selection change rebinds every row.
 */
package com.galtedor.ui.screens.home.settings.countries

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import coil.load
import com.galtedor.R
import com.galtedor.binding.ImageLabelRowBinding
import com.galtedor.binding.ImageTextRowBinding
import com.galtedor.ui.model.countries.CountryInfoItem
import com.galtedor.ui.screens.base.ClickableListAdapter
import com.galtedor.ui.screens.base.ViewBindingViewHolder
import com.galtedor.ui.screens.base.context

class CountryInfoAdapter(
    context: Context,
    private val viewType: CountryInfoViewType
) : ClickableListAdapter<CountryInfoItem, CountryInfoAdapter.BindingViewHolder<out ViewBinding>>(
    CountryItemDiffCallback()
) {

    private val layoutInflater = LayoutInflater.from(context)
    /**
     * Compared with each item's countryInfo during binding; null means no row is selected.
     */
    private var selectedCountry: com.galtedor.domain.model.country.CountryInfo? = null

    public override fun getItem(position: Int): CountryInfoItem {
        return super.getItem(position)
    }

    override fun onBindViewHolder(holder: BindingViewHolder<out ViewBinding>, position: Int) {
        super.onBindViewHolder(holder, position)

        val item = getItem(position)
        // The null check keeps an item without countryInfo from matching an empty selection.
        holder.bind(item, selectedCountry != null && selectedCountry == item.countryInfo)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindingViewHolder<out ViewBinding> {
        // The layout comes from the constructor's view type, and RecyclerView's viewType argument
        // is ignored. Rows are inflated without a parent.
        return when (this.viewType) {
            CountryInfoViewType.COUNTRY -> CountryViewHolder(ImageLabelRowBinding.inflate(layoutInflater))
            CountryInfoViewType.PHONE_CODE -> PhoneCodeViewHolder(ImageTextRowBinding.inflate(layoutInflater))
        }
    }

    fun setSelectedCountry(country: com.galtedor.domain.model.country.CountryInfo?) {
        this.selectedCountry = country
        // Any row may change its selected state, so every row is rebound.
        notifyDataSetChanged()
    }

    abstract class BindingViewHolder<out T : ViewBinding>(viewBinding: T) :
            ViewBindingViewHolder<T>(viewBinding) {

        abstract fun bind(item: CountryInfoItem, isSelected: Boolean)

    }

    private class CountryViewHolder(itemViewBinding: ImageLabelRowBinding) : BindingViewHolder<ImageLabelRowBinding>(itemViewBinding) {

        override fun bind(item: CountryInfoItem, isSelected: Boolean) {
            requireBinding().apply {
                label.text = item.title
                icon.load(item.countryInfo?.flag)
                itemView.isSelected = isSelected
            }
        }
    }

    private class PhoneCodeViewHolder(itemViewBinding: ImageTextRowBinding) : BindingViewHolder<ImageTextRowBinding>(itemViewBinding) {

        override fun bind(item: CountryInfoItem, isSelected: Boolean) {
            requireBinding().apply {
                title.text = item.title
                // A missing calling code is formatted as an empty string.
                subtitle.text = context.getString(R.string.country_info_phone_code, item.countryInfo?.callingCode ?: "")
                icon.load(item.countryInfo?.flag)
                itemView.isSelected = isSelected
            }
        }
    }
}
