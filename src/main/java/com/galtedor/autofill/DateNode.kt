/*
 * Binary tree used to cluster photos by date. A leaf wraps one photo and takes that photo's date
 * with size 1. An internal node joins two children, adds their sizes and lists the first child's
 * photos before the second's.
 */
package com.galtedor.autofill

import com.galtedor.autofill.layoutops.sumDifferences
import com.galtedor.autofill.model.AutofillPhoto

sealed class DateNode(open val date: Long, val size: Int) {
    /**
     * Recomputed on each access from every photo below the node.
     */
    val weight: Long
        get() = medianDate().toLong() * size

    abstract val photos: List<AutofillPhoto>

    private fun medianDate(): Int {
        // Any photo with a null date throws here; leaves already require a date when they are
        // built.
        return photos.map { it.date!! }.sorted().sumDifferences()
    }

    data class LeafNode(val photo: AutofillPhoto) : DateNode(photo.date!!, 1) {
        override val photos: List<AutofillPhoto> get() = listOf(photo)
    }

    data class InternalNode(override val date: Long, val childNodes: Pair<DateNode, DateNode>) :
        DateNode(date, childNodes.first.size + childNodes.second.size) {
        override val photos: List<AutofillPhoto> get() = childNodes.first.photos + childNodes.second.photos
    }
}
