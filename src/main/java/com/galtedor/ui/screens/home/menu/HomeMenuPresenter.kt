/*
 * Ties the menu presenter contract to HomeMenuScreenView, with Any as the second type argument.
 */
package com.galtedor.ui.screens.home.menu

import com.galtedor.ui.screens.base.MvpPresenter

interface HomeMenuPresenter : MvpPresenter<HomeMenuScreenView, Any>
