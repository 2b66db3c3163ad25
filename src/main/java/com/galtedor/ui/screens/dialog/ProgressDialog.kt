/*
 * Shows a LoadingView alone in a title-less, transparent, full-screen dialog. It starts the view's
 * animation on show and stops it before hide or dismiss.
 */
package com.galtedor.ui.screens.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.ViewGroup
import android.view.Window
import com.galtedor.ui.widget.LoadingView

/**
 * Full-screen spinning loader. With show it is shown as soon as it is built. A transparent dialog
 * does not dim the screen behind it.
 */
class ProgressDialog(context: Context, show: Boolean = false, cancelable: Boolean = false) : Dialog(context) {

    private val loadingView = LoadingView(context, null)

    init {
        // Must come before setContentView, because Android rejects window features requested after
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(loadingView)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        setCancelable(cancelable)
        setCanceledOnTouchOutside(cancelable)
        if (show) {
            show()
        }
    }

    fun setTransparent(transparent: Boolean) {
        // 0 removes the dimming behind the window; false restores a dim of 0.5.
        window?.setDimAmount(if (transparent) 0f else 0.5f)
    }

    override fun show() {
        super.show()
        loadingView.show()
    }

    override fun hide() {
        // The loader is stopped before the window goes away, in both hide and dismiss.
        loadingView.hide()
        super.hide()
    }

    override fun dismiss() {
        loadingView.hide()
        super.dismiss()
    }
}
