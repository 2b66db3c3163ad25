/*
 * Declares the calls DiscountFragment forwards to its presenter: copy, the main action and up
 * handling.
 */
package com.galtedor.ui.screens.home.account.discounts

import com.galtedor.ui.screens.base.MvpPresenter

interface DiscountPresenter : MvpPresenter<DiscountView, Any> {
    fun copyToClipboard(discountCode: String)
    fun onActionClick(): Unit?
    fun isGuest(): Boolean
}
