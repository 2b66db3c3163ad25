/*
 * Gives every screen activity shared locale, toolbar, touch, back-press and activity-result
 * handling, passing each event to the hosted fragments before the default behaviour. A
 * LocalizationActivityDelegate wraps the contexts and resources. It is told onCreate before
 * super.onCreate and onResume after super.onResume. On every back-stack change, onResume and
 * onStart, a Toolbar with id R.id.toolbar becomes the support action bar, and the single title
 * holder reapplies the title and subtitle. Fragments opt in by implementing TouchEventDispatcher,
 * BackPressHandler or ActivityResultHandler.
 */
package com.galtedor.ui.screens.base

import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.os.Bundle
import android.view.MenuItem
import android.view.MotionEvent
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.navigation.fragment.NavHostFragment
import com.galtedor.App
import com.galtedor.R
import com.galtedor.analytics.AppEventListener
import com.galtedor.device.analytics.source.events.ScreenAnalyticEvent
import com.github.guilhe.keyboardevents.bindKeyboardStateEvents
import com.galtedor.ui.utils.findFragmentByIdOrNull
import com.galtedor.ui.utils.findViewOrNull
import com.galtedor.ui.utils.hideKeyboard
import com.akexorcist.localizationactivity.core.LocalizationActivityDelegate
import java.util.Locale

abstract class BaseActivity : AppCompatActivity(), ListenerFactory {

    private val appComponent: AppEventListener
        get() = App.instance.appEventListener

    private var customTitle: String? = null
    private var customSubtitle: String? = null

    protected val localizationDelegate by lazy {
        LocalizationActivityDelegate(this)
    }

    /**
     * Shared title state for the action bar: onValueSelected stores the title and onValueCleared
     * stores the subtitle, and each call reapplies both. A null value falls back to getCustomTitle
     * or getCustomSubtitle. For example, after onValueSelected("A") with no subtitle stored, the
     * bar shows "A" and getCustomSubtitle().
     */
    private val toolbarTitleHolder: TextListener =
        object :
            ActionTextListener {

        private var title: String? = null
        private var subtitle: String? = null

        override fun onValueSelected(title: String?) {
            this.title = title
            onConfirm()
        }

        override fun onValueCleared(subtitle: String?) {
            this.subtitle = subtitle
            onConfirm()
        }

        override fun onConfirm() {
            supportActionBar?.title = title ?: getCustomTitle()
            supportActionBar?.subtitle = subtitle ?: getCustomSubtitle()
        }

    }

    private val backStackListener =
        FragmentManager.OnBackStackChangedListener {
            // Only the content fragment's view is searched; if that fragment has no view yet or no
            // toolbar, the current action bar stays.
            val toolbar = contentFragment?.view?.findViewOrNull(R.id.toolbar) as? Toolbar

            if (toolbar != null) {
                setSupportActionBar(toolbar)
            }
            refreshActionBar()
        }

    /**
     * Top-level fragments plus the direct children of any NavHostFragment, one level deep. For
     * example, [NavHost, Dialog] with NavHost holding [Home] gives [NavHost, Home, Dialog].
     */
    private val allFragments: List<Fragment>
        get() = supportFragmentManager.fragments
            .map {
                mutableListOf<Fragment>(it).apply {
                    if (it is NavHostFragment) {
                        addAll(it.childFragmentManager.fragments)
                    }
                }
            }
            .flatten()

    protected val contentFragment: Fragment?
        get() = supportFragmentManager.findFragmentByIdOrNull(R.id.container)

    abstract fun getScreenAnalyticEvent(): ScreenAnalyticEvent?

    override fun createListener(id: String?): TextListener? {
        // The id is ignored, so every caller gets the same title holder and shares its state.
        return toolbarTitleHolder
    }

    override fun attachBaseContext(newBase: Context) {
        // The locale configuration built by the delegate is applied as an override before the base
        // context is attached, so resources load in the chosen language.
        applyOverrideConfiguration(localizationDelegate.updateConfigurationLocale(newBase))
        super.attachBaseContext(newBase)
    }

    protected open fun getCustomTitle(): String? {
        return customTitle
    }

    protected open fun getCustomSubtitle(): String? {
        return customSubtitle
    }

    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        // any stops at the first fragment that returns true, so later fragments and the activity
        // never see that event.
        return allFragments.any {
            it is TouchEventDispatcher && it.dispatchTouchEvent(event)
        } || super.dispatchTouchEvent(event)
    }

    /**
     * Only visible BackPressHandler fragments are asked. The base version always returns true; an
     * override may return false to let onBackPressed fall through to super.
     */
    protected open fun handleBackPress(): Boolean {
        val handledWithVisibleFragment = supportFragmentManager
            .fragments
            .any { it is BackPressHandler && it.isVisible && it.handleBackPress() }

        if (handledWithVisibleFragment) {
            return true
        }

        // The threshold is more than one entry, so the first entry is never popped. With a count
        // of 1 the activity finishes instead.
        if (supportFragmentManager.backStackEntryCount > 1) {
            supportFragmentManager.popBackStack()
        } else {
            finish()
        }

        return true
    }

    override fun getApplicationContext(): Context {
        return localizationDelegate.getApplicationContext(super.getApplicationContext())
    }

    override fun getBaseContext(): Context {
        return localizationDelegate.getApplicationContext(super.getBaseContext())
    }

    override fun getResources(): Resources {
        val resources = super.getResources()
        // The delegate updates the resources' locale in place
        localizationDelegate.getResources(resources)
        return resources
    }

    protected fun dismissKeyboard(immediately: Boolean) {
        if (immediately) {
            hideKeyboard(null)
        } else {
            window
                .decorView
                .run {
                    // Posting defers hiding the keyboard until queued work on the view hierarchy,
                    // such as a toolbar swap, has run.
                    rootView.post {
                        hideKeyboard(null)
                    }
                }
        }
    }

    protected open fun refreshActionBar() {
        contentFragment?.let { fragment ->
            (fragment.view?.findViewOrNull(R.id.toolbar) as? Toolbar)
                ?.let { toolbar ->
                    setSupportActionBar(toolbar)
                    fragment.view
                }

            // Both invalidate calls make the options menu rebuild against the toolbar that was
            // just installed.
            invalidateOptionsMenu()
            supportInvalidateOptionsMenu()
        }

        (createListener(null) as? ActionTextListener)?.onConfirm()

        dismissKeyboard(false)
    }

    protected fun setAppLocale(locale: Locale) {
        localizationDelegate.setLanguage(this, locale)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // super runs first. Every ActivityResultHandler then gets the result; unlike touch
        // handling, there is no short-circuit.
        allFragments
            .forEach {
                if (it is ActivityResultHandler) {
                    it.handleActivityResult(requestCode, resultCode, data)
                }
            }
    }

    override fun onBackPressed() {
        if (!handleBackPress()) {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The delegate must see onCreate before super.onCreate so the locale is in place when the
        // activity initialises.
        localizationDelegate.onCreate()
        super.onCreate(savedInstanceState)
        bindKeyboardStateEvents()
        supportFragmentManager.addOnBackStackChangedListener(backStackListener)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar's home button follows the same path as a hardware back press.
        return (android.R.id.home == item.itemId && handleBackPress())
            || super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        super.onResume()
        localizationDelegate.onResume(this)
        refreshActionBar()

        // A screen event is sent on each resume, and only when the subclass returns one.
        val event = getScreenAnalyticEvent()
        if (event != null) {
            appComponent.onDeviceEvent(ScreenEventSourceImpl(event, this))
        }
    }

    override fun onStart() {
        super.onStart()
        // Unlike refreshActionBar, this searches the activity's own layout for the toolbar, not
        // the content fragment.
        findViewById<Toolbar>(R.id.toolbar)
            ?.let {
                setSupportActionBar(it)
            }
        (createListener(null) as? ActionTextListener)?.onConfirm()
    }

    class ScreenEventSourceImpl(
        private val event: ScreenAnalyticEvent,
        private val activity: BaseActivity
    ) : com.galtedor.device.analytics.source.ScreenEventSource {
        override fun getScreenEvent(): ScreenAnalyticEvent {
            return event
        }
    }

}
