package com.galtedor.ui.utils

import android.content.Context
import android.view.View
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog

/**
 * Bottom sheet dialog that shows one view and keeps it as contentView, so the caller can reach
 * the view again when the dialog is reused.
 */
class PopupHolder<T : View>(
    context: Context,
    val contentView: T,
    expanded: Boolean,
    cancelable: Boolean
) : BottomSheetDialog(context) {

    init {
        setContentView(contentView)
        setCancelable(cancelable)
        // The behavior exists once the content is set. Without expanded the sheet opens at its
        // peek height.
        if (expanded) {
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
        }
    }
}

/**
 * Wraps this view, which must have no parent yet, in a new bottom sheet dialog. The dialog is
 * not shown.
 */
fun <T : View> T.toPopupHolder(expanded: Boolean = false, cancelable: Boolean = true): PopupHolder<T> =
    PopupHolder(context, this, expanded, cancelable)
