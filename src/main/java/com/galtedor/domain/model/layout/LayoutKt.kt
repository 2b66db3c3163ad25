@file:JvmName("LayoutKt")

package com.galtedor.domain.model.layout

/**
 * Return first layout from this list where equal [id] and layout type in [types];
 * [sizeId] and [coverId] match when either side is null
 * */
fun List<Layout>.findLayout(id: Long, sizeId: Long?, coverId: Long?, types: Set<LayoutType>): Layout? {
    // Null on either side acts as a wildcard. Among several matches, list order decides, and an
    // empty types set never matches.
    return firstOrNull {
        it.id == id && types.contains(it.layoutType) &&
            (sizeId == null || it.sizeId == null || sizeId == it.sizeId) &&
            (coverId == null || it.coverId == null || coverId == it.coverId)
    }
}
