/*
 * Dialog fragment that builds a ConfirmationDialog from strings stored in its arguments bundle, so
 * a recreated fragment rebuilds the same dialog. Button clicks, dismissal and cancellation are
 * passed to whichever host findHostOfType finds implementing the matching listener interface.
 */
package com.galtedor.ui.screens.dialog

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import com.galtedor.R

class SimpleDialogFragment : AnalyticsDialogFragment() {
    companion object Factory {
        /**
         * Shortcut with no negative button that leaves cancellable and ignoreBackKey false.
         */
        fun create(title: String, message: String, positiveButton: String): SimpleDialogFragment = create(title, message, positiveButton, null)

        fun create(
            title: String?,
            message: String?,
            positiveButton: String?,
            negativeButton: String?,
            cancellable: Boolean = false,
            ignoreBackKey: Boolean = false,
        ): SimpleDialogFragment = SimpleDialogFragment().apply {
            // Null values are left out of the bundle, so the containsKey checks in onCreateDialog treat
            // them as absent. A button only appears when its label was given.
            arguments = Bundle().apply {
                title?.let {
                    putString("title", it)
                }
                message?.let {
                    putString("message", it)
                }
                positiveButton?.let {
                    putString("positive_button", it)
                }
                negativeButton?.let {
                    putString("negative_button", it)
                }
                // Both flags are always stored, unlike the optional strings.
                putBoolean("cancellable", cancellable)
                putBoolean("ignoreBackKey", ignoreBackKey)
            }
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // If the fragment was made without create(), args is null: no title, message or buttons
        // are set, and the dialog is not cancellable.
        val args = arguments
        return ConfirmationDialog(
            requireActivity(),
            callback = {
                if (args != null) {
                    if (args.containsKey("title")) {
                        setTitle(args.getString("title"))
                    }
                    if (args.containsKey("message")) {
                        setMessage(args.getString("message")!!)
                    }
                    val positiveButtonTitle = getString(R.string.ok)
                    if (args.containsKey("positive_button")) {
                        setPositiveButton(args.getString("positive_button", positiveButtonTitle))

                        setPositiveClick {
                            // The host is looked up when the button is clicked, not cached. The
                            // click is passed with BUTTON_POSITIVE, and the dialog is dismissed
                            // whether or not a listener was found.
                            val onItemClickListener = findHostOfType(OnDialogItemClickListener::class.java)
                            onItemClickListener?.onItemClick(this@SimpleDialogFragment, dialog, DialogInterface.BUTTON_POSITIVE)

                            dismiss()
                        }
                    }
                    if (args.containsKey("negative_button")) {
                        setNegativeButton(args.getString("negative_button"))

                        setNegativeClick {
                            // The negative path works the same way but reports BUTTON_NEGATIVE.
                            val onItemClickListener = findHostOfType(OnDialogItemClickListener::class.java)
                            onItemClickListener?.onItemClick(this@SimpleDialogFragment, dialog, DialogInterface.BUTTON_NEGATIVE)

                            dismiss()
                        }
                    }
                    // BackKeyListener consumes back presses, so with this flag the back key cannot
                    // cancel the dialog even when cancellable is true.
                    if (args.getBoolean("ignoreBackKey")) {
                        setOnKeyListener(BackKeyListener)
                    }
                }

                setCancelable(args?.getBoolean("cancellable") ?: false)
                setCanceledOnTouchOutside(args?.getBoolean("cancellable") ?: false)
            },
        )
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // The dismiss listener is notified only while the fragment is added and resumed, so a
        // dismissal that happens while paused or during teardown is not reported.
        if (isAdded && isResumed) {
            val onDismissListener = findHostOfType(OnDialogDismissListener::class.java)
            onDismissListener?.onDismiss(this@SimpleDialogFragment, dialog)
        }
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        // Cancellation, from the back key or an outside touch when cancellable, is reported
        // through OnDialogConfirmListener.onConfirm, without the added/resumed check that
        // onDismiss applies.
        val onDialogConfirmListener = findHostOfType(OnDialogConfirmListener::class.java)
        onDialogConfirmListener?.onConfirm(this@SimpleDialogFragment, dialog)
    }
}
