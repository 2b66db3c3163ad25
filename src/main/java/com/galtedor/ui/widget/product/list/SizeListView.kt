/*
 * A vertical list of size settings whose adapter is created only once a product type is set, and
 * which is given the app-wide currency.
 */
package com.galtedor.ui.widget.product.list

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.galtedor.App
import com.galtedor.domain.model.product.ProductType
import com.galtedor.ui.model.product.settings.SizeSetting
import com.galtedor.ui.screens.home.product.create.size.SizeSettingAdapter
import com.galtedor.ui.utils.ViewPositionListener

class SizeListView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : ProductListView<SizeSettingAdapter, SizeSetting>(context, attrs, defStyle) {

    override fun createAdapter(productType: ProductType?): SizeSettingAdapter? {
        if (productType == null) return null
        return SizeSettingAdapter(App.instance.appSettings.currency).apply {
            this.productType = productType
            // selectedId still reads the previous adapter here, so a type change carries the old
            // selected size into the new adapter. The first adapter starts with null.
            selectedSizeId = selectedId
            itemClickListener = object : ViewPositionListener {
                override fun onPositionClick(view: View, position: Int) {
                    // adapter is read at click time, so the tapped position is resolved against
                    // whichever adapter is current.
                    adapter?.getItem(position)?.let { onSelectedCallable?.invoke(it) }
                }
            }
        }
    }

    override fun createLayoutManager(productType: ProductType?): LinearLayoutManager {
        return LinearLayoutManager(context)
    }

    override fun setItems(newItems: List<SizeSetting>) {
        // Before a product type is set there is no adapter, so the items are dropped.
        adapter?.submitList(newItems)
    }

    override var selectedId: Long?
        get() = adapter?.selectedSizeId
        set(value) {
            // With no adapter this assignment does nothing.
            adapter?.selectedSizeId = value
        }
}
