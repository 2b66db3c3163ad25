/*
 * Base fragment that puts a cart icon with a count badge and an upload spinner in the options
 * menu, and forwards icon clicks to the presenter. It keeps the last count so the count can be
 * reapplied when the menu is recreated.
 */
package com.galtedor.ui.screens.home.base

import android.view.Menu
import android.view.MenuInflater
import androidx.viewbinding.ViewBinding
import com.galtedor.R
import com.galtedor.ui.screens.base.ViewBindingScreenFragment
import com.galtedor.ui.utils.MenuBadgeController

abstract class ScreenWithCartCounterFragment<V, U, S, P> :
    ViewBindingScreenFragment<V, U, S, P>,
    CartCounterView
    where V: ViewBinding,
          U : CartCounterView,
          S : Any,
          P : CartCounterPresenter<U, S> {

  constructor() {
    // Without this, the options-menu callbacks that create the badge are not called.
    setHasOptionsMenu(true)
  }

  private var cartBadge: MenuBadgeController? = null

  private var cartCounter: Int = 0

  override fun setCartCounter(cartCounter: Int) {
    this.cartCounter = cartCounter
    // Counts of zero or less clear the text, and counts above nine show "9+". For example, 3 shows
    // "3" and 12 shows "9+".
    cartBadge?.text = (when {
      cartCounter <= 0 -> null
      cartCounter > 9 -> "9+"
      else -> cartCounter.toString()
    })
  }

  override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
    super.onCreateOptionsMenu(menu, inflater)

    inflater.inflate(R.menu.menu_cart, menu)

    cartBadge = MenuBadgeController(menu.findItem(R.id.menu_cart))
    setCartCounter(cartCounter)
  }

  override fun onDestroyOptionsMenu() {
    // Counter and spinner updates are ignored until the menu is created again.
    cartBadge = null
    super.onDestroyOptionsMenu()
  }

  override fun onPrepareOptionsMenu(menu: Menu) {
    super.onPrepareOptionsMenu(menu)
    cartBadge?.menuItem?.actionView?.setOnClickListener {
      presenter.onCartClicked()
    }
  }

  override fun setUploadingVisible(show: Boolean) {
    cartBadge?.showLoadingSpinner = show
  }
}
