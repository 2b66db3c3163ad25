package com.galtedor.data.rest.galtedor

import android.content.Context
import android.net.TrafficStats
import android.os.Build
import com.galtedor.core.utils.DelegatingSocketFactory
import com.galtedor.data.rest.galtedor.adapter.ProductSubTypeGsonAdapter
import com.galtedor.domain.model.product.ProductSubType
import com.galtedor.ui.utils.session.SessionNotifier
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.net.Socket
import java.net.SocketException
import java.util.concurrent.TimeUnit
import javax.net.SocketFactory

/**
 * Open so a subclass can override customizeBuilder and adjust the HTTP client before it is built.
 */
open class GaltedorApiFactory {

    fun createApi(
        context: Context,
        baseUrl: String,
        invalidSessionDetectorImpl: SessionNotifier,
        serviceGson: Gson
    ): GaltedorApi {

        val okHttpClient = createOkHttpClient(context, invalidSessionDetectorImpl)

        return createRetrofit(baseUrl, serviceGson, okHttpClient)
                .create(GaltedorApi::class.java)
    }

    private fun createRetrofit(baseUrl: String, gson: Gson, client: OkHttpClient): Retrofit {
        return Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .client(client)
                .build()
    }

    private fun createOkHttpClient(context: Context, sessionNotifier: SessionNotifier): OkHttpClient {
        val builder = OkHttpClient.Builder()
        configureClient(builder, context, sessionNotifier)
        // Runs after configureClient, so a subclass can override or add to the defaults set there.
        customizeBuilder(builder)
        return builder.build()
    }

    private fun configureClient(builder: OkHttpClient.Builder, context: Context, sessionNotifier: SessionNotifier) {
        // Both values are in milliseconds: 20000 is 20 seconds.
        builder.connectTimeout(20000, TimeUnit.MILLISECONDS)
                .readTimeout(20000, TimeUnit.MILLISECONDS)
                .addInterceptor(object : Interceptor {

                    // Replaces any existing User-Agent header with the app's own one.
                    override fun intercept(chain: Interceptor.Chain): Response {
                        val request = chain.request().newBuilder()
                        request.removeHeader("User-Agent")
                        request.addHeader("User-Agent", buildUserAgent(context))
                        return chain.proceed(request.build())
                    }
                })
                .addInterceptor(InvalidSessionInterceptor(sessionNotifier))
                .socketFactory(TaggingSocketFactory(SocketFactory.getDefault()))
    }

    protected open fun customizeBuilder(builder: OkHttpClient.Builder) {}

    /**
     * Builds "android Android/<release>(<manufacturer>; <model>) Photobook/<versionName>". Any
     * failure, such as the package not being found, falls back to plain "android".
     */
    private fun buildUserAgent(context: Context): String {
        return try {
            val packageInfo = context.packageManager.getPackageInfo(context.packageName, 0)
            // Holds the OS release string, despite its name.
            val dalvik = Build.VERSION.RELEASE
            "android Android/" + dalvik + "(" + Build.MANUFACTURER + "; " + Build.MODEL + ")" + " Photobook/" + packageInfo.versionName
        } catch (ignored: Throwable) {
            "android"
        }

    }

    // Tags every created socket so its traffic is attributed in the network statistics.
    private class TaggingSocketFactory(factory: SocketFactory) : DelegatingSocketFactory(factory) {

        @Throws(SocketException::class)
        override fun configureSocket(socket: Socket): Socket {
            // The tag comes from the calling thread's current TrafficStats tag.
            TrafficStats.tagSocket(socket)
            return socket
        }
    }

    companion object {

        /**
         * The adapter is registered for the base type and both subtypes because
         * registerTypeAdapter matches only the exact type. This way, fields declared as Album or
         * SinglePrint also go through it.
         */
        fun createGson(): Gson {
            return GsonBuilder()
                    .setDateFormat("yyyy-MM-dd HH:mm:ss")
                    .registerTypeAdapter(ProductSubType::class.java, ProductSubTypeGsonAdapter())
                    .registerTypeAdapter(ProductSubType.Album::class.java, ProductSubTypeGsonAdapter())
                    .registerTypeAdapter(ProductSubType.SinglePrint::class.java, ProductSubTypeGsonAdapter())
                    .create()
        }
    }
}
