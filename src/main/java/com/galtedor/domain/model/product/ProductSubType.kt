/*
 * Defines a closed set of product subtypes: the Album object and a sealed SinglePrint group of
 * five objects. Each object implements Parcelable by hand and writes only the marker int 1,
 * because a singleton carries no state. Its CREATOR reads that int back and returns the same
 * singleton for any nonzero value, or null for zero. The result is that parcelling never makes new
 * instances, and identity checks such as `when` branches still match after a round trip.
 */
package com.galtedor.domain.model.product

import android.os.Parcel
import android.os.Parcelable

sealed class ProductSubType : Parcelable {
    object Album : ProductSubType() {
        override fun describeContents(): Int = 0

        /**
         * Writes only a presence marker; the object itself needs no fields.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(1)
        }

        /**
         * JvmField exposes CREATOR as a plain static field, which is how Android finds a
         * Parcelable's creator.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<Album?> = object : Parcelable.Creator<Album?> {
            override fun createFromParcel(source: Parcel): Album? {
                // Any nonzero marker restores the singleton, and 0 gives null, which is why the
                // creator is typed as nullable.
                val hasObject = source.readInt() != 0
                return if (hasObject) Album else null
            }

            // Arrays start filled with nulls, which the nullable element type allows.
            override fun newArray(size: Int): Array<Album?> {
                return arrayOfNulls(size)
            }
        }
    }

    sealed class SinglePrint : ProductSubType() {
        companion object {
            /**
             * Lists every SinglePrint object in a fixed order. A new subtype has to be added here
             * by hand.
             */
            fun values(): List<SinglePrint> = listOf(Photo, Panel, Foam, Poster, ClearFrame)
        }

        object Photo : SinglePrint() {
            override fun describeContents(): Int = 0

            /**
             * Photo, Panel, Foam, Poster and ClearFrame all follow the same marker and CREATOR
             * scheme as Album.
             */
            override fun writeToParcel(dest: Parcel, flags: Int) {
                dest.writeInt(1)
            }

            @JvmField
            val CREATOR: Parcelable.Creator<Photo?> = object : Parcelable.Creator<Photo?> {
                override fun createFromParcel(source: Parcel): Photo? {
                    val hasObject = source.readInt() != 0
                    return if (hasObject) Photo else null
                }

                override fun newArray(size: Int): Array<Photo?> {
                    return arrayOfNulls(size)
                }
            }
        }

        object Panel : SinglePrint() {
            override fun describeContents(): Int = 0

            override fun writeToParcel(dest: Parcel, flags: Int) {
                dest.writeInt(1)
            }

            @JvmField
            val CREATOR: Parcelable.Creator<Panel?> = object : Parcelable.Creator<Panel?> {
                override fun createFromParcel(source: Parcel): Panel? {
                    val hasObject = source.readInt() != 0
                    return if (hasObject) Panel else null
                }

                override fun newArray(size: Int): Array<Panel?> {
                    return arrayOfNulls(size)
                }
            }
        }

        object Foam : SinglePrint() {
            override fun describeContents(): Int = 0

            override fun writeToParcel(dest: Parcel, flags: Int) {
                dest.writeInt(1)
            }

            @JvmField
            val CREATOR: Parcelable.Creator<Foam?> = object : Parcelable.Creator<Foam?> {
                override fun createFromParcel(source: Parcel): Foam? {
                    val hasObject = source.readInt() != 0
                    return if (hasObject) Foam else null
                }

                override fun newArray(size: Int): Array<Foam?> {
                    return arrayOfNulls(size)
                }
            }
        }

        object Poster : SinglePrint() {
            override fun describeContents(): Int = 0

            override fun writeToParcel(dest: Parcel, flags: Int) {
                dest.writeInt(1)
            }

            @JvmField
            val CREATOR: Parcelable.Creator<Poster?> = object : Parcelable.Creator<Poster?> {
                override fun createFromParcel(source: Parcel): Poster? {
                    val hasObject = source.readInt() != 0
                    return if (hasObject) Poster else null
                }

                override fun newArray(size: Int): Array<Poster?> {
                    return arrayOfNulls(size)
                }
            }
        }

        object ClearFrame : SinglePrint() {
            override fun describeContents(): Int = 0

            override fun writeToParcel(dest: Parcel, flags: Int) {
                dest.writeInt(1)
            }

            @JvmField
            val CREATOR: Parcelable.Creator<ClearFrame?> = object : Parcelable.Creator<ClearFrame?> {
                override fun createFromParcel(source: Parcel): ClearFrame? {
                    val hasObject = source.readInt() != 0
                    return if (hasObject) ClearFrame else null
                }

                override fun newArray(size: Int): Array<ClearFrame?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }
}
