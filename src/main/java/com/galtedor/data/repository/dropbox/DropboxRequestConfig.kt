package com.galtedor.data.repository.dropbox

import com.dropbox.core.DbxRequestConfig
import com.dropbox.core.http.OkHttp3Requestor
import com.galtedor.config.ApplicationConfigImpl
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient

/**
 * A set address ([ApplicationConfigImpl.DROPBOX_URL_PROPERTY]) takes the client's calls meant for Dropbox's hosts
 * (api and content alike), with the same path.
 */
fun DbxRequestConfig.Builder.withSetAddress(): DbxRequestConfig.Builder {
    val to = System.getProperty(ApplicationConfigImpl.DROPBOX_URL_PROPERTY)?.toHttpUrl() ?: return this
    val client = OkHttpClient.Builder().addInterceptor { chain ->
        val url = chain.request().url.newBuilder().scheme(to.scheme).host(to.host).port(to.port).build()
        chain.proceed(chain.request().newBuilder().url(url).build())
    }.build()
    return withHttpRequestor(OkHttp3Requestor(client))
}
