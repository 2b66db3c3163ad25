/*
 * Turns a Twitter SDK exception into TwitterLoginCancelledException when its message contains any
 * of three known cancellation phrases, using case-sensitive substring matching. It returns the
 * same exception when the message is null or matches none of them.
 */
package com.galtedor.ui.utils.auth

import com.galtedor.domain.exception.social.TwitterLoginCancelledException
import com.twitter.sdk.android.core.TwitterException

fun TwitterException.identifyTwitterException(): Throwable {
    val errorMessage = message
    return when {
        errorMessage == null -> this
        errorMessage.contains("Authorize failed.") -> TwitterLoginCancelledException()
        errorMessage.contains("Failed to get authorization, bundle incomplete") -> TwitterLoginCancelledException()
        errorMessage.contains("Authorization failed, request was canceled") -> TwitterLoginCancelledException()
        else -> this
    }
}
