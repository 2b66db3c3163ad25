/*
 * Carries a coupon's details to the UI and flattens them into a Parcel, nesting each CouponInfo
 * through that class's own Parcelable methods. The secondary constructor consumes exactly the
 * sequence that writeToParcel produces, so the two must change together.
 */
package com.galtedor.ui.model.referralprogram

import android.os.Parcel
import android.os.Parcelable
import java.util.Date

/**
 * Coupon details object.
 *
 * @param couponType Coupon type.
 * @param couponName Coupon name.
 * @param couponCode Coupon code.
 * @param couponDescription Coupon description.
 * @param couponInfos Coupon infos.
 * @param couponExpirationDate Expiration date of a coupon.
 */
data class CouponDetails(
    val couponType: String,
    val couponName: String?,
    val couponCode: String?,
    val couponDescription: String?,
    val couponInfos: List<CouponInfo>,
    val couponExpirationDate: Date?
) : Parcelable {

    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        arrayListOf<CouponInfo>().apply {
            // The list arrives as a count followed by that many entries; a count of 2 makes two
            // createFromParcel calls, each consuming one coupon's five values.
            repeat(parcel.readInt()) {
                add(CouponInfo.CREATOR.createFromParcel(parcel))
            }
        },
        parcel.readSerializable() as Date?
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(couponType)
        parcel.writeString(couponName)
        parcel.writeString(couponCode)
        parcel.writeString(couponDescription)
        // The size goes first so the reader knows how many nested entries follow; an empty list
        // writes only 0.
        parcel.writeInt(couponInfos.size)
        couponInfos.forEach { it.writeToParcel(parcel, 0) }
        // The expiration date is written last and must stay the last value the constructor reads;
        // null is allowed.
        parcel.writeSerializable(couponExpirationDate)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<CouponDetails> {
        override fun createFromParcel(parcel: Parcel): CouponDetails = CouponDetails(parcel)

        override fun newArray(size: Int): Array<CouponDetails?> = arrayOfNulls(size)
    }
}
