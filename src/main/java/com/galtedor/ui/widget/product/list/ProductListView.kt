/*
 * A selection list backed by the RecyclerView in view_product_list, whose adapter and layout
 * manager are rebuilt by subclass hooks whenever productType changes. Both properties forward
 * every assignment to the RecyclerView.
 */
package com.galtedor.ui.widget.product.list

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.recyclerview.widget.RecyclerView
import com.galtedor.R
import com.galtedor.domain.model.product.ProductType
import com.galtedor.ui.utils.recyclerview.DividerDecoration

abstract class ProductListView<ADAPTER : RecyclerView.Adapter<*>, T>(context: Context, attrs: AttributeSet?, defStyle: Int)
        : SelectionListView<ADAPTER, T>(context, attrs, defStyle) {

    override val recyclerView: RecyclerView = LayoutInflater.from(context).inflate(R.layout.view_product_list, this, true).findViewById(R.id.list_size)

    override var adapter: ADAPTER? = null
        set(value) {
            field = value
            recyclerView.adapter = value
        }

    override var layoutManager: RecyclerView.LayoutManager? = null
        set(value) {
            field = value
            recyclerView.layoutManager = value
        }

    var productType: ProductType? = null
        set(value) {
            // Assigning an equal type keeps the current adapter and its selection. A new type
            // builds the adapter first, then the layout manager.
            if (field != value) {
                field = value
                // A null result detaches any adapter from the RecyclerView.
                adapter = createAdapter(value)
                layoutManager = createLayoutManager(field)
            }
        }

    init {
        // The decoration belongs to the RecyclerView, so it stays in place across adapter swaps.
        recyclerView.addItemDecoration(DividerDecoration.createDivider(false))
    }

    protected abstract fun createAdapter(productType: ProductType?): ADAPTER?

    protected abstract fun createLayoutManager(productType: ProductType?): RecyclerView.LayoutManager?

    abstract var selectedId: Long?
    abstract fun setItems(newItems: List<T>)
}
