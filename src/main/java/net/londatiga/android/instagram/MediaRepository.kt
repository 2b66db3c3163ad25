/*
 * Turns a session and paging input into Retrofit calls on the media API without running them;
 * callers enqueue or execute the returned Call.
 */
package net.londatiga.android.instagram

import android.net.Uri
import net.londatiga.android.instagram.api.InstagramApiProvider
import net.londatiga.android.instagram.model.InstagramListResponse
import net.londatiga.android.instagram.model.InstagramMediaResponse
import retrofit2.Call

/**
 * Builds Instagram media requests for the authenticated user.
 */
object MediaRepository {

    /**
     * The session must hold a token; otherwise !! throws NullPointerException before any request
     * is built.
     */
    fun getMedia(session: InstagramSession, mediaId: String): Call<InstagramMediaResponse> {
        return InstagramApiProvider.mediaApi.getMediaInfo(
            id = mediaId,
            accessToken = session.accessToken!!
        )
    }

    fun getMediaList(
        session: InstagramSession,
        pageSize: Int,
        pageAfterUrl: String?
    ): Call<InstagramListResponse<InstagramMediaResponse>> {
        // Takes only the after cursor from the previous page's next URL, so for
        // ...?limit=10&after=ABC it is ABC. A null URL, or one without that parameter, gives null;
        // Retrofit then leaves the parameter out, which fetches the first page.
        val pageAfterId = pageAfterUrl
            ?.let { Uri.parse(it) }
            ?.getQueryParameter("after")
        return InstagramApiProvider.mediaApi.getMeMedia(
            accessToken = session.accessToken!!,
            pageSize = pageSize,
            pageAfterId = pageAfterId
        )
    }
}
