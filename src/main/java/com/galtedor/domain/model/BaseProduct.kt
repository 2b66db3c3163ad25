/*
 * Shared product model that travels through both Java serialization and Android Parcelable, with a
 * lazily computed hashed uid. The uid getter uses productType (derived from productSubType) to
 * cast itself to Album or SinglePrint. It converts that subtype's uid() to JSON with Gson, hashes
 * it with HashUtils, and caches the hash under the instance lock. writeToParcel and
 * Creator.createFromParcel must keep the same field order, because the parcel carries no field
 * names.
 */
package com.galtedor.domain.model

import android.os.Parcel
import android.os.Parcelable
import com.galtedor.core.utils.HashUtils
import com.galtedor.domain.model.albums.Album
import com.galtedor.domain.model.product.ProductSubType
import com.galtedor.domain.model.product.ProductType
import com.galtedor.domain.model.product.uid
import com.galtedor.domain.model.singleprints.SinglePrint
import com.google.gson.GsonBuilder
import java.io.Serializable

open class BaseProduct(
    open val id: Long?,
    open val productSubType: ProductSubType,
    open val lastEdited: Long,
    open val isUploading: Boolean,
    open val uploadedUid: String?,
    open val ladiesPrint: Boolean,
    open val title: String,
) : Serializable, Parcelable {

    /**
     * Kept out of Java serialization, so a deserialized product recomputes the hash on first
     * access.
     */
    @Transient
    private var _uid: String? = null

    // Computed once from the JSON form of the product's uid and cached
    val uid
        get() = synchronized(this) {
            if (_uid == null) {
                val gson = GsonBuilder().create()
                // The cast requires the instance to be the subclass matching its product type;
                // otherwise it throws ClassCastException.
                val json = when (productType) {
                    ProductType.ALBUM -> gson.toJson(album().uid())
                    ProductType.SINGLE_PRINT -> gson.toJson(singlePrint().uid())
                }
                _uid = HashUtils.hash(json)
            }
            _uid!!
        }

    fun album(): Album {
        return this as Album
    }

    fun singlePrint(): SinglePrint {
        return this as SinglePrint
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * A null id is written as a 0 flag with no value, and a non-null id as a 1 flag followed by
     * the long; booleans are written as 1 or 0 ints.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        val id = this.id
        if (id != null) {
            parcel.writeInt(1)
            parcel.writeLong(id)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeParcelable(productSubType, flags)
        parcel.writeLong(lastEdited)
        parcel.writeInt(if (isUploading) 1 else 0)
        parcel.writeString(uploadedUid)
        parcel.writeInt(if (ladiesPrint) 1 else 0)
        parcel.writeString(title)
    }

    class Creator : Parcelable.Creator<BaseProduct> {
        override fun createFromParcel(parcel: Parcel): BaseProduct {
            // Reads fields in writeToParcel's order and always builds a plain BaseProduct, never a
            // subclass; a null title makes the !! throw.
            return BaseProduct(
                if (parcel.readInt() != 0) parcel.readLong() else null,
                parcel.readParcelable<ProductSubType>(BaseProduct::class.java.classLoader)!!,
                parcel.readLong(),
                parcel.readInt() != 0,
                parcel.readString(),
                parcel.readInt() != 0,
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<BaseProduct?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<BaseProduct> = Creator()
    }
}
