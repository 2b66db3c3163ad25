/*
 * Base for preference screens that strips reserved icon space from every preference, installs a
 * layout toolbar as the action bar and applies a soft-input mode when started. It also acts as a
 * ListenerFactory by delegating createListener to the first ancestor (target fragment, then parent
 * fragment, then activity) that implements ListenerFactory. On each resume it sends null selected
 * and cleared events through that listener.
 */
package com.galtedor.ui.screens.base

import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.PreferenceGroup
import androidx.preference.PreferenceScreen
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.galtedor.R

abstract class PreferenceBaseFragment : PreferenceFragmentCompat(), ListenerFactory {

    /**
     * Subclasses return null to leave the window's soft-input mode unchanged.
     */
    protected open val softInputMode: Int?
        get() = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE

    /**
     * Icon space is cleared before the screen reaches super, recursing through groups so nested
     * categories are covered too.
     */
    override fun setPreferenceScreen(preferenceScreen: PreferenceScreen?) {
        if (preferenceScreen != null) {
            disablePreferenceIconSpace(preferenceScreen)
        }
        super.setPreferenceScreen(preferenceScreen)
    }

    private fun disablePreferenceIconSpace(preference: Preference) {
        preference.isIconSpaceReserved = false
        if (preference is PreferenceGroup) {
            for (i in 0 until preference.preferenceCount) {
                disablePreferenceIconSpace(preference.getPreference(i))
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val toolbar = view.findViewById<Toolbar>(R.id.toolbar)
        val activity = activity as? AppCompatActivity

        if (toolbar != null && activity != null) {
            activity.setSupportActionBar(toolbar)
        }

        super.onViewCreated(view, savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
        notifyActive()
    }

    protected open fun notifyActive() {
        createListener(null)?.apply {
            onValueSelected(null)
            onValueCleared(null)
        }
    }

    override fun onStart() {
        super.onStart()
        softInputMode?.let {
            activity?.window?.setSoftInputMode(it)
        }
    }

    override fun createListener(id: String?): TextListener? {
        val ancestor = findAncestorOfType(ListenerFactory::class.java)

        return ancestor?.createListener(id)
    }

    /**
     * Array order sets precedence: when both the target fragment and the activity implement the
     * type, the target fragment wins; null when none match.
     */
    protected fun <T> findAncestorOfType(type: Class<T>): T? {
        val ancestorList = arrayOf(targetFragment, parentFragment, activity)
        ancestorList.firstOrNull { ancestor ->
            ancestor != null && type.isInstance(ancestor)
        }?.let {
            return type.cast(it)
        }

        return null
    }
}
