package com.galtedor.autofill

import com.galtedor.autofill.layoutops.sumDifferences
import com.galtedor.autofill.model.Photo2

/**
 * Every photo under a node must have a date, or the !! casts throw.
 */
sealed class DateNode(open val date: Long, val size: Int) {
    /**
     * Weight is the sumDifferences value of the sorted dates times the node's photo count.
     */
    val weight: Long
        get() = medianDate().toLong() * size

    abstract val photos: List<Photo2>

    private fun medianDate(): Int {
        return photos.map { it.date!! }.sorted().sumDifferences()
    }

    data class LeafPhoto(val photo: Photo2) : DateNode(photo.date!!, 1) {
        override val photos: List<Photo2> get() = listOf(photo)
    }

    data class Internal(override val date: Long, val children: Pair<DateNode, DateNode>) :
        DateNode(date, children.first.size + children.second.size) {
        /**
         * Photos keep the order of first child, then second child.
         */
        override val photos: List<Photo2> get() = children.first.photos + children.second.photos
    }
}
