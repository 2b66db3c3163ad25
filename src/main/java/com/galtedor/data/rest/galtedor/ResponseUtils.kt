/*
 * Top-level helpers for Retrofit and OkHttp code: reading a buffered error body as text, building
 * multipart form fields, reading an optional int from JSON, and executing a call synchronously.
 */
package com.galtedor.data.rest.galtedor

import com.google.gson.Gson
import com.google.gson.JsonElement
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okio.Buffer
import okio.BufferedSource
import retrofit2.Call
import retrofit2.HttpException
import retrofit2.Response
import java.nio.charset.Charset

private val multipartMediaType = "multipart/form-data".toMediaTypeOrNull()

fun <T> Response<T>.cloneErrorBodyAndGetAsString(): String? {
    return errorBody()?.source()?.let { readBodyAsString(it) }
}

// Expects an already buffered body and reads a clone of it, so the original stays readable.
fun readBodyAsString(errorBody: BufferedSource?): String {
    val buffer = errorBody as Buffer
    // Requesting Long.MAX_VALUE bytes makes the source load the whole body into its buffer before
    // the clone is taken.
    errorBody.request(java.lang.Long.MAX_VALUE)
    return buffer.clone().readString(Charset.forName("UTF-8"))
}

/**
 * Produces "1" for true, "0" for false, and null for null, so an absent flag adds no part.
 */
fun Boolean?.toBooleanRequestBody() = this?.let { (if (it) "1" else "0").toRequestBody(multipartMediaType) }

fun String?.toStringRequestBody(): RequestBody? = this?.let { it.toRequestBody(multipartMediaType) }

fun JsonElement.getSafeAsInt(key: String): Int? {
    // Returns null when the element is not an object, the key is missing, or the value is not a
    // number. For example, {"n":"5"} gives null because "5" is a JSON string.
    if (!isJsonObject
            || asJsonObject[key]?.isJsonPrimitive != true
            || !asJsonObject[key].asJsonPrimitive.isNumber) {
        return null
    }

    return asJsonObject[key].asInt
}

val gson: Gson = Gson()

/**
 * An inclusive range covering 400 through 499.
 */
val clientErrorRange = 400..499

// Executes the call synchronously and returns its body, throwing HttpException on a non-successful response.
fun <T> Call<T>.process(): T = execute().let { response ->
    if (!response.isSuccessful)
        throw HttpException(response)
    // A successful response whose body is null throws NullPointerException here.
    response.body()!!
}

fun <T> ignore(@Suppress("UNUSED_PARAMETER") ignored: T) = Unit
