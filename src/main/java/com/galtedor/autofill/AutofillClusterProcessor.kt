/*
 * Turns photo lists into DateNode trees and into readable text for logging. mergePhotos wraps each
 * photo in a leaf node and folds the leaves into nested InternalNodes. describeClusters prints
 * each node's photo dates as year-month-day in the system time zone, and totalClusterSize adds up
 * the nodes' weights.
 */
package com.galtedor.autofill

import com.galtedor.autofill.model.AutofillPhoto
import kotlinx.datetime.Instant
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toLocalDateTime

internal fun List<AutofillPhoto>.describePhotos() = describePhotoDates()

internal fun List<DateNode>.describeClusters() = getStringRep()

internal val List<DateNode>.totalClusterSize get() = sumClusterSizes()

internal val List<AutofillPhoto>.node get() = mergePhotos()

private fun getDateStringRep(dates: List<Long>): String {
    return dates.map { Instant.fromEpochMilliseconds(it) }
        .joinToString { date ->
            date.toLocalDateTime(TimeZone.currentSystemDefault())
                .run { "$year-$monthNumber-$dayOfMonth" }
        }
}

/**
 * Throws if any photo has a null date, because of the non-null assertion.
 */
private fun List<AutofillPhoto>.describePhotoDates() = getDateStringRep(map { it.date!! })

private fun List<DateNode>.getStringRep(): String {
    val text = joinToString(",\n") { "(${it.photos.describePhotos()})" }
    return "[\n$text]"
}

private fun List<DateNode>.sumClusterSizes(): Long {
    return sumOf { it.weight }
}

/**
 * This is a left fold, so leaves A, B, C become ((A, B), C). Each parent is dated at the midpoint
 * of its children, e.g. dates 100 and 300 give 200. An empty list throws, since reduce has no
 * initial value.
 */
private fun Iterable<DateNode>.mergeAllClusters() = reduce { node1, node2 ->
    val date = node1.date + (node2.date - node1.date) / 2
    DateNode.InternalNode(
        date = date,
        childNodes = node1 to node2,
    )
}

private fun List<AutofillPhoto>.mergePhotos() = map(DateNode::LeafNode).mergeAllClusters()
