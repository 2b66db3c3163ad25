/*
 * Defines how foreground and background changes are reported. Any number of ForegroundListeners
 * can be added or removed, while a single screen listener is set, or cleared with null.
 * isInForeground gives the current state.
 */
package com.galtedor.ui.utils.foreground

import com.galtedor.device.analytics.source.events.ScreenAnalyticEvent

interface ForegroundDetector {

    fun addListener(listener: ForegroundListener)

    fun setScreenListener(listener: ScreenForegroundListener?)

    fun removeListener(listener: ForegroundListener)

    fun isInForeground(): Boolean

    interface ForegroundListener {

        fun onForegroundChanged(isForeground: Boolean)

    }

    interface ScreenForegroundListener {

        fun onScreenForegroundChanged(isForeground: Boolean, screen: ScreenAnalyticEvent)

    }

}
