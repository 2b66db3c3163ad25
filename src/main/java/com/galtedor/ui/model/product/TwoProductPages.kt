/*
 * Pairs a left product page with an optional right page. It makes the pair Parcelable by writing
 * and reading both pages in a fixed order through ParcelHelper.
 */
package com.galtedor.ui.model.product

import android.os.Parcel
import android.os.Parcelable

import com.galtedor.core.utils.ParcelHelper

data class TwoProductPages(
    val leftProductPage: ProductPage,
    val rightProductPage: ProductPage?
) : Parcelable {
    /**
     * Reads left then right, matching the write order; the left page is asserted non-null, so a
     * parcel holding null there throws.
     */
    constructor(parcel: Parcel) : this(
        ParcelHelper.readParcelable(
            parcel,
            ProductPage::class.java
        )!!,
        ParcelHelper.readParcelable(parcel, ProductPage::class.java)
    ) {
    }

    override fun writeToParcel(dest: Parcel?, flags: Int) {
        // dest is asserted non-null, and both slots use the nullable writer so each matches a
        // readParcelable call.
        ParcelHelper.writeNullableParcelable(dest!!, leftProductPage, flags)
        ParcelHelper.writeNullableParcelable(dest, rightProductPage, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TwoProductPages> = object : Parcelable.Creator<TwoProductPages> {
            override fun createFromParcel(source: Parcel): TwoProductPages? = TwoProductPages(source)
            override fun newArray(size: Int) = arrayOfNulls<TwoProductPages>(size)
        }
    }
}
