/*
 * A ShadowLayout with 10 dp of top padding, whose shadow follows the enabled state and can be
 * redrawn on demand.
 */
package com.galtedor.ui.widget

import android.content.Context
import android.util.AttributeSet
import com.gigamole.library.ShadowLayout
import com.xmartlabs.swissknife.core.extensions.dpToPx

open class ShadowFrameLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    ShadowLayout(context, attrs, defStyle) {

    init {
        post { setRedrawShadowBlocked(true) }
        // This replaces any padding set in XML, leaving only the top padding.
        setPadding(0, topPadding, 0, 0)
    }

    /**
     * Turns the shadow off now, then turns it back on in a later posted pass followed by a new
     * layout.
     */
    fun refreshShadow() {
        setIsShadowed(false)
        post {
            setIsShadowed(true)
            requestLayout()
        }
    }

    override fun setEnabled(enabled: Boolean) {
        // Repeated calls with the same value are skipped.
        if (enabled != isEnabled) {
            super.setEnabled(enabled)
            setIsShadowed(isEnabled)
        }
    }

    companion object {
        private val topPadding = 10.dpToPx
    }
}
