/*
 * Holds one product page for the UI and carries it across Android parcels. A page has nullable
 * ids, a size, an optional layout, a background color and three maps from Int keys to photo,
 * sticker and text sticker metadata. The Parcel constructor reads fields in the same order
 * writeToParcel writes them. Any change to one side needs the matching change on the other.
 */
package com.galtedor.ui.model.product

import android.os.Parcel
import android.os.Parcelable
import com.galtedor.core.utils.readIntParcelableMap
import com.galtedor.core.utils.readIntValue
import com.galtedor.core.utils.readNullableLong
import com.galtedor.core.utils.readNullableParcelable
import com.galtedor.core.utils.writeIntValue
import com.galtedor.core.utils.writeIntParcelableMap
import com.galtedor.core.utils.writeNullableLong
import com.galtedor.core.utils.writeNullableParcelable
import com.galtedor.ui.model.layout.Layout
import com.galtedor.ui.model.photo.PhotoMetadata
import com.galtedor.ui.model.sticker.StickerMetadata
import com.galtedor.ui.model.sticker.TextStickerMetadata

data class ProductPage(
    val id: Long?,
    val externalId: Long?,
    val width: Int,
    val height: Int,
    val layout: Layout?,
    val backgroundColor: Int,
    val photo: Map<Int, PhotoMetadata>,
    val sticker: Map<Int, StickerMetadata>,
    val textSticker: Map<Int, TextStickerMetadata>,
) : Parcelable {

    /**
     * All three metadata maps are asserted non-null with !!. A parcel that stored null for any of
     * them throws here, even though an empty map is fine.
     */
    constructor(source: Parcel) : this(
        id = source.readNullableLong(),
        externalId = source.readNullableLong(),
        width = source.readIntValue(),
        height = source.readIntValue(),
        layout = source.readNullableParcelable(Layout::class.java),
        backgroundColor = source.readIntValue(),
        photo = source.readIntParcelableMap(PhotoMetadata::class.java)!!,
        sticker = source.readIntParcelableMap(StickerMetadata::class.java)!!,
        textSticker = source.readIntParcelableMap(TextStickerMetadata::class.java)!!,
    )

    override fun describeContents() = 0

    /**
     * The Parcel is force-unwrapped, so a null dest throws NullPointerException.
     */
    override fun writeToParcel(dest: Parcel?, flags: Int) = with(dest!!) {
        writeNullableLong(id)
        writeNullableLong(externalId)
        writeIntValue(width)
        writeIntValue(height)
        // The incoming flags are passed to the nested layout and every metadata map, so they reach
        // each nested Parcelable.
        writeNullableParcelable(layout, flags)
        writeIntValue(backgroundColor)
        writeIntParcelableMap(photo, flags)
        writeIntParcelableMap(sticker, flags)
        writeIntParcelableMap(textSticker, flags)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ProductPage> = object : Parcelable.Creator<ProductPage> {
            override fun createFromParcel(source: Parcel): ProductPage = ProductPage(source)
            override fun newArray(size: Int): Array<ProductPage?> = arrayOfNulls(size)
        }
    }

}
