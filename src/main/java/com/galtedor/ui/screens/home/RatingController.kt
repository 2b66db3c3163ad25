package com.galtedor.ui.screens.home

/**
 * The host activity as the screens see it when they ask for a rating.
 */
typealias RatingController = RatingRequestListener
