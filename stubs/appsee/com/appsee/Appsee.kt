// Stand-in for Appsee (com.appsee:appsee-android), which no registry serves and whose service can't be
// reached here. No session is recorded, so the listeners are kept but never called.
package com.appsee

object Appsee {
    private val listeners = mutableSetOf<AppseeListener>()

    @Volatile
    private var currentScreen: String? = null

    @JvmStatic
    fun start(apiKey: String?) {
    }

    @JvmStatic
    fun startScreen(screenName: String?) {
        currentScreen = screenName
    }

    @JvmStatic
    fun addAppseeListener(listener: AppseeListener) {
        synchronized(listeners) { listeners.add(listener) }
    }
}

interface AppseeListener {
    fun onAppseeSessionStarting(info: AppseeSessionStartingInfo?)

    fun onAppseeSessionStarted(info: AppseeSessionStartedInfo?)

    fun onAppseeSessionEnding(info: AppseeSessionEndingInfo?)

    fun onAppseeSessionEnded(info: AppseeSessionEndedInfo?)

    fun onAppseeScreenDetected(info: AppseeScreenDetectedInfo?)
}

class AppseeSessionStartingInfo

class AppseeSessionStartedInfo(val sessionId: String?)

class AppseeSessionEndingInfo(val sessionId: String?)

class AppseeSessionEndedInfo(val sessionId: String?)

class AppseeScreenDetectedInfo(private var screenName: String?) {
    fun getScreenName(): String? = screenName

    fun setScreenName(screenName: String?) {
        this.screenName = screenName
    }
}
