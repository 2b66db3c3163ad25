/*
 * Base bottom sheet that reports a screen analytics event each time it resumes, if the subclass
 * supplies one.
 */
package com.galtedor.ui.screens.base

import com.galtedor.App
import com.galtedor.analytics.AppEventListener
import com.galtedor.device.analytics.source.ScreenEventSource
import com.galtedor.device.analytics.source.events.ScreenAnalyticEvent
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

abstract class ScreenBottomSheet : BottomSheetDialogFragment() {
    private val analytics: AppEventListener
        get() = App.instance.appEventListener

    /**
     * Left null, the sheet reports nothing.
     */
    open val analyticEvent: ScreenAnalyticEvent? = null

    override fun onResume() {
        super.onResume()
        analyticEvent?.let { analytics.onDeviceEvent(ResumedScreenEvent(it)) }
    }

    /**
     * Wraps the event as a ScreenEventSource for the app's event listener; it is inner, so it can
     * reach the sheet's activity.
     */
    private inner class ResumedScreenEvent(private val event: ScreenAnalyticEvent) : ScreenEventSource {
        init {
            // Fails when the sheet is not attached to an activity
            requireActivity()
        }

        override fun getScreenEvent() = event
    }
}
