/*
 * Watches responses for HTTP 401 and reports the session value that was sent with the failing
 * request to a SessionNotifier. The request is passed on unchanged, and the response is returned
 * as received in every case. The session is looked up first in the query string and then in the
 * multipart body. When no session can be found, only a warning is logged.
 */
package com.galtedor.data.rest.galtedor

import com.galtedor.App
import com.galtedor.core.log.Logger
import com.galtedor.ui.utils.session.SessionNotifier
import okhttp3.Interceptor
import okhttp3.MultipartBody
import okhttp3.Request
import okhttp3.Response
import okio.Buffer
import java.io.IOException

internal class InvalidSessionInterceptor(private val invalidSessionDetectorImpl: SessionNotifier) : Interceptor {

    private val logger: Logger = App.instance.logger.get("InvalidSessionLogOutInterceptor")

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val response = chain.proceed(request)
        // Only a 401 triggers the check; every other status, success or error, passes through
        // without notice.
        if (!response.isSuccessful) {
            if (response.code == 401) {
                val session = extractSession(request)
                logger.warning("Invalid session, url: '" + request.url.encodedPath + "'")
                // A missing session or an empty session logs the warning but sends no
                // notification.
                if (!session.isNullOrEmpty()) {
                    invalidSessionDetectorImpl.notifySessionChanged(session)
                }

            }
        }
        return response
    }

    // Takes the session from the "session" query parameter, or else from the multipart part named "session".
    private fun extractSession(request: Request): String? {
        var session: String? = request.url.queryParameter("session")
        if (session == null) {
            if (request.body is MultipartBody) {
                // newBuilder().build() yields a request with the same body, so the parts read
                // below are the ones that were sent.
                var requestBody = request.newBuilder().build().body
                if (requestBody is MultipartBody) {
                    // firstOrNull gives null when no part's Content-Disposition names
                    // "session".
                    requestBody.parts.firstOrNull {
                        it.headers?.values("Content-Disposition")?.let {
                            it.any { header -> header.contains("name=\"session\"") }
                        } ?: false
                    }?.body?.let {
                        val buffer = Buffer()
                        // writeTo copies the part's bytes into the buffer. A part sent as
                        // session=abc123 therefore yields "abc123".
                        it.writeTo(buffer)
                        session = buffer.readUtf8()
                    }
                }
            }
        }
        return session
    }
}
