/*
 * Possible rating outcomes in the rate-us feature, including an UNKNOWN value.
 */
package com.galtedor.domain.rateus.model

enum class Rating {
    LIKE,
    DISLIKE,
    RATED,
    UNKNOWN
}
