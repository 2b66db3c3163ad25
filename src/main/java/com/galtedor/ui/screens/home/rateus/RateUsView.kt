package com.galtedor.ui.screens.home.rateus

/**
 * View attached to the rate us presenter.
 */
interface RateUsView
