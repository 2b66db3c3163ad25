package com.galtedor.ui.model.referralprogram

import android.os.Parcel
import android.os.Parcelable
import java.math.BigDecimal

/**
 * Coupon object.
 *
 * @param couponId Coupon identifier.
 * @param currencyCode Currency code.
 * @param couponAmount Coupon amount.
 * @param couponMinimumOrder Minimum order amount for a coupon to apply.
 * @param couponMaximumOrder Maximum order amount for a coupon to apply.
 */
data class CouponInfo(
    val couponId: Long,
    val currencyCode: String,
    val couponAmount: BigDecimal,
    val couponMinimumOrder: BigDecimal,
    val couponMaximumOrder: BigDecimal? = null
) : Parcelable {

    /**
     * Order is id, currency, amount, minimum, then maximum. Amount and minimum are cast to
     * non-null BigDecimal, so a null there fails on read.
     */
    constructor(parcel: Parcel) : this(
        parcel.readLong(),
        parcel.readString()!!,
        parcel.readSerializable() as BigDecimal,
        parcel.readSerializable() as BigDecimal,
        parcel.readSerializable() as BigDecimal?,
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(couponId)
        parcel.writeString(currencyCode)
        parcel.writeSerializable(couponAmount)
        parcel.writeSerializable(couponMinimumOrder)
        // Written last and may be null, which matches the constructor default.
        parcel.writeSerializable(couponMaximumOrder)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<CouponInfo> {
        override fun createFromParcel(parcel: Parcel): CouponInfo = CouponInfo(parcel)

        override fun newArray(size: Int): Array<CouponInfo?> = arrayOfNulls(size)
    }
}
