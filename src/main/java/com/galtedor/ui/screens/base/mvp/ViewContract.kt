/*
 * Marker view type extending MvpView, used as the view bound throughout.
 */
package com.galtedor.ui.screens.base.mvp

import com.syrabex.android.mvp.MvpView

interface ViewContract : MvpView
