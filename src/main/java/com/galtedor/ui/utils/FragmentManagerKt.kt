/*
 * Extension helpers on FragmentManager: one pops the whole back stack, one finds the fragment in a
 * container, and one removes every held fragment in a single immediate transaction.
 */
package com.galtedor.ui.utils

import androidx.annotation.IdRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

fun FragmentManager.clearBackStack() {
    // popBackStack only queues the pop, so backStackEntryCount and the entry indexes stay fixed
    // while this loop queues one inclusive pop per entry.
    for (i in 0 until backStackEntryCount) {
        val backStackEntry = getBackStackEntryAt(i)
        popBackStack(backStackEntry.id, FragmentManager.POP_BACK_STACK_INCLUSIVE)
    }
}

fun FragmentManager.getTopmostFragment(@IdRes container: Int): Fragment? {
    return findFragmentById(container)
}

fun FragmentManager.findFragmentByIdOrNull(@IdRes id: Int): Fragment? = findFragmentById(id)

/**
 * Removes every fragment this manager holds, at once and without a back stack entry.
 */
fun FragmentManager.clearFragments() {
    if (fragments.isNotEmpty()) {
        beginTransaction().apply { fragments.forEach { remove(it) } }.commitNow()
    }
}
