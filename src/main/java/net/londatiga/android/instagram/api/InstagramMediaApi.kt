/*
 * Declares the two Graph API reads for media: a paged list for the current user and a single item
 * by id. Both are authenticated by an access_token query parameter.
 */
package net.londatiga.android.instagram.api

import net.londatiga.android.instagram.model.InstagramListResponse
import net.londatiga.android.instagram.model.InstagramMediaResponse
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface InstagramMediaApi {

    /**
     * limit sets the page size and after is the cursor for the next page; fields lists what each
     * item returns, children included.
     */
    @GET("/me/media")
    fun getMeMedia(
        @Query("access_token") accessToken: String,
        @Query("limit") pageSize: Int,
        @Query("after") pageAfterId: String?,
        @Query("fields") fields: String = "id,media_type,media_url,permalink,timestamp,children"
    ): Call<InstagramListResponse<InstagramMediaResponse>>

    /**
     * The id fills the path segment, so for id 12345 the request path is /12345.
     */
    @GET("/{media-id}")
    fun getMediaInfo(
        @Path("media-id") id: String,
        @Query("access_token") accessToken: String,
        @Query("fields") fields: String = "id,media_type,media_url,permalink,timestamp,children"
    ): Call<InstagramMediaResponse>
}
