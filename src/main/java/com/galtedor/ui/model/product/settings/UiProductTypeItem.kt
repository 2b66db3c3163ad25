/*
 * Holds one product type entry for the UI and lets Android pass it between components:
 * writeToParcel flattens the fields into a Parcel, and the secondary constructor, reached through
 * CREATOR, reads them back in the same fixed order.
 */
package com.galtedor.ui.model.product.settings

import android.os.Parcel
import android.os.Parcelable
import com.galtedor.domain.model.product.ProductType
import java.math.BigDecimal

data class UiProductTypeItem(
    val id: Long,
    val title: String?,
    val subtitle: String?,
    var price: BigDecimal?,
    val imageUri: String?,
    val previewImageUri: String?,
    val tag: String?,
    val type: ProductType,
    val albumRelativeId: Long
) : Parcelable {

    /**
     * Reads must follow the exact order of writeToParcel, since a Parcel has no field names;
     * adding a field means changing both in step.
     */
    constructor(parcel: Parcel) : this(
        parcel.readLong(),
        parcel.readString(),
        parcel.readString(),
        parcel.readSerializable() as BigDecimal?,
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        ProductType.valueOf(parcel.readString()!!),
        parcel.readLong()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeString(title)
        parcel.writeString(subtitle)
        // price is written as a Serializable, so a null price survives the round trip and is cast
        // back to BigDecimal?.
        parcel.writeSerializable(price)
        parcel.writeString(imageUri)
        parcel.writeString(previewImageUri)
        parcel.writeString(tag)
        parcel.writeString(type.name)
        parcel.writeLong(albumRelativeId)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<UiProductTypeItem> {
        override fun createFromParcel(parcel: Parcel): UiProductTypeItem =
            UiProductTypeItem(parcel)

        override fun newArray(size: Int): Array<UiProductTypeItem?> =
            arrayOfNulls(size)
    }
}
