/*
 * Adds a loading indicator toggle to the base view contract.
 */
package com.galtedor.ui.screens.base

interface MvpView : BaseView {

    fun showLoading(show: Boolean)
}
