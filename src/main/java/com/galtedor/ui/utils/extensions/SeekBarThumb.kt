package com.galtedor.ui.utils.extensions

import android.annotation.SuppressLint
import android.graphics.drawable.Drawable
import android.view.MotionEvent
import android.widget.SeekBar
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat

fun SeekBar.setThumb(
  @DrawableRes normalStateThumbRes: Int,
  @DrawableRes pressedStateThumbRes: Int,
  isInteractive: Boolean
) {
  // requireNotNull throws if either resource cannot be loaded.
  setThumb(
    requireNotNull(ContextCompat.getDrawable(context, normalStateThumbRes)),
    requireNotNull(ContextCompat.getDrawable(context, pressedStateThumbRes)),
    isInteractive
  )
}

@SuppressLint("ClickableViewAccessibility")
fun SeekBar.setThumb(
  normalStateThumb: Drawable,
  pressedStateThumb: Drawable,
  isInteractive: Boolean
) {
  // Replaces any touch listener already set on this SeekBar.
  setOnTouchListener { _, event ->
    var handled = false
    when (event.action) {
      MotionEvent.ACTION_UP -> {
        thumb = normalStateThumb
        isPressed = false
      }
      MotionEvent.ACTION_CANCEL -> {
        thumb = normalStateThumb
        isPressed = false
      }
      MotionEvent.ACTION_MOVE -> {
        if (isInteractive) {
          progress = progress
          isPressed = true
          handled = true
        }
      }
      MotionEvent.ACTION_DOWN -> {
        thumb = pressedStateThumb
        isPressed = true
      }
    }
    // Only an interactive bar consumes events, and not its moves. Those moves, and every event on
    // a non-interactive bar, fall through to the SeekBar.
    isInteractive && !handled
  }
}
