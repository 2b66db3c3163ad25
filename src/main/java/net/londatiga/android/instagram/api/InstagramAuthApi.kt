/*
 * Declares the form-encoded POST that exchanges an authorization code for an access token, called
 * from InstagramAuthFlow's code exchange.
 */
package net.londatiga.android.instagram.api

import net.londatiga.android.instagram.model.InstagramAuthResponse
import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface InstagramAuthApi {

    /**
     * The absolute URL overrides Retrofit's base URL, and grant_type has a default, so callers
     * pass only the four OAuth values.
     */
    @FormUrlEncoded
    @POST("https://api.instagram.com/oauth/access_token")
    fun getAccessToken(
        @Field("client_id") clientId: String,
        @Field("client_secret") clientSecret: String,
        @Field("code") code: String,
        @Field("redirect_uri") redirectUri: String,
        @Field("grant_type") grantType: String = "authorization_code"
    ): Call<InstagramAuthResponse>
}
