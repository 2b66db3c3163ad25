/*
 * Ranks a possible merge of two adjacent DateNodes, so the cheapest merge sorts first. Cost grows
 * with the date span times the merged size and is multiplied when the merge passes
 * maxClusterSize.last, the only bound used.
 */
package com.galtedor.autofill

data class DateDiff(
    val node1: DateNode,
    val node2: DateNode,
    val index: Int,
    val maxClusterSize: IntRange
) : Comparable<DateDiff> {
    // Merges that exceed the maximum cluster size get a large penalty.
    private val cost = dateSpan * clusterSize * if (clusterSize > maxClusterSize.last) 13824000L else 1L
    val dateSpan: Long get() = node2.date - node1.date

    val clusterSize: Int get() = node1.size + node2.size

    /**
     * Equal costs fall back to smaller span, then smaller size, then lower index, so two diffs
     * compare equal only when all four match.
     */
    override fun compareTo(other: DateDiff): Int = when {
        cost != other.cost -> cost.compareTo(other.cost)
        dateSpan != other.dateSpan -> dateSpan.compareTo(other.dateSpan)
        clusterSize != other.clusterSize -> clusterSize.compareTo(other.clusterSize)
        else -> index.compareTo(other.index)
    }
}
