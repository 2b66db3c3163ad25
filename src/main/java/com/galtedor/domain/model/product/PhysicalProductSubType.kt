/*
 * Models the physical product subtypes as a closed hierarchy of parcelable singletons: Album
 * directly, and five print kinds under SinglePrint. Each object writes one int to a parcel, and
 * its CREATOR reads and discards that int. The CREATOR then returns the existing object, so
 * identity comparisons and when checks keep working after unparceling.
 */
package com.galtedor.domain.model.product

import android.os.Parcel
import android.os.Parcelable

/**
 * Sealed, so when expressions over it, such as those in PhysicalProductSubTypeKt, must cover every
 * subtype.
 */
sealed class PhysicalProductSubType : Parcelable {

    object Album : PhysicalProductSubType() {
        override fun describeContents() = 0

        /**
         * The written int is only a placeholder. The reader consumes it so that the parcel
         * position stays aligned with what was written.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(1)
        }

        @JvmField
        val CREATOR = object : Parcelable.Creator<Album> {
            // also returns Album itself rather than a new instance, after moving past the
            // placeholder int.
            override fun createFromParcel(source: Parcel) = Album.also {
                source.readInt()
            }

            override fun newArray(size: Int) = arrayOfNulls<Album>(size)
        }
    }

    /**
     * Groups the single-print kinds. values() lists them by hand, so a new object is left out of
     * it unless it is added there.
     */
    sealed class SinglePrint : PhysicalProductSubType() {

        object Photo : SinglePrint() {

            override fun describeContents() = 0

            override fun writeToParcel(dest: Parcel, flags: Int) {
                dest.writeInt(1)
            }

            @JvmField
            val CREATOR = object : Parcelable.Creator<Photo> {
                // apply, like also in Album, returns the singleton itself; the lambda only
                // consumes the placeholder int.
                override fun createFromParcel(source: Parcel) = Photo.apply {
                    source.readInt()
                }

                override fun newArray(size: Int) = arrayOfNulls<Photo>(size)
            }
        }

        object Panel : SinglePrint() {
            override fun describeContents() = 0

            override fun writeToParcel(dest: Parcel, flags: Int) {
                dest.writeInt(1)
            }

            @JvmField
            val CREATOR = object : Parcelable.Creator<Panel> {
                override fun createFromParcel(source: Parcel) = Panel.apply {
                    source.readInt()
                }

                override fun newArray(size: Int) = arrayOfNulls<Panel>(size)
            }
        }

        object Foam : SinglePrint() {
            override fun describeContents() = 0

            override fun writeToParcel(dest: Parcel, flags: Int) {
                dest.writeInt(1)
            }

            @JvmField
            val CREATOR = object : Parcelable.Creator<Foam> {
                override fun createFromParcel(source: Parcel) = Foam.apply {
                    source.readInt()
                }

                override fun newArray(size: Int) = arrayOfNulls<Foam>(size)
            }
        }

        object Poster : SinglePrint() {
            override fun describeContents() = 0

            override fun writeToParcel(dest: Parcel, flags: Int) {
                dest.writeInt(1)
            }

            @JvmField
            val CREATOR = object : Parcelable.Creator<Poster> {
                override fun createFromParcel(source: Parcel) = Poster.apply {
                    source.readInt()
                }

                override fun newArray(size: Int) = arrayOfNulls<Poster>(size)
            }
        }

        object ClearFrame : SinglePrint() {
            override fun describeContents() = 0

            override fun writeToParcel(dest: Parcel, flags: Int) {
                dest.writeInt(1)
            }

            @JvmField
            val CREATOR = object : Parcelable.Creator<ClearFrame> {
                override fun createFromParcel(source: Parcel) = ClearFrame.apply {
                    source.readInt()
                }

                override fun newArray(size: Int) = arrayOfNulls<ClearFrame>(size)
            }
        }

        companion object {
            /**
             * Returns the five print kinds in declaration order. Album is not a SinglePrint and is
             * never included.
             */
            fun values(): List<SinglePrint> =
                listOf(Photo, Panel, Foam, Poster, ClearFrame)
        }
    }
}
