/*
 * Holds a sticker's placement on a page, with its left, top, height, list index and aspect ratio
 * alongside the sticker itself. It parcels that placement by nesting the sticker's own parcel
 * layout and converts it to and from the domain model. The writer and reader share one field
 * order: the id flag and optional id, then the sticker's fields, then left, top, height, index and
 * aspect ratio.
 */
package com.galtedor.ui.model.sticker

import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable

 class StickerMetadata(val id: Long?, val sticker: Sticker, var left :Float, var top :Float, var height :Float, var indexInList : Int, val aspectRatio :Float) :
    Serializable, Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // A leading 1 marks that an id follows, 0 that there is none
        if (id !=null){
            dest.writeInt(1)
            dest.writeLong(id)
        }
        else
        {
            dest.writeInt(0)
        }
        // The sticker is written inline rather than as a separate Parcelable, so the reader must
        // call Sticker.CREATOR at exactly this point in the stream.
        sticker.writeToParcel(dest, 0)
        dest.writeFloat(left)
        dest.writeFloat(top)
        dest.writeFloat(height)
        dest.writeInt(indexInList)
        dest.writeFloat(aspectRatio)
    }

    companion object CREATOR : Parcelable.Creator<StickerMetadata> {

        override fun createFromParcel(parcel: Parcel): StickerMetadata {

            val idFlag = parcel.readInt()
            val id = if (idFlag != 0) parcel.readLong() else null

            // Kotlin evaluates arguments in the order they are written, so these reads consume the
            // parcel in the same order writeToParcel produced it.
            return StickerMetadata(
                id= id,
                sticker = Sticker.CREATOR.createFromParcel(parcel),
                left = parcel.readFloat(),
                top = parcel.readFloat(),
                height = parcel.readFloat(),
                indexInList = parcel.readInt(),
                aspectRatio = parcel.readFloat()
            )
        }

        override fun newArray(size: Int): Array<StickerMetadata?> {
            return arrayOfNulls(size)
        }
    }
}

/**
 * The domain model's second and sixth arguments are filled with 0L and 0 because this type does
 * not carry them, and toUi does not read them back, so they are not kept across a round trip.
 */
fun StickerMetadata.toDomain(): com.galtedor.domain.model.sticker.StickerMetadata =
    com.galtedor.domain.model.sticker.StickerMetadata(
        id,
        0L,
        sticker.toDomain(),
        left,
        top,
        0,
        height,
        indexInList,
        aspectRatio
    )

/**
 * Only each placement's stickerMetadata is read and converted, and the result list keeps the input
 * order.
 */
fun List<UiStickerPlacement>.toDomainMetadara(): List<com.galtedor.domain.model.sticker.StickerMetadata> {
    return map { it.toDomainMetadata() }
}
fun UiStickerPlacement.toDomainMetadata(): com.galtedor.domain.model.sticker.StickerMetadata {
    return this.stickerMetadata.toDomain()
}
fun com.galtedor.domain.model.sticker.StickerMetadata.toUi(): StickerMetadata =
    StickerMetadata(
        id = id,
        sticker = sticker.toUi(),
        left = left,
        top = top,
        height = height,
        indexInList = indexInList,
        aspectRatio = aspectRatio
    )
fun List<StickerMetadata>.toDomain(): List<com.galtedor.domain.model.sticker.StickerMetadata> {
    return map { it.toDomain() }
}

fun List<com.galtedor.domain.model.sticker.StickerMetadata>.toUi(): List<StickerMetadata> {
    return map { it.toUi() }
}
