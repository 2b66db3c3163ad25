/*
 * Defines the two order tabs and their title strings; each ordinal doubles as the tab's pager
 * position.
 */
package com.galtedor.ui.screens.home.orders.list

import androidx.annotation.StringRes
import com.galtedor.R

enum class OrderFragmentPage(@StringRes val titleRes: Int) {
    PENDING_ORDERS(R.string.home_orders_title_pending),
    PAST_ORDERS(R.string.home_orders_title_done),
}
