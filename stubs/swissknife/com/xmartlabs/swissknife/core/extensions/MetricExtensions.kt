// Stand-in for xmartlabs AndroidSwissKnife (core, MetricExtensions), which no registry serves.
// Only the members the app calls. Like the library, it reads the system display metrics.
package com.xmartlabs.swissknife.core.extensions

import android.content.res.Resources

private val displayMetrics
    get() = Resources.getSystem().displayMetrics

/** This many dp in whole pixels. */
val Int.dpToPx: Int
    get() = (this * displayMetrics.density).toInt()

/** This many dp in pixels. */
val Float.dpToPx: Float
    get() = this * displayMetrics.density

/** This many sp in pixels. */
val Float.spToPx: Float
    get() = this * displayMetrics.scaledDensity
