package com.galtedor.autofill.layoutops

import com.galtedor.autofill.LayoutTable
import com.galtedor.autofill.model.AutofillLayout
import com.galtedor.autofill.model.capacity
import kotlin.math.max
import kotlin.math.min

/**
 * Filters and extension functions that transform the available layouts into suitable filtered lists of layouts.
 */

/**
 * Filters all available layouts suitable for autofilling.
 */
fun List<AutofillLayout>.filterSuitableLayoutsForAutofill() = filter {
    // Slot count must be an allowed capacity for the layout's page kind; layouts without a score
    // are then dropped.
    it.slots.size in (if (it.isSinglePage)
        LayoutTable.singlePageCapacities()
    else LayoutTable.doublePageCapacities())
}.filter { it.score != null }

/**
 * Returns available photos count range for a spread.
 */
fun List<AutofillLayout>.getPhotosCountRange(): IntRange {
    val (singleSpreadLayouts, doubleSpreadLayouts) = partitionBySinglePage()

    // min() returns null on an empty list, so this throws without a non-cover single-page layout.
    val minSingleSpreadLayounCapacity = singleSpreadLayouts.map { it.capacity() }.min()!!
    val minDoubleSpreadLayounCapacity = doubleSpreadLayouts.map { it.capacity() }.min()!!

    val maxSingleSpreadLayounCapacity = singleSpreadLayouts.map { it.capacity() }.max()!!
    val maxDoubleSpreadLayounCapacity = doubleSpreadLayouts.map { it.capacity() }.max()!!

    // Two single pages fill one spread, so single capacities are doubled: singles 1..4 and doubles
    // 3..6 give 2..8.
    return (min(2 * minSingleSpreadLayounCapacity, minDoubleSpreadLayounCapacity)..max(
        2 * maxSingleSpreadLayounCapacity,
        maxDoubleSpreadLayounCapacity
    ))
}

/**
 * Generates all single/single layout pairs and all double layouts on their own, and returns the map with keys
 * as the summed capacity, and values as lists of all those combinations for a sum
 */
fun List<AutofillLayout>.groupByCapacity(): Map<Int, List<Pair<AutofillLayout, AutofillLayout?>>> {
    val (singleSpreadLayouts, doubleSpreadLayouts) = partitionBySinglePage()
    // Pairs are ordered, so (a, b) and (b, a) are both kept; a double layout is paired with null
    // and keyed by its own capacity.
    return (cartesianProduct(singleSpreadLayouts, singleSpreadLayouts).distinct() + cartesianProduct(doubleSpreadLayouts, listOf<AutofillLayout?>(null)))
        .groupBy { (c1, c2) -> c1.capacity() + (c2?.capacity() ?: 0) }
}

/**
 * Covers are excluded; first holds single-page layouts, second double-page layouts, and either may
 * be empty.
 */
private fun List<AutofillLayout>.partitionBySinglePage() =
    filter { !it.isCover }
        .groupBy { it.isSinglePage }
        .let { (it[true] ?: emptyList()) to (it[false] ?: emptyList()) }


/**
 * Divides every layout score by the highest non-null score.
 */
fun List<AutofillLayout>.sanitizeLayoutScores(): List<AutofillLayout> {
    // Throws if no layout has a score; scores 2, 4 and null become 0.5, 1 and null.
    val maxNotNullScore = this.mapNotNull { it.score }.max()!!
    return map {
        val maxScore = it.score
        it.copy(score = maxScore?.div(maxNotNullScore))
    }
}
