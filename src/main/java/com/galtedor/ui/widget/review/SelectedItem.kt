/*
 * Parcelable record of which photo, sticker or text sticker is selected, by page and item index,
 * plus whether it is editable.
 */
package com.galtedor.ui.widget.review

import android.os.Parcel
import android.os.Parcelable
import com.galtedor.core.utils.ParcelHelper
import com.galtedor.core.utils.readNullableString

/**
 * Representation of a selected item
 */
data class SelectedItem(val type: ItemType, val pageIndex: Int, val itemIndex: Int, val isEditable: Boolean = false) : Parcelable {

  /**
   * Reads fields in the order writeToParcel writes them; a null or unknown type name throws.
   */
  constructor(parcel: Parcel) : this(
    ItemType.valueOf(parcel.readNullableString()!!),
    ParcelHelper.readInt(parcel),
    ParcelHelper.readInt(parcel),
    ParcelHelper.readInt(parcel) != 0
  )

  override fun writeToParcel(parcel: Parcel?, flags: Int) {
    ParcelHelper.writeNullableString(parcel!!, type.name)
    ParcelHelper.writeInt(parcel, pageIndex)
    ParcelHelper.writeInt(parcel, itemIndex)
    // The boolean is written as an int, 1 for true and 0 for false; reading treats any nonzero
    // value as true.
    ParcelHelper.writeInt(parcel, if (isEditable) 1 else 0)
  }

  override fun describeContents(): Int = 0

  /**
   * Types of items that can be selected
   */
  enum class ItemType {
    PHOTO, STICKER, TEXT_STICKER
  }

  companion object {
    @JvmField
    val CREATOR: Parcelable.Creator<SelectedItem> = object : Parcelable.Creator<SelectedItem> {
      override fun createFromParcel(source: Parcel): SelectedItem = SelectedItem(source)

      override fun newArray(size: Int): Array<SelectedItem?> = arrayOfNulls(size)
    }
  }
}
