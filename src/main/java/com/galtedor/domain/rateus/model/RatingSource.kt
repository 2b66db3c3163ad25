/*
 * Places in the app a rating can come from, stored in RatingData.
 */
package com.galtedor.domain.rateus.model

enum class RatingSource {
    HOME,
    ORDER,
    LAUNCH
}
