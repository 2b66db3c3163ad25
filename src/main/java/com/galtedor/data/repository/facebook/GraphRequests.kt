package com.galtedor.data.repository.facebook

import com.facebook.GraphRequest
import com.facebook.GraphResponse
import com.galtedor.config.ApplicationConfigImpl
import java.net.HttpURLConnection
import java.net.URL

/**
 * Runs the request and waits for its response, as executeAndWait does; a set address
 * ([ApplicationConfigImpl.FACEBOOK_URL_PROPERTY]) takes it instead of the SDK's graph host, with the same path and query.
 */
fun GraphRequest.executeAndWaitAtSetAddress(): GraphResponse {
    val to = System.getProperty(ApplicationConfigImpl.FACEBOOK_URL_PROPERTY)?.let { URL(it) } ?: return executeAndWait()
    val url = GraphRequest.toHttpConnection(this).let { it.disconnect(); it.url }
    val connection = URL(to.protocol, to.host, to.port, url.file).openConnection() as HttpURLConnection
    return GraphRequest.executeConnectionAndWait(connection, listOf(this)).single()
}
