package com.galtedor.ui.screens.home.menu

import com.galtedor.ui.screens.base.BaseView

/**
 * Receives open and close events for the menu screen as a whole.
 */
interface HomeMenuScreenView: BaseView {

    fun onOpened()

    fun onClosed()

}
