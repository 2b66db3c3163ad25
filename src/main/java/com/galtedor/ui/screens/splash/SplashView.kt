/*
 * The splash view adds nothing beyond the base view type.
 */
package com.galtedor.ui.screens.splash

import com.galtedor.ui.screens.base.BaseView

interface SplashView : BaseView
