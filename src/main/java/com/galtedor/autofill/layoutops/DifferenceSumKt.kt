package com.galtedor.autofill.layoutops

/**
 * Utility which sums all difference between sequential elements of List.
 */
fun List<Long>.sumDifferences() = (0..size - 2).map {
    // Telescopes to last minus first; lists shorter than two give 0.
    this[it + 1] - this[it]
}.sum().toInt()
