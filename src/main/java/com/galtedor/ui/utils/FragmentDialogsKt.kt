/*
 * Helpers for showing dialog fragments by tag. Pending transactions are flushed first, so that a
 * dialog that was just committed is visible to findFragmentByTag. showDialog then dismisses any
 * dialog already under that tag before showing the new one.
 */
package com.galtedor.ui.utils

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager

fun FragmentManager.isDialogShown(tag: String): Boolean {
    try {
        executePendingTransactions()
    } catch (e: Throwable) {
        // Failures are ignored, the lookup below still runs
    }
    // A fragment under the tag that is not a DialogFragment counts as not shown.
    return findFragmentByTag(tag).let { it != null && it is DialogFragment }
}

fun FragmentActivity.show(dialog: DialogFragment, tag: String) =
    supportFragmentManager.showDialog(dialog, tag)

fun FragmentManager.showDialog(dialog: DialogFragment, tag: String) {
    try {
        executePendingTransactions()
    } catch (e: Throwable) {
        // Failures are ignored, the lookup below still runs
    }
    findFragmentByTag(tag).let { it as? DialogFragment }?.dismissAllowingStateLoss()
    try {
        dialog.show(this, tag)
    } catch (e: Exception) {
        e.printStackTrace()
    }
}
