/*
 * Holds a selected product and a nullable dirty flag through plain getters and setters, with no
 * change notification. Both start as null.
 */
package com.galtedor.ui.screens.home.editor

import androidx.lifecycle.ViewModel

import com.galtedor.domain.model.BaseProduct

open class SelectedProductViewModel<T : BaseProduct> : ViewModel() {

    private var product: T? = null
    private var dirty: Boolean? = null

    fun getProduct(): T? {
        return product
    }

    fun getDirty(): Boolean? {
        return dirty
    }

    fun setDirty(dirty: Boolean?) {
        this.dirty = dirty
    }

    fun setProduct(product: T?) {
        this.product = product
    }
}
