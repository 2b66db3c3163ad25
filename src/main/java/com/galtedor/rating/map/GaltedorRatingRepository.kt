/*
 * Keeps a user's app rating in two places: a remote API and local SharedPreferences.
 * isSourceRecorded and storeRating make blocking calls through GaltedorApi and turn API-level
 * failures into exceptions. saveRating and getRating store one JSON-serialized RatingData per
 * application version code. Any write to the preference file notifies every registered listener
 * through the SharedPreferences change callback, so saveRating calls reach listeners without
 * direct notification.
 */
package com.galtedor.rating.map

import android.content.Context
import android.content.SharedPreferences

import androidx.core.content.edit

import com.galtedor.app.rateus.repository.RatingRepository
import com.galtedor.data.rest.galtedor.GaltedorApi
import com.galtedor.data.rest.galtedor.cloneErrorBodyAsString
import com.galtedor.data.rest.galtedor.getClientErrorRange
import com.galtedor.data.rest.galtedor.getGson
import com.galtedor.data.rest.galtedor.getSafeAsInt
import com.galtedor.data.rest.galtedor.ignore
import com.galtedor.data.rest.galtedor.toBooleanRequestBody
import com.galtedor.data.rest.galtedor.toStringRequestBody
import com.galtedor.data.rest.galtedor.model.BaseResponse
import com.galtedor.domain.exception.api.GaltedorApiException
import com.galtedor.domain.model.application.ApplicationVersion
import com.galtedor.domain.rateus.model.Rating
import com.galtedor.domain.rateus.model.RatingData
import com.galtedor.domain.rateus.model.RatingSource
import com.google.gson.Gson
import com.google.gson.JsonParser

import java.util.concurrent.CopyOnWriteArraySet

import retrofit2.HttpException

class GaltedorRatingRepository(
    ctx: Context,
    private val galtedorApi: GaltedorApi,
): RatingRepository {

    /**
     * Each rating lives under its version-code key in this private file, so one entry is kept per
     * app build.
     */
    private val preferences = ctx.getSharedPreferences("rating", Context.MODE_PRIVATE)
    /**
     * Iteration works on a snapshot, so a listener may add or remove listeners while being
     * notified. Adding the same listener twice keeps one entry.
     */
    private val listeners = CopyOnWriteArraySet<RatingRepository.Listener>()
    private val gson = Gson()
    /**
     * Fires for any key changed in the "rating" file and does not check which key changed. Kept in
     * a field because SharedPreferences holds change listeners only weakly, and a lambda with no
     * other reference could be collected.
     */
    private val preferenceChangeListener =
        SharedPreferences.OnSharedPreferenceChangeListener { sharedPreferences, s ->
            listeners.forEach { it.onRatingChanged() }
        }

    init {
        preferences.registerOnSharedPreferenceChangeListener(preferenceChangeListener)
    }

    override fun isSourceRecorded(
        session: String,
        applicationVersion: ApplicationVersion,
        ratingSource: RatingSource,
    ): Boolean {
        // execute() runs the request synchronously on the calling thread. At most one of the three
        // source flags is sent as true.
        val response = galtedorApi.askRating(
            session = session.toStringRequestBody(),
            buildVersion = applicationVersion.getVersionName().toStringRequestBody(),
            isFromLaunch = (ratingSource == RatingSource.LAUNCH).toBooleanRequestBody(),
            isFromHome = (ratingSource == RatingSource.HOME).toBooleanRequestBody(),
            isFromOrder = (ratingSource == RatingSource.ORDER).toBooleanRequestBody(),
        ).execute()
        if (response.isSuccessful) {
            // A successful response is assumed to have a body. A null body fails here with
            // NullPointerException.
            val body = response.body()!!
            // The API reports success with code 1
            if (body is BaseResponse) {
                if (body.code != 1) {
                    throw GaltedorApiException(body.code, body.message, HttpException(response))
                }
            } else {
                // Bodies that are not BaseResponse are turned into a JSON tree so their "code"
                // field can be read. A missing or non-integer code is treated as failure.
                val code = getGson().toJsonTree(body)?.getSafeAsInt("code")
                if (code == null || code != 1) {
                    throw IllegalStateException(
                        "The response has a code that's not success.\nResponse: $body, requestUrl: ${response.raw().request.url}",
                        HttpException(response),
                    )
                }
            }
            // Any non-zero flag means "ask". For example, 0 gives false, while 1 or 2 gives true.
            return body.data.shouldAskRating != 0
        }
        val httpException = HttpException(response)
        // Statuses outside the client-error range, such as 500, are rethrown as plain
        // HttpException without reading the body.
        if (response.code() !in getClientErrorRange()) {
            throw httpException
        }
        // Client errors may carry an API error body with its own code and message
        val errorBody = response.cloneErrorBodyAsString()
        // An error body that is not valid JSON becomes null here, which leads to the plain
        // HttpException below.
        val element = runCatching { JsonParser.parseString(errorBody) }.getOrNull()
        // The body is mapped to BaseResponse only when it has an integer "code", so the thrown
        // GaltedorApiException carries the server's code and message.
        if (element?.getSafeAsInt("code") != null) {
            val errorResponseEntity = getGson().fromJson(element, BaseResponse::class.java)
            throw GaltedorApiException(errorResponseEntity.code, errorResponseEntity.message, httpException)
        }
        throw httpException
    }

    override fun storeRating(session: String, applicationVersion: ApplicationVersion, ratingData: RatingData) {
        // The rating is sent as its lowercase wire name. A null feedback is sent as an empty
        // string.
        val response = galtedorApi.addRating(
            session = session.toStringRequestBody(),
            buildVersion = applicationVersion.getVersionName().toStringRequestBody(),
            status = ratingData.rating.ratingName().toStringRequestBody(),
            feedback = ratingData.feedback.orEmpty().toStringRequestBody(),
            isFromHome = (ratingData.source == RatingSource.HOME).toBooleanRequestBody(),
            isFromOrder = (ratingData.source == RatingSource.ORDER).toBooleanRequestBody(),
        ).execute()
        if (response.isSuccessful) {
            val body = response.body()!!
            // The API reports success with code 1
            if (body is BaseResponse) {
                if (body.code != 1) {
                    throw GaltedorApiException(body.code, body.message, HttpException(response))
                }
            } else {
                val code = getGson().toJsonTree(body)?.getSafeAsInt("code")
                if (code == null || code != 1) {
                    throw IllegalStateException(
                        "The response has a code that's not success.\nResponse: $body, requestUrl: ${response.raw().request.url}",
                        HttpException(response),
                    )
                }
            }
            body.ignore()
            return
        }
        val httpException = HttpException(response)
        if (response.code() !in getClientErrorRange()) {
            throw httpException
        }
        // Client errors may carry an API error body with its own code and message
        val errorBody = response.cloneErrorBodyAsString()
        val element = runCatching { JsonParser.parseString(errorBody) }.getOrNull()
        if (element?.getSafeAsInt("code") != null) {
            val errorResponseEntity = getGson().fromJson(element, BaseResponse::class.java)
            throw GaltedorApiException(errorResponseEntity.code, errorResponseEntity.message, httpException)
        }
        throw httpException
    }

    override fun removeListener(listener: RatingRepository.Listener) {
        listeners.remove(listener)
    }

    override fun addListener(listener: RatingRepository.Listener) {
        listeners.add(listener)
    }

    override fun saveRating(applicationVersion: ApplicationVersion, ratingData: RatingData?) {
        // androidx edit {} applies the change asynchronously by default. The write then triggers
        // the change listener above.
        preferences.edit {
            val key = applicationVersion.versionKey()
            val value = ratingData?.serializeRating(gson)
            // A null ratingData removes this version's entry instead of storing anything.
            if (value != null) {
                putString(key, value)
            } else {
                remove(key)
            }
        }
    }

    override fun getRating(applicationVersion: ApplicationVersion): RatingData? {
        val key = applicationVersion.versionKey()
        // Returns null both when no entry exists and when the stored JSON can't be parsed.
        val value = preferences.getString(key, null)
        return value?.parseRating(gson)
    }
}

private fun ApplicationVersion.getVersionName() = versionName

/**
 * Any Gson failure is swallowed and yields null, so corrupt stored data reads as "no rating".
 */
private fun String.parseRating(gson: Gson): RatingData? = runCatching {
    gson.fromJson(this, RatingData::class.java)
}.getOrNull()

/**
 * Only versionCode forms the key, e.g. versionCode 42 gives key "42". Builds that share a code
 * share one entry, whatever their versionName.
 */
private fun ApplicationVersion.versionKey(): String = versionCode.toString()

/**
 * The when is exhaustive, so adding a Rating constant will not compile until it is given a wire
 * name here.
 */
private fun Rating.ratingName(): String {
    return when (this) {
        Rating.LIKE -> "like"
        Rating.DISLIKE -> "dislike"
        Rating.RATED -> "rated"
        Rating.UNKNOWN -> "unknown"
    }
}

private fun RatingData.serializeRating(gson: Gson): String = gson.toJson(this)
