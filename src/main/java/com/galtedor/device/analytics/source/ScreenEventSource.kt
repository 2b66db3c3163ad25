/*
 * Lets an object supply the screen event that AnalyticsSink.trackScreen records.
 */
package com.galtedor.device.analytics.source

import com.galtedor.device.analytics.source.events.ScreenAnalyticEvent

interface ScreenEventSource {
    fun getScreenEvent(): ScreenAnalyticEvent
}
