/*
 * Swaps a SeekBar's thumb between a normal and a pressed drawable as touches start and end. The
 * touch listener only changes appearance and pressed state, and the SeekBar still handles the
 * drag.
 */
package com.galtedor.ui.utils.extensions

import android.annotation.SuppressLint
import android.graphics.drawable.Drawable
import android.view.MotionEvent
import android.widget.SeekBar
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat

/**
 * requireNotNull throws IllegalArgumentException if either resource yields no drawable.
 */
fun SeekBar.setThumb(
  @DrawableRes normalStateThumbRes: Int,
  @DrawableRes pressedStateThumbRes: Int,
  isInteractive: Boolean
) {
  setThumb(
    requireNotNull(ContextCompat.getDrawable(context, normalStateThumbRes)),
    requireNotNull(ContextCompat.getDrawable(context, pressedStateThumbRes)),
    isInteractive
  )
}

/**
 * Setting a thumb replaces any touch listener already on the SeekBar.
 */
@SuppressLint("ClickableViewAccessibility")
fun SeekBar.setThumb(
  normalStateThumb: Drawable,
  pressedStateThumb: Drawable,
  isInteractive: Boolean
) {
  setOnTouchListener { _, event ->
    when (event.action) {
      // UP and CANCEL both restore the normal thumb, so an interrupted gesture does not leave it
      // looking pressed.
      MotionEvent.ACTION_UP -> {
        thumb = normalStateThumb
        isPressed = false
      }
      MotionEvent.ACTION_CANCEL -> {
        thumb = normalStateThumb
        isPressed = false
      }
      MotionEvent.ACTION_MOVE -> {
        // When isInteractive is false, moves leave the pressed state as set by DOWN.
        if (isInteractive) {
          progress = progress
          isPressed = true
        }
      }
      MotionEvent.ACTION_DOWN -> {
        thumb = pressedStateThumb
        isPressed = true
      }
    }
    // No event is consumed: every one falls through to the SeekBar, which tracks the drag.
    false
  }
}
