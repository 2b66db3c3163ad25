/*
 * Holds the selectable items and selected id for one product property, and lazily builds a picker
 * view and the bottom sheet wrapping it. setItems and setSelectedId store state and also forward
 * it to the picker once it exists, so they work whether called before or after
 * getOrCreateBottomSheet. The field view is hidden at start, and its click reaches the caller only
 * while items exist. Showing the sheet is left to the caller, usually through showBottomSheet.
 */
package com.galtedor.ui.screens.home.product

import com.galtedor.core.utils.replaceAllElements
import com.galtedor.domain.model.product.ProductType
import com.galtedor.ui.utils.toPopupHolder
import com.galtedor.ui.widget.product.ProductPropertyFieldView
import com.galtedor.ui.widget.product.list.ProductListView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.xmartlabs.swissknife.core.extensions.gone

class ProductPropertyPickerContainer<E, T>(
    view: ProductPropertyFieldView? = null,
    private val selectorViewCreator: () -> T,
    private val productType: ProductType,
    private val onClickCallback: (() -> Unit)? = null,
    private val onSelectedCallback: ((E) -> Unit)?,
)
        where T : ProductListView<*, E> {

    private var selectorView: T? = null

    private var bottomSheet: BottomSheetDialog? = null

    private var selectedId: Long? = null

    val items: MutableList<E> = mutableListOf()

    init {
        view?.setOnClickListener {
            // With an empty list the click is ignored, so no empty picker can be requested.
            if (items.size > 0) {
                onClickCallback?.invoke()
            }
        }
        view?.gone()
    }

    fun dismissBottomSheet() {
        bottomSheet?.dismiss()
    }

    fun getOrCreateBottomSheet(): BottomSheetDialog {
        if (selectorView == null) {
            val newSelectorView = selectorViewCreator.invoke().apply {
                productType = this@ProductPropertyPickerContainer.productType
                // A pick first reports the item and then closes the sheet.
                onSelectedCallable = { selectedItem ->
                    onSelectedCallback?.invoke(selectedItem)
                    dismissBottomSheet()
                }
                // Seeds the new picker with items and selection stored before it was created.
                setItems(items)
                this.selectedId = this@ProductPropertyPickerContainer.selectedId
            }
            selectorView = newSelectorView
        }

        if (bottomSheet == null) {
            bottomSheet = selectorView?.toPopupHolder(false, true)
        }

        return bottomSheet!!
    }

    fun setItems(items: List<E>) {
        this.items.replaceAllElements(items)
        selectorView?.setItems(items)
    }

    fun setSelectedId(id: Long?) {
        selectedId = id
        selectorView?.selectedId = id
    }

    fun showBottomSheet() {
        getOrCreateBottomSheet()
        bottomSheet?.show()
    }
}
