package com.galtedor

import android.app.Activity
import android.app.Application
import android.app.Service
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.os.Bundle
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.navigation.NavDirections
import androidx.recyclerview.widget.RecyclerView
import com.galtedor.ui.screens.home.HomeActivity
import com.galtedor.ui.screens.home.settings.countries.CountriesListFragment
import com.galtedor.ui.screens.onboarding.selectcountry.SelectCountyFragment
import com.galtedor.ui.screens.onboarding.welcome.WelcomeFragment
import com.galtedor.ui.screens.splash.SplashActivity
import com.galtedor.ui.widget.ButtonWithShadowSupport
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.io.File
import java.io.FileOutputStream
import java.util.concurrent.TimeUnit

/**
 * Drives the app as a user does, for the tests that run under [BackendRunner]: launches the splash as the
 * launcher does, follows the activities the app starts itself, finds the resumed fragments, clicks views and
 * waits while the background work and the main looper's clock move on.
 */
object AppDriver {
    const val STEP_MS = 200L
    const val TIMEOUT_MS = 60_000L
    private const val QUIET_STEPS = 10

    fun launchSplash(): Activity = Robolectric.buildActivity(
        SplashActivity::class.java,
        Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
    ).setup().get()

    /** A first run, as a user in Kuwait makes it: splash, welcome, country, then home. */
    fun reachHome(country: String = "Kuwait"): HomeActivity {
        val activity = chooseCountry(country)
        return follow(activity) as HomeActivity
    }

    /** First run up to the country screen's continue button; returns the onboarding activity. */
    fun chooseCountry(name: String): Activity {
        var activity = launchSplash()
        // On a busy machine the splash's startup work can outlast follow's quiet steps.
        awaitTrue("the splash to open the next screen") { activity = follow(activity); activity !is SplashActivity }
        // The guest login (GaltedorGuestLoginWork) runs while a user reads the welcome screen; the later screens
        // send the session it brings.
        awaitTrue("the guest session") { App.instance.account.sessionToken != null }
        click(awaitFragment<WelcomeFragment>(activity).requireView(), R.id.continueButton)
        val countryScreen = awaitFragment<SelectCountyFragment>(activity)
        click(countryScreen.requireView(), R.id.countrySelector)
        pickCountry(activity as FragmentActivity, name)
        click(countryScreen.requireView(), R.id.continueButton)
        return activity
    }

    /** Follows the activities the app starts itself until none starts for a while; returns the last one. */
    fun follow(start: Activity): Activity {
        var activity = start
        var quiet = 0
        val deadline = System.currentTimeMillis() + TIMEOUT_MS
        while (quiet < QUIET_STEPS && System.currentTimeMillis() < deadline) {
            step()
            val next = shadowOf(activity).nextStartedActivity
            val component = next?.component
            if (component == null) {
                quiet++
                continue
            }
            quiet = 0
            @Suppress("UNCHECKED_CAST")
            activity = Robolectric.buildActivity(Class.forName(component.className) as Class<Activity>, next)
                .setup().get()
        }
        return activity
    }

    /** Runs [action], which recreates [activity] (a language picked, the device turned); returns the new activity. */
    fun recreated(activity: Activity, action: () -> Unit): Activity {
        var current = activity
        val callbacks = object : Application.ActivityLifecycleCallbacks {
            override fun onActivityCreated(created: Activity, state: Bundle?) { current = created }
            override fun onActivityStarted(started: Activity) {}
            override fun onActivityResumed(resumed: Activity) {}
            override fun onActivityPaused(paused: Activity) {}
            override fun onActivityStopped(stopped: Activity) {}
            override fun onActivitySaveInstanceState(saved: Activity, state: Bundle) {}
            override fun onActivityDestroyed(destroyed: Activity) {}
        }
        App.instance.registerActivityLifecycleCallbacks(callbacks)
        action()
        awaitTrue("the recreated activity") { current !== activity }
        App.instance.unregisterActivityLifecycleCallbacks(callbacks)
        return current
    }

    /** Navigates [home] as a menu row or a link does; returns the screen it opens. */
    inline fun <reified F : Fragment> open(home: HomeActivity, directions: NavDirections): F {
        home.navigateUsingNavController(directions)
        return awaitFragment(home)
    }

    fun pickCountry(activity: FragmentActivity, name: String) {
        val dialog = awaitFragment<CountriesListFragment>(activity)
        clickRow(dialog.requireDialog().findViewById(R.id.listView), name)
    }

    /** Clicks the first row of [list] whose texts hold [text]. */
    fun clickRow(list: RecyclerView, text: String) {
        lateinit var row: View
        awaitTrue("$text in the list") {
            val found = (0 until list.childCount).map { list.getChildAt(it) }
                .firstOrNull { texts(it).any { t -> t.contains(text) } }
            // A row further down shows once the list is scrolled, as a finger does.
            if (found == null) list.scrollBy(0, list.height / 2)
            found?.also { row = it } != null
        }
        click(row)
    }

    /** The row at [position] of [list] as the list lays it out in its window, once the list is scrolled to it. */
    fun rowAt(list: () -> RecyclerView, position: Int): View {
        var row: View? = null
        awaitTrue("row $position in the list") {
            list().scrollToPosition(position)
            step()
            row = list().findViewHolderForAdapterPosition(position)?.itemView
            row?.isShown == true
        }
        return row!!
    }

    inline fun <reified F : Fragment> awaitFragment(activity: Activity): F {
        var found: F? = null
        awaitTrue("${F::class.java.simpleName} in ${activity.javaClass.simpleName} (has ${fragments(activity)})") {
            found = fragments(activity).filterIsInstance<F>().firstOrNull { it.isResumed }
            found != null
        }
        return found!!
    }

    fun fragments(activity: Activity): List<Fragment> = allFragments((activity as FragmentActivity).supportFragmentManager)

    private fun allFragments(manager: FragmentManager): List<Fragment> =
        manager.fragments.flatMap { listOf(it) + allFragments(it.childFragmentManager) }

    fun click(root: View, id: Int) = click(root.findViewById<View>(id))

    fun click(view: View, across: Float = 0.5f) {
        // A ButtonWithShadowSupport takes its taps on the Button inside it.
        tap((view as? ButtonWithShadowSupport)?.let { buttonIn(it) } ?: view, across)
        step()
    }

    /**
     * Taps [view] as a finger does: brings it into sight, then sends a touch down and up at its middle height, [across]
     * its width (its centre by default), through its window's root view. Fails when the view is hidden, has no size, is out of the window, or another view takes
     * the touch (a view over it).
     */
    fun tap(view: View, across: Float = 0.5f) {
        step()
        check(view.isShown) { "${name(view)} is not shown" }
        check(view.width > 0 && view.height > 0) { "${name(view)} has no size" }
        view.requestRectangleOnScreen(Rect(0, 0, view.width, view.height), true)
        step()
        val root = view.rootView
        val at = IntArray(2).also { view.getLocationInWindow(it) }
        val x = at[0] + view.width * across
        val y = at[1] + view.height / 2f
        check(x < root.width && y < root.height && x >= 0 && y >= 0) { "${name(view)} is out of the window at ($x, $y)" }
        val time = SystemClock.uptimeMillis()
        root.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0))
        val taker = touchTarget(root)
        // The view, a view inside it, or a clickable row around it (a label in a row) takes the tap.
        if (taker == null || !(isWithin(taker, view) || isWithin(view, taker) && taker.isClickable)) {
            root.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_CANCEL, x, y, 0))
            error("${name(view)} did not take the tap: ${taker?.let { name(it) } ?: "nothing"} did")
        }
        root.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0))
    }

    /** The view that took the last touch down below [root], following each group's touch target. */
    private fun touchTarget(root: View): View? {
        var view: View = root
        while (view is ViewGroup) {
            val target = firstTouchTarget.get(view) ?: return view.takeIf { it !== root }
            view = touchTargetChild.get(target) as View
        }
        return view
    }

    private val firstTouchTarget = ViewGroup::class.java.getDeclaredField("mFirstTouchTarget").apply { isAccessible = true }
    private val touchTargetChild by lazy {
        firstTouchTarget.type.getDeclaredField("child").apply { isAccessible = true }
    }

    private fun isWithin(view: View, ancestor: View): Boolean =
        generateSequence(view) { it.parent as? View }.any { it === ancestor }

    private fun name(view: View): String =
        view.javaClass.simpleName + (runCatching { " " + view.resources.getResourceEntryName(view.id) }.getOrNull() ?: "") +
            (view as? TextView)?.text?.let { " \"$it\"" }.orEmpty()

    /** Draws [view] (a window's decor view) to a PNG, as the screen shows it; with native graphics only. */
    fun save(view: View, file: File) {
        val bitmap = Bitmap.createBitmap(view.width.coerceAtLeast(1), view.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        file.absoluteFile.parentFile.mkdirs()
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("saved: ${file.absolutePath}")
    }

    /** The device's back key: the system calls the activity's onBackPressed. */
    fun back(activity: Activity) {
        activity.onBackPressed()
        step()
    }

    private fun buttonIn(view: View): View? = when (view) {
        is Button -> view
        is ViewGroup -> (0 until view.childCount).asSequence().mapNotNull { buttonIn(view.getChildAt(it)) }.firstOrNull()
        else -> null
    }

    fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    fun awaitTrue(what: String, condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + TIMEOUT_MS
        while (!condition()) {
            check(System.currentTimeMillis() < deadline) { "timed out waiting for $what" }
            step()
        }
    }

    fun step() {
        // Background work (startup sync, the backend's answers) runs on other threads; the main looper's clock
        // moves animations and delays.
        Thread.sleep(STEP_MS / 10)
        ShadowLooper.idleMainLooper(STEP_MS, TimeUnit.MILLISECONDS)
        startRequestedServices()
    }

    private val services = HashMap<String, Service>()

    /** Starts the services the app asked for (the S3 transfer service), as the system does; Robolectric only records the requests. */
    private fun startRequestedServices() {
        val app = RuntimeEnvironment.getApplication()
        while (true) {
            val intent = shadowOf(app).nextStartedService ?: break
            val name = intent.component?.className ?: continue
            @Suppress("UNCHECKED_CAST")
            val service = services[name]?.takeIf { it.application === app }
                ?: Robolectric.buildService(Class.forName(name) as Class<Service>, intent).create().get().also { services[name] = it }
            service.onStartCommand(intent, 0, 1)
        }
    }
}
