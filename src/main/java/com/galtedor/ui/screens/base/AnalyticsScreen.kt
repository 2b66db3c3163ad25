/*
 * Base fragment that, once its view exists, installs an optional toolbar as the activity's action
 * bar and sets the status bar look. On every resume it pushes title texts to a listener found
 * among its ancestors and reports an optional screen analytics event through the app's event
 * listener. findParent does the ancestor search, checking the target fragment, parent fragment,
 * activity and then higher fragments in that order. The class tracks at most one bottom sheet
 * dialog, cancels it on pause, and applies a soft input mode on start.
 */
package com.galtedor.ui.screens.base

import android.os.Build
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.view.View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
import android.view.WindowManager
import android.view.WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
import androidx.annotation.DrawableRes
import androidx.annotation.LayoutRes
import androidx.annotation.RequiresApi
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.coroutineScope
import com.galtedor.App
import com.galtedor.R
import com.galtedor.device.analytics.source.ScreenEventSource
import com.galtedor.device.analytics.source.events.ScreenAnalyticEvent
import com.google.android.material.bottomsheet.BottomSheetDialog
import java.lang.ref.WeakReference

/**
 * A null layoutRes becomes 0, which Fragment treats as having no default layout to inflate.
 */
abstract class AnalyticsScreen(@LayoutRes layoutRes: Int? = null) : Fragment(layoutRes ?: 0),
    ListenerFactory {

    /**
     * When non-null, it is sent on every onResume, so each return to the screen reports it again.
     */
    open val analyticsEvent: ScreenAnalyticEvent? = null

    private val appComponent
        get() = App.instance.appEventListener

    /**
     * Changes color of the status bar icons. If true the icons are dark, otherwise - light.
     */
    protected open val isLightStatusBar = true

    /**
     * Null leaves the up button as the activity set it; true or false also installs
     * homeIndicatorRes as the up icon.
     */
    protected open val isDisplayHomeAsUp: Boolean? = null

    @StringRes
    protected open val titleRes: Int? = null

    @DrawableRes
    protected open val homeIndicatorRes: Int = R.drawable.ic_back

    /**
     * Applied to the activity window in onStart; null keeps the window's current mode.
     */
    protected open val softInputMode: Int? = SOFT_INPUT_ADJUST_RESIZE

    protected open val subtitleRes: Int? = null

    val lifecycleScope: LifecycleCoroutineScope
        get() = lifecycle.coroutineScope

    @RequiresApi(Build.VERSION_CODES.M)
    private fun applyLightStatusBar() {
        // Sets or clears only the light-status-bar bit and leaves the other system UI flags as
        // they are.
        activity?.window?.decorView?.apply {
            systemUiVisibility = if (isLightStatusBar) {
                systemUiVisibility.or(SYSTEM_UI_FLAG_LIGHT_STATUS_BAR)
            } else {
                systemUiVisibility.and(SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv())
            }
        }
    }

    private fun applyStatusBarColor() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            applyLightStatusBar()
        } else {
            // Below API 23 this path ignores isLightStatusBar and gives the bar a black background
            // instead.
            activity?.window?.apply {
                addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                statusBarColor = ContextCompat.getColor(requireContext(), R.color.black)
            }
        }
    }

    private fun setupToolbar(view: View) {
        val toolbar = view.findViewById<Toolbar>(R.id.toolbar)
        val parentActivity = (activity as? AppCompatActivity)

        // Only a layout holding a view with id toolbar, hosted by an AppCompatActivity, gets an
        // action bar; otherwise nothing changes.
        if (parentActivity != null && toolbar != null) {
            parentActivity.setSupportActionBar(toolbar)
            parentActivity.supportActionBar?.let { actionBar ->
                actionBar.title = titleRes?.let { getString(it) }
                actionBar.subtitle = subtitleRes?.let { getString(it) }
            }

            // Without this, onOptionsItemSelected would not receive the home button click.
            setHasOptionsMenu(true)
            isDisplayHomeAsUp?.let { displayHome ->
                parentActivity.supportActionBar?.setDisplayHomeAsUpEnabled(displayHome)
                parentActivity.supportActionBar?.setHomeAsUpIndicator(homeIndicatorRes)
            }
        }
    }

    /**
     * Delegates to the nearest ancestor implementing ListenerFactory and returns null when there
     * is none.
     */
    override fun createListener(id: String?): TextListener? {
        return findParent(ListenerFactory::class.java)?.createListener(id)
    }

    /**
     * Pairs a caller-chosen key with a weak reference, so the tracked sheet can be collected once
     * nothing else holds it.
     */
    private var bottomSheet: Pair<Any, WeakReference<BottomSheetDialog>>? = null

    fun dismissBottomSheet() {
        bottomSheetPair?.second?.cancel()
    }

    protected fun showBottomSheetDialog(key: Any, bottomSheetDialog: BottomSheetDialog) {
        // Any earlier sheet is cancelled first, so at most one stays tracked.
        bottomSheetPair?.second?.cancel()
        bottomSheetDialog.show()
        bottomSheet = key to WeakReference(bottomSheetDialog)
    }

    /**
     * Yields null when no sheet was shown or its dialog has been garbage collected.
     */
    protected val bottomSheetPair
        get() = bottomSheet?.let { (owner, weakReference) ->
            val sheet = weakReference.get()
            if (sheet != null) {
                owner to sheet
            } else {
                null
            }
        }


    /**
     * Example: fragment F sits in A, A sits in B, and all of them are in activity X. If both B and
     * X match, X is returned, because the activity is checked before grandparent fragments.
     */
    protected fun <T : Any> findParent(clazz: Class<T>): T? {
        val allReferences = mutableListOf<Any?>()
        allReferences.add(targetFragment)
        allReferences.add(parentFragment)
        allReferences.add(activity)
        var parent = parentFragment?.parentFragment
        while (parent != null) {
            allReferences.add(parent)
            parent = parent.parentFragment
        }
        return allReferences
            .firstOrNull { it != null && clazz.isInstance(it) }
            ?.let { clazz.cast(it) }
    }

    /**
     * The default false lets the home click carry on to the activity.
     */
    protected open fun onHomeAsUpClicked(): Boolean {
        return false
    }

    protected open fun updateActionBarTexts() {
        // Title and subtitle strings, or null when unset, go to the listener from the ancestor
        // chain each time the screen resumes.
        createListener(null)?.apply {
            onValueSelected(titleRes?.let { getString(it) })
            onValueCleared(subtitleRes?.let { getString(it) })
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return if (android.R.id.home == item.itemId) {
            onHomeAsUpClicked()
        } else {
            false
        }
    }

    override fun onPause() {
        // Cancelling before super keeps a sheet from outliving the visible screen.
        dismissBottomSheet()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        updateActionBarTexts()

        analyticsEvent?.also { event ->
            appComponent.onDeviceEvent(AnalyticsEventHolder(event, this))
        }
    }

    override fun onStart() {
        super.onStart()
        softInputMode?.let { softInputMode ->
            activity?.window?.setSoftInputMode(softInputMode)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupToolbar(view)
        applyStatusBarColor()
    }

    class AnalyticsEventHolder(
        private val event: ScreenAnalyticEvent,
        private val screen: AnalyticsScreen
    ) : ScreenEventSource {
        /**
         * requireActivity throws if the screen is detached, so a holder can only be built for an
         * attached screen.
         */
        init {
            screen.requireActivity()
        }

        override fun getScreenEvent() = event
    }

}
