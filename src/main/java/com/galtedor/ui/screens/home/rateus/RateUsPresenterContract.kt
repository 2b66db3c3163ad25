package com.galtedor.ui.screens.home.rateus

import com.galtedor.ui.screens.home.RatingRequestListener

/**
 * Presenter of the rate us popup.
 */
interface RateUsPresenterContract : RatingRequestListener
