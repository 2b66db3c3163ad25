/*
 * Builds a two-button message dialog on BaseDialog in which most properties and setters pass one
 * value to a setting of BaseDialog or its contentView. The many aliases can therefore be mixed
 * freely, and the last write wins. The only state of its own is the two action properties. Their
 * setters wrap the given lambda into the content view's click listeners and add a dismiss when
 * isDismissOnClick is set. The constructor applies the optional wrap-content size and then hands
 * the dialog to the callback.
 */
package com.galtedor.ui.screens.dialog

import android.content.Context
import android.view.ViewGroup

/**
 * Message dialog with a positive (primary) and a negative (secondary) button. It shows itself when
 * built, and the callback fills it in. The screens name the same few settings in several ways; every
 * name below sets one of: title, message, the two button texts and the two button actions.
 * isSmallDialog wraps the width to the content; isDismissOnClick closes the dialog after either
 * button's action.
 */
open class ConfirmationDialog(
    context: Context,
    isCancelable: Boolean = false,
    isSmallDialog: Boolean = false,
    private val isDismissOnClick: Boolean = false,
    callback: (ConfirmationDialog.() -> Unit)? = null
) : BaseDialog(context, isCancelable) {

    var title: String?
        get() = contentView.title
        set(value) = setTitle(value)

    /**
     * message and description read the same contentView.description and both write through
     * setMessage, so they are one value under two names. The JvmName keeps this setter's JVM
     * signature apart from setMessage(String).
     */
    @set:JvmName("assignMessage")
    var message: String
        get() = contentView.description
        set(value) = setMessage(value)

    /**
     * Without the rename, this setter would compile to setDescription(String), the same signature
     * as the setDescription function below.
     */
    @set:JvmName("assignDescription")
    var description: String
        get() = contentView.description
        set(value) = setMessage(value)

    /**
     * positiveButtonText, primaryButtonText and buttonTitle all read contentView.primaryButtonText
     * and write through setPositiveButtonText, so setting any one of them changes all three.
     */
    @set:JvmName("assignPositiveButtonText")
    var positiveButtonText: String
        get() = contentView.primaryButtonText
        set(value) = setPositiveButtonText(value)

    /**
     * Renamed on the JVM because a setPrimaryButtonText(String) function is declared below.
     */
    @set:JvmName("assignPrimaryButtonText")
    var primaryButtonText: String
        get() = contentView.primaryButtonText
        set(value) = setPositiveButtonText(value)

    var buttonTitle: String
        get() = contentView.primaryButtonText
        set(value) = setPositiveButtonText(value)

    @set:JvmName("assignNegativeButtonText")
    var negativeButtonText: String?
        get() = contentView.secondaryButtonText
        set(value) = setNegativeButtonText(value)

    /**
     * The backing field only keeps the action for reading back; clicks run the listener that the
     * setter builds.
     */
    @set:JvmName("assignPositiveAction")
    var positiveAction: (() -> Unit)? = null
        set(value) {
            field = value
            // The listener captures this value, so each assignment replaces the previous listener.
            // With isDismissOnClick true, assigning null still installs a listener, and a tap then
            // only dismisses.
            contentView.primaryButtonClickListener = { value?.invoke(); if (isDismissOnClick) dismiss() }
        }

    @set:JvmName("assignNegativeAction")
    var negativeAction: (() -> Unit)? = null
        set(value) {
            field = value
            contentView.secondaryButtonClickListener = { value?.invoke(); if (isDismissOnClick) dismiss() }
        }

    // Title
    fun setDialogTitle(text: String) = setTitle(text)
    fun setTitleText(text: String) = setTitle(text)
    fun header(text: String) = setTitle(text)

    // Message
    fun setDescription(text: String) = setMessage(text)
    fun setMessageText(text: String) = setMessage(text)
    fun message(text: String) = setMessage(text)

    // Positive button text
    fun setPositiveButton(text: String) = setPositiveButtonText(text)
    fun setPrimaryButton(text: String) = setPositiveButtonText(text)
    fun setPrimaryButtonText(text: String) = setPositiveButtonText(text)
    fun setPrimaryText(text: String) = setPositiveButtonText(text)
    fun setPositiveText(text: String) = setPositiveButtonText(text)
    fun setConfirmButtonText(text: String) = setPositiveButtonText(text)
    fun setButtonText(text: String) = setPositiveButtonText(text)
    fun positiveButtonText(text: String) = setPositiveButtonText(text)
    /**
     * Overloaded with positiveButton(action) below: Kotlin picks by argument type, so
     * positiveButton("OK") sets the text and positiveButton { } sets the action.
     */
    fun positiveButton(text: String) = setPositiveButtonText(text)
    fun actionButton(text: String) = setPositiveButtonText(text)

    // Positive button action
    fun setPositiveAction(action: () -> Unit) { positiveAction = action }
    /**
     * Each alias below ends in the positiveAction setter, so the last one called replaces any
     * earlier action.
     */
    fun setPositiveClick(action: () -> Unit) = setPositiveAction(action)
    fun setPrimaryAction(action: () -> Unit) = setPositiveAction(action)
    fun setPrimaryButtonAction(action: () -> Unit) = setPositiveAction(action)
    fun setOnPrimaryAction(action: () -> Unit) = setPositiveAction(action)
    fun setOnPrimaryClick(action: () -> Unit) = setPositiveAction(action)
    fun setOnConfirmClick(action: () -> Unit) = setPositiveAction(action)
    fun setOnConfirmListener(action: () -> Unit) = setPositiveAction(action)
    fun setOnButtonClick(action: () -> Unit) = setPositiveAction(action)
    fun setOnButtonClickListener(action: () -> Unit) = setPositiveAction(action)
    fun positiveButton(action: () -> Unit) = setPositiveAction(action)
    fun onPositive(action: () -> Unit) = setPositiveAction(action)
    fun onPositiveButtonClick(action: () -> Unit) = setPositiveAction(action)
    fun onActionButtonClicked(action: () -> Unit) = setPositiveAction(action)
    fun onOkButtonPressed(action: () -> Unit) = setPositiveAction(action)

    // Negative button text; null hides the button
    fun setNegativeButton(text: String?) = setNegativeButtonText(text)
    fun setSecondaryButton(text: String?) = setNegativeButtonText(text)
    fun setSecondaryButtonText(text: String?) = setNegativeButtonText(text)
    fun setSecondaryText(text: String?) = setNegativeButtonText(text)
    fun setNegativeText(text: String?) = setNegativeButtonText(text)
    fun setCancelButtonText(text: String?) = setNegativeButtonText(text)
    fun negativeButton(text: String?) = setNegativeButtonText(text)

    // Negative button action
    fun setNegativeAction(action: () -> Unit) { negativeAction = action }
    fun setNegativeClick(action: () -> Unit) = setNegativeAction(action)
    fun setSecondaryAction(action: () -> Unit) = setNegativeAction(action)
    fun setOnSecondaryClick(action: () -> Unit) = setNegativeAction(action)
    fun setOnCancelClick(action: () -> Unit) = setNegativeAction(action)
    fun setOnCancel(action: () -> Unit) = setNegativeAction(action)
    fun onNegative(action: () -> Unit) = setNegativeAction(action)
    fun onNegativeButtonClick(action: () -> Unit) = setNegativeAction(action)

    fun setCancelButtonVisible(visible: Boolean) {
        // false clears the secondary text, which hides the button; true writes back the text that
        // is already there.
        contentView.secondaryButtonText = if (visible) contentView.secondaryButtonText else null
    }

    /**
     * The one flag governs both back-press cancelling and cancelling by touch outside.
     */
    fun setDismissible(dismissible: Boolean) {
        setCancelable(dismissible)
        setCanceledOnTouchOutside(dismissible)
    }

    // Last, so the properties above are initialised before the callback sets them.
    init {
        if (isSmallDialog) {
            // Both dimensions wrap the content in place of the window's default size; if there is
            // no window, the size is left as it is.
            window?.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        // Runs inside the constructor, so in a subclass the callback runs before that subclass's
        // own property initialisers and init blocks.
        callback?.invoke(this)
    }
}
