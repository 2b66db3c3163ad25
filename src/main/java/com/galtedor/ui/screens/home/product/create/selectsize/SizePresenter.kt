/*
 * Presenter contract for the size screen: it records the chosen size and then continues.
 */
package com.galtedor.ui.screens.home.product.create.selectsize

import com.galtedor.ui.model.product.settings.SizeSetting
import com.galtedor.ui.screens.base.MvpPresenter

interface SizePresenter : MvpPresenter<SizeView, Any> {

    fun onSizeSelected(size: SizeSetting)

    fun onContinue()
}
