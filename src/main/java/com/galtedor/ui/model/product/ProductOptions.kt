/*
 * Holds one product option for the UI and carries it across Android parcels. The Parcel
 * constructor must read fields in exactly the order writeToParcel writes them, or every later
 * field gets the wrong value. Price and weight travel as plain decimal strings and are rebuilt
 * with toBigDecimal.
 */
package com.galtedor.ui.model.product

import android.os.Parcel
import android.os.Parcelable
import com.galtedor.core.utils.readIntValue
import com.galtedor.core.utils.readLongValue
import com.galtedor.core.utils.readNullableString
import com.galtedor.core.utils.writeIntValue
import com.galtedor.core.utils.writeLongValue
import com.galtedor.core.utils.writeNullableString
import java.math.BigDecimal

data class ProductOptions(
    val idExternal: Long,
    val name: String,
    val image: String,
    val price: BigDecimal,
    val description: String,
    val enabled: Int,
    val weight: BigDecimal,
    val isAlbum: Int,
    val isSinglePrint: Int,
    val isCanvas: Int,
) : Parcelable {

    /**
     * Each string is asserted non-null with !!, so a parcel holding a null at any string position
     * throws NullPointerException here.
     */
    constructor(source: Parcel) : this(
        idExternal = source.readLongValue(),
        name = source.readNullableString()!!,
        image = source.readNullableString()!!,
        price = source.readNullableString()!!.toBigDecimal(),
        description = source.readNullableString()!!,
        enabled = source.readIntValue(),
        weight = source.readNullableString()!!.toBigDecimal(),
        isAlbum = source.readIntValue(),
        isSinglePrint = source.readIntValue(),
        isCanvas = source.readIntValue(),
    )

    override fun describeContents(): Int = 0

    /**
     * The Parcel is force-unwrapped, so a null dest throws NullPointerException before anything is
     * written.
     */
    override fun writeToParcel(dest: Parcel?, flags: Int) = with(dest!!) {
        writeLongValue(idExternal)
        writeNullableString(name)
        writeNullableString(image)
        // toPlainString writes the amount without exponent notation, so toBigDecimal in the Parcel
        // constructor can parse it back.
        writeNullableString(price.toPlainString())
        writeNullableString(description)
        writeIntValue(enabled)
        writeNullableString(weight.toPlainString())
        writeIntValue(isAlbum)
        writeIntValue(isSinglePrint)
        writeIntValue(isCanvas)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ProductOptions> = object : Parcelable.Creator<ProductOptions> {
            override fun createFromParcel(source: Parcel): ProductOptions =
                ProductOptions(source)

            override fun newArray(size: Int): Array<ProductOptions?> = kotlin.arrayOfNulls(size)
        }
    }

}
