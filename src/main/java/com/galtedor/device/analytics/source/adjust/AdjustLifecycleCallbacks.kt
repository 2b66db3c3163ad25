/*
 * Passes every activity resume and pause on to Adjust so the SDK can tell when the app is in the
 * foreground. The other lifecycle callbacks do nothing. AdjustAnalyticsTracker.init registers it.
 */
package com.galtedor.device.analytics.source.adjust

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.adjust.sdk.Adjust

internal class AdjustLifecycleCallbacks : Application.ActivityLifecycleCallbacks {

    override fun onActivityCreated(activity: Activity, bundle: Bundle?) {}

    override fun onActivityStarted(activity: Activity) {}

    override fun onActivityResumed(activity: Activity) = Adjust.onResume()

    override fun onActivityPaused(activity: Activity) = Adjust.onPause()

    override fun onActivityStopped(activity: Activity) {}

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityDestroyed(activity: Activity) {}
}
