package com.galtedor.backend

import com.galtedor.config.ApplicationConfigImpl

/**
 * The backend stand-in of stubs/backend for the app under Robolectric: started once on a free loopback port,
 * with the app's API base URL and AWS endpoint settings pointed at it before any App is created. Robolectric's sandbox does not
 * load this package again ([com.galtedor.BackendRunner]), so the runner and the tests share one server.
 */
object TestServer {
    val backend: Backend by lazy {
        Backend.start(0).also {
            System.setProperty(ApplicationConfigImpl.API_URL_PROPERTY, it.apiUrl())
            System.setProperty(ApplicationConfigImpl.AWS_URL_PROPERTY, it.baseUrl())
            // The Facebook SDK's graph calls (its settings at start) go to a loopback name, not to facebook.com.
            System.setProperty(ApplicationConfigImpl.FACEBOOK_DOMAIN_PROPERTY, "localhost")
            System.setProperty(ApplicationConfigImpl.FACEBOOK_URL_PROPERTY, it.baseUrl())
            System.setProperty(ApplicationConfigImpl.INSTAGRAM_URL_PROPERTY, it.baseUrl())
            System.setProperty(ApplicationConfigImpl.DROPBOX_URL_PROPERTY, it.baseUrl())
        }
    }
}
