/*
 * Fixed table of nullable integers keyed by layout id, together with two capacity ranges for
 * single and double pages.
 */
package com.galtedor.autofill

object LayoutTable {
    val smallRange = 1..5
    val largeRange = 2..10

    /**
     * Ids such as 23 and 27 are absent, so map[id] returns null for them as well as for entries
     * stored as null; only containsKey tells the two apart.
     */
    val pageCounts: Map<Long, Int?> = mapOf(
        1L to 2,
        2L to 3,
        3L to 1,
        4L to 1,
        5L to 2,
        6L to 2,
        7L to 2,
        8L to 1,
        9L to null,
        10L to 1,
        11L to 1,
        12L to 1,
        13L to 1,
        14L to 1,
        15L to 2,
        16L to 2,
        17L to null,
        18L to 1,
        19L to 1,
        20L to 2,
        21L to 1,
        22L to 1,
        24L to null,
        25L to 3,
        26L to 1,
        29L to 1,
        30L to 1,
        31L to 1,
        33L to 3,
        34L to null,
        35L to null,
        36L to null,
        37L to 2,
        38L to null,
        39L to null,
    )

    /** Scores by layout id; a null score marks a layout that autofill must not use. */
    fun layoutScores(): Map<Long, Int?> = pageCounts

    /**
     * Returns the same range object as smallRange, and doublePageCapacities returns largeRange.
     */
    fun singlePageCapacities(): IntRange = smallRange

    fun doublePageCapacities(): IntRange = largeRange
}
