/*
 * Static helpers for reading and writing Parcel fields, where each nullable value is preceded by a
 * one-byte presence flag so that null can round-trip. Reads must follow the same order as the
 * writes, and must use the matching nullable or plain variant, because a Parcel is read in
 * sequence and a skipped flag byte shifts every later field.
 */
package com.galtedor.core.utils;

import android.os.Parcel;
import android.os.Parcelable;

public final class ParcelHelper {

    public static boolean readBoolean(Parcel parcel) {
        // Only a byte of exactly 1 reads as true, so 0 and any other value read as false.
        return parcel.readByte() == 1;
    }

    public static Boolean readNullableBoolean(Parcel parcel) {
        // The first byte is the flag from writeNullableBoolean, and a second byte holds the value,
        // so true is stored as bytes 1, 1 and null as the single byte 0.
        if (parcel.readByte() == 1) {
            return parcel.readByte() == 1;
        } else {
            return null;
        }
    }

    public static Float readNullableFloat(Parcel parcel) {
        if (parcel.readByte() == 1) {
            return parcel.readFloat();
        } else {
            return null;
        }
    }

    public static float readFloat(Parcel parcel) {
        return parcel.readFloat();
    }

    public static int readInt(Parcel parcel) {
        return parcel.readInt();
    }

    /**
     * Pairs with writeNullableParcelable: a flag of 1 is followed by the parcelable, which is read
     * with the class loader of clazz, while a flag of 0 yields null and nothing more is read.
     */
    public static <T extends Parcelable> T readParcelable(Parcel parcel, Class<T> clazz) {
        //noinspection unchecked
        return (T)
            (parcel.readByte() == 1
                ? parcel.readParcelable(clazz.getClassLoader()) : null);
    }

    public static String readNullableString(Parcel parcel) {
        if (parcel.readByte() == 1) {
            return parcel.readString();
        } else {
            return null;
        }
    }

    public static void writeBoolean(Parcel parcel, boolean value) {
        parcel.writeByte((byte) (value ? 1 : 0));
    }

    public static void writeNullableBoolean(Parcel parcel, Boolean value) {
        parcel.writeByte((byte) (value == null ? 0 : 1));
        if (value != null) {
            parcel.writeByte((byte) (value ? 1 : 0));
        }
    }

    public static void writeNullableFloat(Parcel parcel, Float value) {
        parcel.writeByte((byte) (value == null ? 0 : 1));
        if (value != null) {
            parcel.writeFloat(value);
        }
    }

    public static void writeFloat(Parcel parcel, float value) {
        parcel.writeFloat(value);
    }

    public static void writeInt(Parcel parcel, int value) {
        parcel.writeInt(value);
    }

    public static void writeNullableParcelable(Parcel parcel, Parcelable value,
                                               int flags) {
        parcel.writeByte((byte) (value == null ? 0 : 1));
        if (value != null) {
            parcel.writeParcelable(value, flags);
        }
    }

    public static void writeNullableString(Parcel parcel, String value) {
        parcel.writeByte((byte) (value == null ? 0 : 1));
        if (value != null) {
            parcel.writeString(value);
        }
    }
}
