/*
 * Builds a StaticLayout through one call on every API level. From Android M the Builder is used
 * with all options. Older levels use the constructor, which has no break strategy, hyphenation or
 * ellipsize parameters, so those arguments are dropped there.
 */
package com.galtedor.ui.utils

import android.os.Build
import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint
import android.text.TextUtils

object StaticLayoutFactory {
    fun build2(
        source: CharSequence, paint: TextPaint, width: Int,
        align: Layout.Alignment,
        spacingMult: Float, spacingAdd: Float,
        includePad: Boolean, breakStrategy: Int = 0, hyphenationFrequency: Int = 0,
        ellipsize: TextUtils.TruncateAt? = null
    ): StaticLayout {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The Builder takes spacingAdd before spacingMult, the reverse of the constructor's
            // order.
            StaticLayout.Builder.obtain(source, 0, source.length, paint, width)
                .setAlignment(align)
                .setLineSpacing(spacingAdd, spacingMult)
                .setIncludePad(includePad)
                .setBreakStrategy(breakStrategy)
                .setHyphenationFrequency(hyphenationFrequency)
                .setEllipsize(ellipsize)
                .build()
        } else StaticLayout(source, paint, width, align, spacingMult, spacingAdd, includePad)
    }
}
