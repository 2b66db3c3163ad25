package com.galtedor.device.helpers

import android.content.Context
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import com.galtedor.App

/**
 * Haptic feedback for photo selection. Its callers hold no view, so it vibrates through the
 * application's Vibrator (manifest permission VIBRATE): a short tick for a change, a longer
 * buzz when the selection limit stops it.
 */
object FeedbackHelper {
    private const val TICK_MS = 20L
    private const val LIMIT_REACHED_MS = 120L

    fun perform(limitReached: Boolean) {
        val vibrator = App.appContext.getSystemService(Context.VIBRATOR_SERVICE) as? Vibrator ?: return
        if (!vibrator.hasVibrator()) return
        val duration = if (limitReached) LIMIT_REACHED_MS else TICK_MS
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            vibrator.vibrate(VibrationEffect.createOneShot(duration, VibrationEffect.DEFAULT_AMPLITUDE))
        } else {
            @Suppress("DEPRECATION")
            vibrator.vibrate(duration)
        }
    }
}
