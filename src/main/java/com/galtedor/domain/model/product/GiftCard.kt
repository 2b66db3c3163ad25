/*
 * Holds a gift card as an immutable product value and moves it across Android parcels.
 * writeToParcel and CREATOR.createFromParcel must handle the same fields in the same order, and
 * each nullable long carries a presence flag. The uid is derived lazily by hashing a JSON form of
 * uid() and is cached per instance.
 */
package com.galtedor.domain.model.product

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.GsonBuilder

import com.galtedor.ui.utils.helpers.Md5Hasher

import java.math.BigDecimal

data class GiftCard(
    override val id: Long?,
    override val lastEdited: Long,
    override val userId: Long,
    override val externalId: Long?,
    override val uploadedUid: String?,
    val amount: BigDecimal,
    val currencyCode: String,
    val sender: String,
    val receiver: String,
    val message: String,
    val email: String
) : DigitalProduct {

    // Cached lazily; kept out of serialization
    @Transient
    private var _uid: String? = null

    /**
     * Computed on first access under this object's lock, so concurrent readers hash only once;
     * later calls return the cached string. Instances made by copy() or by unparceling start with
     * no cache and hash again.
     */
    override val uid: String
        get() = synchronized(this) {
            if (_uid == null) {
                _uid = Md5Hasher.hashMd5(GsonBuilder().create().toJson(uid()))
            }
            _uid!!
        }

    override val productType: DigitalProductType
        get() = DigitalProductType.GIFT_CARD

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // A null long is written as a 0 flag alone, and any other value as a 1 flag followed by
        // the value. For example, id 42 writes 1 then 42.
        if (id == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeLong(id)
        }
        dest.writeLong(lastEdited)
        dest.writeLong(userId)
        if (externalId == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeLong(externalId)
        }
        dest.writeString(uploadedUid)
        dest.writeSerializable(amount)
        dest.writeString(currencyCode)
        dest.writeString(sender)
        dest.writeString(receiver)
        dest.writeString(message)
        dest.writeString(email)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<GiftCard> {
            // Reads fields in exactly the write order, checking each flag before reading a long.
            // The !! on the non-null strings asserts that they were written.
            override fun createFromParcel(source: Parcel) = GiftCard(
                if (source.readInt() == 0) null else source.readLong(),
                source.readLong(),
                source.readLong(),
                if (source.readInt() == 0) null else source.readLong(),
                source.readString(),
                source.readSerializable() as BigDecimal,
                source.readString()!!,
                source.readString()!!,
                source.readString()!!,
                source.readString()!!,
                source.readString()!!
            )

            override fun newArray(size: Int) = arrayOfNulls<GiftCard>(size)
        }
    }
}
