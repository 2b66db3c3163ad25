/*
 * Lazily builds one Retrofit instance shared by both service interfaces, aimed at the Graph host
 * and decoding JSON with Gson. The first access to mediaApi or authApi triggers the build. The
 * address override property must therefore be set before then, and later changes to it are not
 * seen.
 */
package net.londatiga.android.instagram.api

import com.google.gson.FieldNamingPolicy
import com.google.gson.GsonBuilder
import com.galtedor.config.ApplicationConfigImpl
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object InstagramApiProvider {

    private val retrofit: Retrofit by lazy {
        val okHttp = OkHttpClient.Builder().apply {
            // A set address takes the calls meant for Instagram's hosts, the token call's own host too.
            System.getProperty(ApplicationConfigImpl.INSTAGRAM_URL_PROPERTY)?.toHttpUrl()?.let { to ->
                addInterceptor { chain ->
                    val url = chain.request().url.newBuilder().scheme(to.scheme).host(to.host).port(to.port).build()
                    chain.proceed(chain.request().newBuilder().url(url).build())
                }
            }
        }.build()
        val builder = Retrofit.Builder()
        builder.client(okHttp)
        // Relative paths such as /me/media resolve against this host, while the token call's
        // absolute URL bypasses it.
        builder.baseUrl("https://graph.instagram.com")
        builder.addConverterFactory(createGsonConverterFactory())
        builder.build()
    }

    val mediaApi: InstagramMediaApi by lazy { retrofit.create(InstagramMediaApi::class.java) }

    val authApi: InstagramAuthApi by lazy { retrofit.create(InstagramAuthApi::class.java) }

    /**
     * The snake_case naming policy maps JSON keys like access_token to camelCase fields like
     * accessToken, and dates in the given pattern parse to Date.
     */
    private fun createGsonConverterFactory(): GsonConverterFactory {
        val gson = GsonBuilder()
            .setDateFormat("yyyy-MM-dd HH:mm:ss")
            .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
            .create()
        return GsonConverterFactory.create(gson)
    }
}
