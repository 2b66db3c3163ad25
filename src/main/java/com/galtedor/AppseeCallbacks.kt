/*
 * Receives Appsee session and screen events; the session hooks are empty and do nothing, and
 * screen detection only hands a null screen name to each non-null info object it receives.
 */
package com.galtedor

import com.appsee.AppseeListener
import com.appsee.AppseeScreenDetectedInfo
import com.appsee.AppseeSessionEndedInfo
import com.appsee.AppseeSessionEndingInfo
import com.appsee.AppseeSessionStartedInfo
import com.appsee.AppseeSessionStartingInfo

class AppseeCallbacks : AppseeListener {

    override fun onAppseeSessionStarting(info: AppseeSessionStartingInfo?) {

    }

    override fun onAppseeSessionStarted(info: AppseeSessionStartedInfo?) {

    }

    override fun onAppseeScreenDetected(info: AppseeScreenDetectedInfo?) {
        // The safe call skips a null info, so nothing is set in that case.
        info?.setScreenName(null)
    }

    override fun onAppseeSessionEnded(info: AppseeSessionEndedInfo?) {

    }

    override fun onAppseeSessionEnding(info: AppseeSessionEndingInfo?) {

    }
}
