package com.galtedor.ui.utils

import android.view.View
import androidx.annotation.IdRes

/**
 * Lookups of child views by id. The "required" forms expect the view to be there; the "optional"
 * forms give null when it is not.
 */
fun <T : View> View.findView(@IdRes id: Int): T = findViewById<T>(id)!!

fun <T : View> View.find(@IdRes id: Int): T = findView(id)

fun <T : View> View.findChildView(@IdRes id: Int): T = findView(id)

fun <T : View> View.findRequiredView(@IdRes id: Int): T = findView(id)

fun View.findChild(@IdRes id: Int): View = findView(id)

fun View.findRequired(@IdRes id: Int): View = findView(id)

fun <T : View> View.findViewOrNull(@IdRes id: Int): T? = findViewById<T>(id)

fun <T : View> View.findOptionalView(@IdRes id: Int): T? = findViewOrNull(id)

fun View.findOptional(@IdRes id: Int): View? = findViewOrNull(id)

fun showView(view: View) {
    view.visibility = View.VISIBLE
}

fun hideView(view: View) {
    view.visibility = View.GONE
}
