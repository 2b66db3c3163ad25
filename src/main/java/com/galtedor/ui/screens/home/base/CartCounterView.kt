/*
 * View contract for showing the cart item count and an upload spinner.
 */
package com.galtedor.ui.screens.home.base

import com.galtedor.ui.screens.base.BaseView

interface CartCounterView : BaseView {
  fun setCartCounter(cartCounter: Int)

  fun setUploadingVisible(show: Boolean)
}
