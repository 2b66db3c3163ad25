/*
 * Tracks whether any activity of the app is started, counting the onActivityStarted and
 * onActivityStopped calls from the Application it registers with during construction. Moving to
 * foreground, when the count rises from zero, is announced at once. Moving to background is
 * announced by notifyRunnable 300 ms after a stop, and only if no activity has started since. Each
 * announcement goes to all ForegroundListeners, and also to the single screen listener when a last
 * screen event is known.
 */
package com.galtedor.ui.utils.foreground

import android.app.Activity
import android.app.Application
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.galtedor.device.analytics.source.events.ScreenAnalyticEvent
import com.galtedor.ui.screens.base.AnalyticsScreen
import com.galtedor.ui.screens.base.BaseActivity
import com.galtedor.ui.utils.MainThreadHandler
import java.util.concurrent.CopyOnWriteArraySet

class ActivityForegroundDetector(application: Application) : ForegroundDetector, Application.ActivityLifecycleCallbacks {

    @Volatile
    private var startedCount = 0
    private val listeners = CopyOnWriteArraySet<ForegroundDetector.ForegroundListener>()
    private var screenListener: ForegroundDetector.ScreenForegroundListener? = null
    /**
     * Captured at each stop, so a background announcement carries the screen that was stopped
     * last.
     */
    private var lastScreenEvent: ScreenAnalyticEvent? = null

    private val notifyRunnable = Runnable {
        // The state is checked again when the runnable runs. For example, if B starts (count 2)
        // and then A stops (count 1), after 300 ms the count is still above zero and nothing is
        // sent.
        if (!isInForeground())
            notifyListeners(isInForeground())
    }

    private fun notifyListeners(isForeground: Boolean) {
        val eventScreen = this.lastScreenEvent
        if (eventScreen != null) screenListener?.onScreenForegroundChanged(isForeground, eventScreen)
        listeners.forEach {
            it.onForegroundChanged(isForeground)
        }
    }

    override fun setScreenListener(listener: ForegroundDetector.ScreenForegroundListener?) {
        screenListener = listener
    }

    override fun removeListener(listener: ForegroundDetector.ForegroundListener) {
        listeners.remove(listener)
    }

    init {
        application.registerActivityLifecycleCallbacks(this)
    }

    override fun addListener(listener: ForegroundDetector.ForegroundListener) {
        listeners.add(listener)
    }

    override fun isInForeground() = startedCount > 0

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
    }

    override fun onActivityResumed(activity: Activity) {
    }

    override fun onActivityPaused(activity: Activity) {
    }

    override fun onActivityStopped(activity: Activity) {
        startedCount--
        val screen = (activity as? AppCompatActivity)?.supportFragmentManager?.fragments?.firstOrNull() as? AnalyticsScreen
        lastScreenEvent = screen?.analyticsEvent ?: (activity as? BaseActivity)?.getScreenAnalyticEvent()
        // Background is reported with a delay so that switching between activities is not seen as leaving the app
        MainThreadHandler.handler.removeCallbacks(notifyRunnable)
        // Removing before posting keeps at most one runnable pending, so each stop restarts the
        // 300 ms window.
        MainThreadHandler.handler.postDelayed(notifyRunnable, 300L)
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }

    override fun onActivityStarted(activity: Activity) {
        val wasInForeground = isInForeground()
        startedCount++
        MainThreadHandler.handler.removeCallbacks(notifyRunnable)
        // Only the change from zero to one is announced, and further starts just raise the count.
        if (!wasInForeground)
            notifyListeners(isInForeground())
    }

    override fun onActivityDestroyed(activity: Activity) {
    }

}
