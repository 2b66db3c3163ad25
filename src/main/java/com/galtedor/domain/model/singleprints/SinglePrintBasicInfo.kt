/*
 * Holds the summary fields shared by single-print products, passes them to BaseProduct, and gives
 * them a hand-written Parcelable layout. createFromParcel reads fields in exactly the order
 * writeToParcel writes them, with an int flag before each nullable long. This layout carries no
 * pages, size or paper, so it differs from SinglePrint's, and a parcel must be read back with the
 * CREATOR of the class that wrote it.
 */
package com.galtedor.domain.model.singleprints

import android.os.Parcel
import android.os.Parcelable
import com.galtedor.domain.model.BaseProduct
import com.galtedor.domain.model.product.ProductSubType
import java.io.Serializable

open class SinglePrintBasicInfo constructor(
        override val id: Long?,
        open val externalId: Long?,
        override val uploadedUid: String?,
        open val userId: Long,
        override val ladiesPrint: Boolean,
        override val title: String,
        override val lastEdited: Long,
        override val isUploading: Boolean,
        open val singlePrintType: ProductSubType.SinglePrint
) : BaseProduct(id, singlePrintType, lastEdited, isUploading, uploadedUid, ladiesPrint, title), Serializable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SinglePrintBasicInfo> = object : Parcelable.Creator<SinglePrintBasicInfo> {
            override fun createFromParcel(`in`: Parcel): SinglePrintBasicInfo {
                // Flag 0 means the id was null; otherwise the long follows.
                val id = if (`in`.readInt() != 0) `in`.readLong() else null
                val externalId = if (`in`.readInt() != 0) `in`.readLong() else null
                val uploadedUid = `in`.readString()
                val userId = `in`.readLong()
                val ladiesPrint = `in`.readInt() != 0
                val title = `in`.readString()!!
                val lastEdited = `in`.readLong()
                val isUploading = `in`.readInt() != 0
                // readParcelable uses this class's loader to find ProductSubType.SinglePrint, and
                // the non-null assertion makes a missing value throw.
                val albumSpread2Page = `in`.readParcelable<ProductSubType.SinglePrint>(SinglePrintBasicInfo::class.java.classLoader)!!
                return SinglePrintBasicInfo(id, externalId, uploadedUid, userId, ladiesPrint, title, lastEdited, isUploading, albumSpread2Page)
            }

            override fun newArray(size: Int): Array<SinglePrintBasicInfo?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The value is copied into a local because an open property cannot be smart-cast to
        // non-null.
        val id = this.id
        if (id != null) {
            dest.writeInt(1)
            dest.writeLong(id)
        } else dest.writeInt(0)
        val externalId = this.externalId
        if (externalId != null) {
            dest.writeInt(1)
            dest.writeLong(externalId)
        } else dest.writeInt(0)
        dest.writeString(uploadedUid)
        dest.writeLong(userId)
        dest.writeInt(if (ladiesPrint) 1 else 0)
        dest.writeString(title)
        dest.writeLong(lastEdited)
        dest.writeInt(if (isUploading) 1 else 0)
        // The product type is written last, matching the final read in createFromParcel.
        dest.writeParcelable(singlePrintType, flags)
    }

}
