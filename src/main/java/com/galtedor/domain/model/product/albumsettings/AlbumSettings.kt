/*
 * Holds an album product's page limits, delivery details and catalogue lists, and derives photo
 * limits, usable sizes and a default cover and paper from them. The object travels either as a
 * Parcel, written by writeToParcel and rebuilt by Creator in the same field order, or through Java
 * serialization.
 */
package com.galtedor.domain.model.product.albumsettings

import android.os.Parcel
import android.os.Parcelable
import com.galtedor.domain.model.product.ProductSettings
import java.io.Serializable

data class AlbumSettings(
    val minPages: Int,
    val maxPages: Int,
    val deliveryTime: String,
    val deliveryCountryCode: String,
    val deliveryCountryName: String,
    val albumSizes: List<AlbumSizeInfo>,
    val albumCoversList: List<AlbumCoverInfo>,
    val albumPaperList: List<AlbumPaperInfo>,
    val albumRelative: List<RelativeInfo>
) : ProductSettings(), Parcelable, Serializable {

    /**
     * Photo limits scale with page counts: minPages 10 and maxPages 20 give minPhotos 10,
     * maxPhotosWithoutExtraCost 60 and maxPhotos 120.
     */
    val minPhotos: Int
        get() = minPages * 1

    val maxPhotosWithoutExtraCost: Int
        get() = minPages * 6

    val maxPhotos: Int
        get() = maxPages * 6

    // Non-deleted sizes that still have at least one usable paper and cover, smallest area first
    val validAlbumSizes by lazy {
        // The filter gets each size with the full paper and cover lists, and deleted results are
        // dropped after filtering.
        val filter = AlbumRelativeFilter(albumRelative)

        albumSizes
            .filterNot { it.deleted }
            .filter {
                val papers = filter.filterPapers(it, albumPaperList).filterNot { it.deleted }
                val covers = filter.filterCovers(it, albumCoversList).filterNot { it.deleted }

                papers.isNotEmpty() && covers.isNotEmpty()
            }
            .sortedBy {
                // Sorts by area, and sortedBy is stable, so sizes of equal area such as 20x30 and
                // 30x20 keep their input order.
                it.width * it.height
            }
    }

    /**
     * Picks the first cover with a nonzero suggest, else the last cover; the list must not be
     * empty, because last() throws NoSuchElementException on an empty list.
     */
    val defaultCover: AlbumCoverInfo?
        get() = albumCoversList.firstOrNull {
            it.suggest != 0
        } ?: albumCoversList.last()


    /**
     * Same rule as defaultCover, applied to the paper list.
     */
    val defaultPaper: AlbumPaperInfo?
        get() = albumPaperList.firstOrNull {
            it.suggest != 0
        } ?: albumPaperList.last()


    /**
     * Writes the scalars first, then each list as its size followed by its elements; Creator reads
     * in exactly this order, so any change here must be made there too.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(minPages)
        parcel.writeInt(maxPages)
        parcel.writeString(deliveryTime)
        parcel.writeString(deliveryCountryCode)
        parcel.writeString(deliveryCountryName)

        parcel.writeInt(albumSizes.size)
        albumSizes.forEach {
            parcel.writeSerializable(it)
        }

        parcel.writeInt(albumCoversList.size)
        albumCoversList.forEach {
            parcel.writeSerializable(it)
        }

        parcel.writeInt(albumPaperList.size)
        albumPaperList.forEach {
            parcel.writeSerializable(it)
        }

        parcel.writeInt(albumRelative.size)
        albumRelative.forEach {
            parcel.writeSerializable(it)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<AlbumSettings> {
        override fun createFromParcel(parcel: Parcel): AlbumSettings {
            val minPages = parcel.readInt()
            val maxPages = parcel.readInt()
            // readString() can return null, and the non-null assertion turns that into an
            // exception instead of a null field.
            val deliveryTime = parcel.readString()!!
            val deliveryCountryCode = parcel.readString()!!
            val deliveryCountryName = parcel.readString()!!

            // The count read first sets how many elements are read; each cast throws
            // ClassCastException if the stream holds another type.
            val albumSize = MutableList(parcel.readInt()) {
                parcel.readSerializable() as AlbumSizeInfo
            }

            val albumCovers = MutableList(parcel.readInt()) {
                parcel.readSerializable() as AlbumCoverInfo
            }

            val albumPapers = MutableList(parcel.readInt()) {
                parcel.readSerializable() as AlbumPaperInfo
            }

            val albumRelative = MutableList(parcel.readInt()) {
                parcel.readSerializable() as RelativeInfo
            }

            return AlbumSettings(
                minPages,
                maxPages,
                deliveryTime,
                deliveryCountryCode,
                deliveryCountryName,
                albumSize,
                albumCovers,
                albumPapers,
                albumRelative
            )
        }

        override fun newArray(size: Int): Array<AlbumSettings?> {
            return arrayOfNulls(size)
        }
    }

    companion object {

        /**
         * JvmField exposes CREATOR as a static field, which Android's Parcelable mechanism looks
         * up by that name.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<AlbumSettings> = Creator()

    }
}
