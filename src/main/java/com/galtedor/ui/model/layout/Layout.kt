/*
 * Holds a layout's fields as a UI model that Gson maps by the serialized names and that Android
 * can pass through a Parcel. writeToParcel writes the seven fields in a fixed order, and the
 * Parcel constructor, reached through CREATOR, reads them back in that same order, so both must
 * change together.
 */
package com.galtedor.ui.model.layout

import android.os.Parcel
import android.os.Parcelable
import com.galtedor.core.utils.readBoolean
import com.galtedor.core.utils.readInt
import com.galtedor.core.utils.readLong
import com.galtedor.core.utils.readNullableLong
import com.galtedor.core.utils.readNullableString
import com.galtedor.core.utils.writeBoolean
import com.galtedor.core.utils.writeInt
import com.galtedor.core.utils.writeLong
import com.galtedor.core.utils.writeNullableLong
import com.galtedor.core.utils.writeNullableString
import com.galtedor.domain.model.layout.LayoutType
import com.google.gson.annotations.SerializedName

data class Layout(
    @SerializedName("id")
    val id: Long,
    @SerializedName("name")
    val name: String,
    @SerializedName("layoutId")
    val layoutId: Int,
    @SerializedName("layoutType")
    val layoutType: LayoutType,
    @SerializedName("canChangeBackgroundColor")
    val canChangeBackgroundColor: Boolean,
    @SerializedName("sizeId")
    val sizeId: Long?,
    @SerializedName("coverId")
    val coverId: Long?
) : Parcelable {
    /**
     * Reads the fields in writeToParcel's order. name and layoutType are read as nullable strings
     * and forced non-null, so a null in either slot throws; valueOf also throws if the stored name
     * matches no LayoutType constant.
     */
    constructor(parcel: Parcel) : this(
        readLong(parcel),
        readNullableString(parcel)!!,
        readInt(parcel),
        LayoutType.valueOf(readNullableString(parcel)!!),
        readBoolean(parcel),
        readNullableLong(parcel),
        readNullableLong(parcel)
    )

    override fun writeToParcel(parcel: Parcel?, flags: Int) {
        // A null parcel throws a NullPointerException here, before anything is written.
        parcel!!
        writeLong(parcel, id)
        writeNullableString(parcel, name)
        writeInt(parcel, layoutId)
        // Stored by name rather than ordinal, so reordering the constants leaves old parcels
        // readable, but renaming one breaks valueOf on read.
        writeNullableString(parcel, layoutType.name)
        writeBoolean(parcel, canChangeBackgroundColor)
        writeNullableLong(parcel, sizeId)
        writeNullableLong(parcel, coverId)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Layout> = object : Parcelable.Creator<Layout> {
            override fun createFromParcel(parcel: Parcel): Layout {
                return Layout(parcel)
            }

            override fun newArray(size: Int): Array<Layout?> {
                return arrayOfNulls(size)
            }
        }
    }

}
