/*
 * Gives Parcel extension names and plain-function names to top-level Parcel helpers. Each is a
 * single call that passes the receiver as the first argument and the rest unchanged. Three names,
 * readStringValue, readStringOrNull and readNullableString, reach the same string reader.
 */
package com.galtedor.core.utils

import android.os.Parcel
import android.os.Parcelable

// Extension forms of the ParcelUtilsKt functions, as the parcelable models call them.

fun Parcel.readBooleanValue() = readBoolean(this)

/**
 * The extra Parcel argument means Parcel's own no-argument readInt does not apply, so the call
 * resolves to the top-level function.
 */
fun Parcel.readIntValue() = readInt(this)

fun Parcel.readLongValue() = readLong(this)

fun Parcel.readStringValue() = readNullableString(this)

fun readStringOrNull(source: Parcel) = readNullableString(source)

fun Parcel.writeBooleanValue(flag: Boolean) = writeBoolean(this, flag)

fun Parcel.writeIntValue(value: Int) = writeInt(this, value)

fun Parcel.writeLongValue(value: Long) = writeLong(this, value)

inline fun <reified T : Parcelable> Parcel.writeParcelableItems(list: List<T>?, flags: Int) =
    writeParcelableList(this, list, flags)

inline fun <reified T : Parcelable> Parcel.readParcelableList(creator: Parcelable.Creator<T>) =
    readParcelableList(this, creator)

/**
 * The extension takes no arguments while the call passes one, so this reaches the top-level reader
 * and does not call itself.
 */
fun Parcel.readNullableString() = readNullableString(this)

fun Parcel.writeNullableString(value: String?) = writeNullableString(this, value)

fun Parcel.readNullableLong() = readNullableLong(this)

fun Parcel.writeNullableLong(value: Long?) = writeNullableLong(this, value)

fun Parcel.readNullableInteger() = readNullableInteger(this)

fun Parcel.writeNullableInteger(value: Int?) = writeNullableInteger(this, value)

fun Parcel.readNullableIntegerValue() = readNullableIntegerValue(this)

fun Parcel.writeNullableIntegerValue(value: Int?) = writeNullableIntegerValue(this, value)

/**
 * reified only passes through here; clazz is still given explicitly.
 */
inline fun <reified T : Parcelable> Parcel.readNullableParcelable(clazz: Class<T>) = readNullableParcelable(this, clazz)

fun Parcel.writeNullableParcelable(value: Parcelable?, flag: Int) = writeNullableParcelable(this, value, flag)

inline fun <reified T : Parcelable> Parcel.readIntParcelableMap(clazz: Class<T>) = readIntParcelableMap(this, clazz)

inline fun <reified T : Parcelable> Parcel.writeIntParcelableMap(value: Map<Int, T>?, flag: Int) = writeIntParcelableMap(this, value, flag)
