package com.galtedor.domain.model.product

import android.os.Parcelable
import com.galtedor.domain.model.albums.Album
import com.galtedor.domain.model.singleprints.SinglePrint
import java.io.Serializable

/**
 * A product the user creates, which is either an album, a gift card or a single print.
 */
interface GaltedorProduct : Parcelable, Serializable {
    val id: Long?
    val externalId: Long?
    val lastEdited: Long
    val uid: String
    val uploadedUid: String?
    val productType: GaltedorProductType
    val userId: Long

    /**
     * This is a plain cast and throws ClassCastException when the product is not an Album. The
     * same applies to giftCard() and singlePrint().
     */
    fun album(): Album {
        return (this as Album)
    }
    fun giftCard(): GiftCard {
        return (this as GiftCard)
    }
    fun singlePrint(): SinglePrint{
        return (this as SinglePrint)
    }

}
