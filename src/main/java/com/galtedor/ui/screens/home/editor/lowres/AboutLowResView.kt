/*
 * Marker view interface for the low-resolution info screen, adding nothing to BaseView.
 */
package com.galtedor.ui.screens.home.editor.lowres

import com.galtedor.ui.screens.base.BaseView

interface AboutLowResView : BaseView
