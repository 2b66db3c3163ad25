package com.galtedor.domain.model.product

import com.galtedor.core.utils.HashUtils
import com.galtedor.domain.model.layout.Layout
import com.galtedor.domain.model.photo.PhotoMetadata
import com.galtedor.domain.model.sticker.StickerMetadata
import com.galtedor.domain.model.sticker.TextStickerMetadata
import com.google.gson.GsonBuilder

data class ProductPage(
    val id: Long?,
    val externalId: Long?,
    val width: Int,
    val height: Int,
    val layout: Layout?,
    val backgroundColor: Int,
    val photo: Map<Int, PhotoMetadata>,
    val sticker: Map<Int, StickerMetadata>,
    val textSticker: Map<Int, TextStickerMetadata>
) {
    /**
     * Declared outside the constructor, so equals, hashCode, toString and copy ignore it, and a
     * copy starts with no cached value.
     */
    @Transient
    private var _uid: String? = null

    // Hash of the page's JSON form, computed once and cached
    val uid: String
        get() = synchronized(this) {
            if (_uid == null) {
                val hashData = GsonBuilder().create().toJson(this.uid())
                _uid = HashUtils.hash(hashData)
            }
            _uid!!
        }
}
