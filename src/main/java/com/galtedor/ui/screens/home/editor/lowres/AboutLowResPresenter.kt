/*
 * Presenter contract for the low-resolution info screen, adding one boolean query.
 */
package com.galtedor.ui.screens.home.editor.lowres

import com.galtedor.ui.screens.base.MvpPresenter

interface AboutLowResPresenter : MvpPresenter<AboutLowResView, Any> {
    fun isLowResAllowed(): Boolean
}
