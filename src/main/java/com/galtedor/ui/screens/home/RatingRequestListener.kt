/*
 * Callback for a request to rate, tagged with its RatingSource.
 */
package com.galtedor.ui.screens.home

import com.galtedor.domain.rateus.model.RatingSource

interface RatingRequestListener {
    fun onRatingRequested(source: RatingSource)
}
