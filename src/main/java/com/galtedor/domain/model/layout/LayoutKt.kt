@file:JvmName("LayoutKt")

package com.galtedor.domain.model.layout

/**
 * Return first layout from this list where equal [layoutId] and layout type in [allowedLayoutTypes];
 * [sizeId] and [coverId] match when either side is null
 * */
fun List<Layout>.findLayout(layoutId: Long, sizeId: Long?, coverId: Long?, allowedLayoutTypes: Set<LayoutType>): Layout? {
    // Null on either side acts as a wildcard. Among several matches, list order decides, and an
    // empty types set never matches.
    return firstOrNull {
        it.id == layoutId && allowedLayoutTypes.contains(it.layoutType) &&
            (sizeId == null || it.sizeId == null || sizeId == it.sizeId) &&
            (coverId == null || it.coverId == null || coverId == it.coverId)
    }
}

/**
 * The same search as [List.findLayout], called with the list as first argument.
 */
@JvmName("findLayoutIn")
fun findLayout(
    allLayouts: List<Layout>,
    layoutExternalId: Long,
    sizeId: Long?,
    albumCoverId: Long?,
    filterLayoutTypes: Set<LayoutType>
): Layout? = allLayouts.findLayout(layoutExternalId, sizeId, albumCoverId, filterLayoutTypes)
