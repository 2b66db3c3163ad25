package com.galtedor.ui.screens.home.orders.orderdetails

import com.galtedor.domain.model.order.Order
import com.galtedor.ui.screens.base.BaseView

interface OrderDetailsView : BaseView {

    fun showOrder(order: Order)

    fun setDeleteVisible(isVisible: Boolean)

    fun setReorderVisible(isVisible: Boolean)

    /**
     * The purchase confirmation hides the order info; showCheckView plays the check animation.
     */
    fun showPurchasedConfirmation(show: Boolean, showCheckView: Boolean)

    fun showOrderAlreadyPaidWarning(shippingDays: Int)

    fun showPaymentConfirmationErrorAlert()

    fun showDeleteConfirmationDialog()
}
