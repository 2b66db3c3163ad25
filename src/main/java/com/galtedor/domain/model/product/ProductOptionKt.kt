/*
 * Recognises the ladies print, gift wrapping and album box options by fixed idExternal values, and
 * picks the first such option from a set, or null if the set has none.
 */
@file:JvmName("ProductOptionKt")

package com.galtedor.domain.model.product

fun ProductOptions.isLadiesPrint(): Boolean {
    return 22L == this.idExternal
}

fun Set<ProductOptions>.getLadiesPrintOption(): ProductOptions? {
    return this.firstOrNull { it.isLadiesPrint() }
}

fun ProductOptions.isGiftWrapping(): Boolean {
    return 23L == this.idExternal
}

fun Set<ProductOptions>.getGiftOption(): ProductOptions? {
    return this.firstOrNull { it.isGiftWrapping() }
}

fun ProductOptions.isAlbumBox(): Boolean {
    return 24L == this.idExternal
}

fun Set<ProductOptions>.getBoxOption(): ProductOptions? {
    return this.firstOrNull { it.isAlbumBox() }
}
