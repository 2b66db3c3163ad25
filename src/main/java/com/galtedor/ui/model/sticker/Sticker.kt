/*
 * Defines the UI-side sticker, makes it Parcelable so it can be passed through Android parcels,
 * and maps it to and from the domain sticker, one item or a whole list at a time. The parcel
 * layout is id, image URI, aspect ratio, then the category's enum name, and createFromParcel must
 * read them in that same order.
 */
package com.galtedor.ui.model.sticker

import android.os.Parcel
import android.os.Parcelable
import com.galtedor.domain.model.sticker.StickerCategory

data class Sticker(val stickerId: Long, val imageUri: String, val aspectRatio: Float, val stickerCategory: StickerCategory):Parcelable{
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(stickerId)
        dest.writeString(imageUri)
        dest.writeFloat(aspectRatio)
        // The category is stored by enum name, so on read valueOf throws IllegalArgumentException
        // if the name is not a StickerCategory constant, and a null string fails at the !!
        // assertion.
        dest.writeString(stickerCategory.name)
    }
    companion object CREATOR : Parcelable.Creator<Sticker> {

         override fun createFromParcel(parcel: Parcel): Sticker {
            return Sticker(
                parcel.readLong(),
                parcel.readString()!!,
                parcel.readFloat(),
                StickerCategory.valueOf(parcel.readString()!!)
            )
        }

         override fun newArray(size: Int): Array<Sticker?> {
            return arrayOfNulls(size)
        }
    }

}
/**
 * The domain field is called category while this one is stickerCategory; all four values pass
 * through unchanged.
 */
fun Sticker.toDomain(): com.galtedor.domain.model.sticker.Sticker {
    return com.galtedor.domain.model.sticker.Sticker(stickerId, imageUri, aspectRatio, stickerCategory)
}
fun com.galtedor.domain.model.sticker.Sticker.toUi(): Sticker {
    return Sticker(stickerId, imageUri, aspectRatio, category)
}

fun List<Sticker>.toDomain(): List<com.galtedor.domain.model.sticker.Sticker> {
    return map { it.toDomain() }
}

fun List<com.galtedor.domain.model.sticker.Sticker>.toUi(): List<Sticker> {
    return map { it.toUi() }
}
