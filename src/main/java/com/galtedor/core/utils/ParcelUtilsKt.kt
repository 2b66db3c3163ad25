/*
 * Writes values to an Android Parcel and reads them back, each write paired with a read that
 * consumes the same fields. Nullable values are prefixed with a flag byte, and lists and maps
 * start with an int count in which -1 means null. Reads must follow the order of the writes.
 */
package com.galtedor.core.utils

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable

import java.util.Arrays

/**
 * Any nonzero int reads as true, and writeBoolean writes only 1 or 0.
 */
fun readBoolean(source: Parcel) =
        source.readInt().let { it != 0 }

/**
 * Reads a constant name; the empty name that writeEnum writes for null, or a name matching no
 * constant, gives null.
 */
inline fun <T : Enum<T>> readEnum(dest: Parcel, clazz: Class<T>): T? {
    val name = dest.readString()
    return if ("" == name) {
        null
    } else {
        clazz.enumConstants?.firstOrNull { it.name == name }
    }
}

fun readInt(source: Parcel) =
        source.readInt()

/**
 * Only flag 1 is followed by an int, so any other flag consumes nothing more.
 */
fun readNullableInteger(source: Parcel): Int? =
        when (source.readByte().toInt()) {
            1 -> source.readInt()
            else -> null
        }

fun readNullableIntegerValue(source: Parcel): Int? =
        when (source.readByte().toInt()) {
            1 -> source.readInt()
            else -> null
        }

fun readLong(source: Parcel) =
        source.readLong()

fun readNullableLong(source: Parcel): Long? =
        when (source.readByte().toInt()) {
            1 -> source.readLong()
            else -> null
        }

@SuppressLint("UseSparseArrays")
inline fun <reified T : Parcelable> readIntParcelableMap(source: Parcel, clazz: Class<T>): Map<Int, T>? {
    // A count of -1 means null; otherwise count key and parcelable pairs follow.
    val total = source.readInt()
    if (total == -1) {
        return null
    }
    val map = hashMapOf<Int, T>()
    (0 until total).forEach { _ ->
        val key: Int = source.readInt()
        val parcelable: T? = source.readParcelable(clazz.classLoader)
        // Entries whose parcelable reads as null are dropped, so the map can hold fewer entries
        // than the count.
        when (parcelable) {
            null -> {
            }
            else -> map[key] = parcelable
        }
    }
    return map
}

inline fun <reified T : Parcelable> readNullableParcelable(source: Parcel, clazz: Class<T>): T? =
        when (source.readByte().toInt()) {
            1 -> source.readParcelable(clazz.classLoader)
            else -> null
        }

inline fun <reified T : Parcelable> readParcelableList(source: Parcel, creator: Parcelable.Creator<T>): MutableList<T>? {
    val count = source.readInt()
    // Count 0 gives a new empty list; any other count is followed by the typed array, which
    // Arrays.asList wraps without changing its fixed size.
    return when (count) {
        -1 -> null
        0 -> mutableListOf()
        else -> Arrays.asList(*source.createTypedArray(creator))
    }
}

fun readNullableString(source: Parcel): String? =
        when (source.readByte().toInt()) {
            1 -> source.readString()
            else -> null
        }

inline fun writeBoolean(dest: Parcel, flag: Boolean) =
        dest.writeInt(if (flag) 1 else 0)

/**
 * Null is written as an empty string, which readEnum turns back into null.
 */
inline fun <reified T : Enum<T>> writeEnum(dest: Parcel, value: Enum<T>?) =
        when (value) {
            null -> dest.writeString("")
            else -> dest.writeString(value.name)
        }

fun writeInt(dest: Parcel, value: Int) =
        dest.writeInt(value)

/**
 * Null writes flag byte 0 alone; 7 writes flag 1 followed by int 7.
 */
fun writeNullableInteger(dest: Parcel, value: Int?) {
    dest.writeByte((if (value == null) 0 else 1).toByte())
    if (value != null)
        dest.writeInt(value)
}

fun writeNullableIntegerValue(dest: Parcel, value: Int?) {
    dest.writeByte((if (value == null) 0 else 1).toByte())
    if (value != null)
        dest.writeInt(value)
}

fun writeLong(dest: Parcel, value: Long) =
        dest.writeLong(value)

fun writeNullableLong(dest: Parcel, value: Long?) {
    dest.writeByte((if (value == null) 0 else 1).toByte())
    if (value != null)
        dest.writeLong(value)
}

inline fun <reified T : Parcelable> writeIntParcelableMap(dest: Parcel, obj: Map<Int, T>?, parcelableFlag: Int) {
    when (obj) {
        null -> dest.writeInt(-1)
        else -> {
            // The count and the loop both come from the same key set, so the count matches the
            // number of pairs written.
            dest.writeInt(obj.keys.size)
            obj.keys.forEach {
                dest.writeInt(it)
                dest.writeParcelable(obj[it], parcelableFlag)
            }
        }
    }
}

fun writeNullableParcelable(dest: Parcel, value: Parcelable?, flag: Int) {
    dest.writeByte((if (value == null) 0 else 1).toByte())
    if (value != null)
        dest.writeParcelable(value, flag)
}

inline fun <reified T : Parcelable> writeParcelableList(dest: Parcel, obj: List<T>?, flags: Int) {
    when (obj) {
        null -> dest.writeInt(-1)
        else -> when (obj.isEmpty()) {
            // An empty list writes only the 0 count and no array, matching the 0 branch of
            // readParcelableList.
            true -> dest.writeInt(0)
            else -> {
                dest.writeInt(obj.size)
                dest.writeTypedArray(obj.toTypedArray(), flags)
            }
        }
    }
}

fun writeNullableString(dest: Parcel, value: String?) {
    dest.writeByte((if (value == null) 0 else 1).toByte())
    if (value != null)
        dest.writeString(value)
}
