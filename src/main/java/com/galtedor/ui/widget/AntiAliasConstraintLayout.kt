package com.galtedor.ui.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PaintFlagsDrawFilter
import android.os.Build
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import java.util.Locale

/**
 * Container view that forces anti aliasing of the children via layer type.
 * Also supports excluding certain android devices from the forced layer type mode.
 */
class AntiAliasConstraintLayout(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs) {

    /**
     * This clears no paint flags and adds anti-aliasing and bitmap filtering to every paint drawn
     * through the canvas.
     */
    private val drawFilter = PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG)

    init {
        // Software rendering lets the draw filter in dispatchDraw take effect. Excluded devices
        // keep their default layer type.
        if (shouldAntiAlias()) setLayerType(View.LAYER_TYPE_SOFTWARE, null)
    }

    private fun shouldAntiAlias(): Boolean {
        return !excludedDevices.contains(getDeviceName())
    }

    private fun getDeviceName(): String {
       // For example, manufacturer "samsung" and model "SM-T585" give "SAMSUNG_SM-T585", which
       // matches the list entry.
       return "${Build.MANUFACTURER.uppercase(Locale.getDefault())}_${Build.MODEL.uppercase(Locale.getDefault())}"
    }

    override fun dispatchDraw(canvas: Canvas) {
        with(canvas) {
            save()
            // The filter is cleared and the canvas restored after the children draw, so later
            // drawing on this canvas is not filtered.
            setDrawFilter(this@AntiAliasConstraintLayout.drawFilter)
            super.dispatchDraw(canvas)
            setDrawFilter(null)
            restore()
        }
    }

    companion object {
        /**
         * Android devices excluded from forces layer type and anti aliasing.
         *
         * Format should be: $MANUFACTURER_$MODEL
         */
        private val excludedDevices = listOf(
            "SAMSUNG_SM-T585"
        )
    }
}
