/*
 * Holds the fields shared by a single print without its pages or photos, and always reports
 * SINGLE_PRINT as its product type. It can cross a Parcel alone through CREATOR, using the same
 * field order SinglePrint writes minus size, paper, pages and photos. Because the uid needs page
 * data, reading it here throws, and SinglePrint overrides it.
 */
package com.galtedor.domain.model.product

import android.os.Parcel
import android.os.Parcelable

open class SinglePrintBasicInfo(
    override val id: Long?,
    override val externalId: Long?,
    override val uploadedUid: String?,
    override val userId: Long,
    override val ladiesPrint: Boolean,
    override val title: String,
    override val lastEdited: Long,
    override val isUploading: Boolean,
    override val physicalProductSubType: PhysicalProductSubType.SinglePrint
) : PhysicalProduct {

    override val productType: PhysicalProductType
        get() = PhysicalProductType.SINGLE_PRINT

    override val uid: String
        get() {
            // Reading uid on a plain instance, such as one created by CREATOR, throws
            // NotImplementedError.
            throw NotImplementedError("Pages are required to calculate the uid")
        }

    /**
     * Reads fields in exactly the order writeToParcel writes them.
     */
    private constructor(parcel: Parcel) : this(
        parcel.readInt().let {
            if (it == 0) {
                null
            } else {
                parcel.readLong()
            }
        },
        parcel.readInt().let {
            if (it == 0) {
                null
            } else {
                parcel.readLong()
            }
        },
        parcel.readString(),
        parcel.readLong(),
        parcel.readInt() != 0,
        parcel.readString()!!,
        parcel.readLong(),
        parcel.readInt() != 0,
        parcel.readParcelable<PhysicalProductSubType.SinglePrint>(SinglePrintBasicInfo::class.java.classLoader)!!
    )

    /**
     * SinglePrint overrides this without calling super, so changes here do not reach that
     * subclass's parcel layout.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        id.let {
            if (it == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                parcel.writeLong(it)
            }
        }
        externalId.let {
            if (it == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                parcel.writeLong(it)
            }
        }
        parcel.writeString(uploadedUid)
        parcel.writeLong(userId)
        parcel.writeInt(if (ladiesPrint) 1 else 0)
        parcel.writeString(title)
        parcel.writeLong(lastEdited)
        parcel.writeInt(if (isUploading) 1 else 0)
        // Written last, to match the final readParcelable in the constructor, which fails with a
        // null assertion if this is missing.
        parcel.writeParcelable(physicalProductSubType, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        /**
         * A private const in the companion compiles to a static field of the outer class, which is
         * where Java serialization looks up the version number.
         */
        private const val serialVersionUID: Long = 44L

        @JvmField
        val CREATOR: Parcelable.Creator<SinglePrintBasicInfo> =
            object : Parcelable.Creator<SinglePrintBasicInfo> {
                override fun createFromParcel(parcel: Parcel): SinglePrintBasicInfo {
                    return SinglePrintBasicInfo(parcel)
                }

                override fun newArray(size: Int): Array<SinglePrintBasicInfo?> {
                    return arrayOfNulls(size)
                }
            }
    }
}
