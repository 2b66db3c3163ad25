/*
 * Serializable album page holding its layout id, background color, and sticker, text-sticker and
 * photo metadata. Its uid is derived lazily from a hash of those elements.
 */
package com.galtedor.domain.model.albums

import com.galtedor.core.utils.HashUtils
import com.galtedor.domain.model.photo.PhotoMetadata
import com.galtedor.domain.model.product.uid
import com.galtedor.domain.model.sticker.StickerMetadata
import com.galtedor.domain.model.sticker.TextStickerMetadata
import com.google.gson.GsonBuilder

import java.io.Serializable

data class AlbumPage(
    val id: Long?,
    val uploadedUid: String?,
    val index: Int,
    val layoutExternalId: Long,
    val backgroundColor: Int,
    val stickersMetadata: List<StickerMetadata>,
    val textStickersMetadata: List<TextStickerMetadata>,
    val photoMetadatas: List<PhotoMetadata>
) : Serializable {

    /**
     * Transient, so the delegate is not serialized. The hash is computed once on first access and
     * then cached.
     */
    @delegate:Transient
    val uid by lazy {
        val uidElements = this.uid()
        // Identical elements produce identical JSON and so the same hash, giving equal pages the
        // same uid.
        HashUtils.hash(GsonBuilder().create().toJson(uidElements))
    }

    // Deserialization runs no constructor, so the page is rebuilt with a fresh uid delegate.
    private fun readResolve(): Any = copy()
}
