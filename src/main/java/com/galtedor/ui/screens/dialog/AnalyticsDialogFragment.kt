/*
 * Base dialog fragment that reports a screen analytics event each time it resumes. onResume asks
 * the overridable getAnalyticEvent for an event, wraps a non-null one with this fragment in a
 * DialogScreenEventSource and hands it to the app-wide listener taken from App.instance.
 * findHostOfType lets subclasses locate a callback host.
 */
package com.galtedor.ui.screens.dialog

import androidx.fragment.app.DialogFragment
import com.galtedor.App
import com.galtedor.device.analytics.source.events.ScreenAnalyticEvent
import com.galtedor.analytics.AppEventListener

abstract class AnalyticsDialogFragment : DialogFragment() {
    private var analyticEvent: ScreenAnalyticEvent? = null

    private val analyticsTracker: AppEventListener
        get() = App.instance.appEventListener

    protected fun <T : Any?> findHostOfType(clazz: Class<T>): T? {
        // Hosts are tried in the order target fragment, parent fragment, activity, and the first
        // that is an instance of clazz wins; the result is null when none matches.
        return arrayOf(targetFragment, parentFragment, activity).firstNotNullOfOrNull { host ->
            host?.takeIf { clazz.isInstance(it) }?.let { clazz.cast(it) }
        }
    }

    override fun onResume() {
        super.onResume()

        getAnalyticEvent()?.let {
            // The source's init calls requireActivity, so building it throws if the fragment is
            // not attached to an activity.
            val source = DialogScreenEventSource(it, this)
            analyticsTracker.onDeviceEvent(source)
        }
    }

    open fun getAnalyticEvent(): ScreenAnalyticEvent? {
        return analyticEvent
    }

    class DialogScreenEventSource(
        private val event: ScreenAnalyticEvent,
        fragment: AnalyticsDialogFragment
    ) : com.galtedor.device.analytics.source.ScreenEventSource {
        init {
            // Throws when the fragment is not attached to an activity
            fragment.requireActivity()
        }

        override fun getScreenEvent(): ScreenAnalyticEvent = event
    }
}
