/*
 * Holds a version split into optional major, minor and patch numbers plus a suffix. It orders
 * versions numerically and prints them back as text.
 */
package com.galtedor.device.utils

import kotlin.text.Regex

data class StructuredVersionName(
    val major: Int?,
    val minor: Int?,
    val patch: Int?,
    val suffix: String?
) : Comparable<StructuredVersionName> {

    companion object {
        /**
         * Missing parts compare as 0 and the suffix is ignored, so 1.2, 1.2.0 and 1.2.0-rc all
         * compare as equal.
         */
        private val COMPARATOR = compareBy<StructuredVersionName> { v -> v.major ?: 0 }
            .thenBy { v -> v.minor ?: 0 }
            .thenBy { v -> v.patch ?: 0 }
        private val VERSION_REGEX = Regex("(\\d).(\\d).(\\d)[-.]?(.*)")
    }

    override fun compareTo(other: StructuredVersionName): Int =
        COMPARATOR.compare(this, other)

    override fun toString(): String =
        "$major.$minor${patch?.let { ".$it" } ?: ""}${suffix?.let { "-$it" } ?: ""}"
}
