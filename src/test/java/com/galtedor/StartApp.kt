package com.galtedor

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.galtedor.ui.screens.splash.SplashActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper
import java.io.File

/**
 * README's start command: boots App against the backend stand-in, launches SplashActivity as the launcher does,
 * follows the activities the app starts itself, then prints what the screen shows and saves it as a PNG
 * (target/start-screen.png). Not a test: surefire runs it only when asked with -Dtest=StartApp.
 */
@RunWith(BackendRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {

    @Test
    fun start() {
        var activity: Activity = Robolectric.buildActivity(
            SplashActivity::class.java,
            Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
        ).setup().get()
        repeat(MAX_STEPS) {
            // The startup work runs on background threads; the main looper's clock moves the animations.
            Thread.sleep(STEP_MS / 5)
            ShadowLooper.idleMainLooper(STEP_MS, java.util.concurrent.TimeUnit.MILLISECONDS)
            val next = shadowOf(activity).nextStartedActivity ?: return@repeat
            val component = next.component ?: return@repeat
            println("started: ${component.className}")
            @Suppress("UNCHECKED_CAST")
            activity = Robolectric.buildActivity(Class.forName(component.className) as Class<Activity>, next)
                .setup().get()
        }
        val root = activity.window.decorView
        println("screen: ${activity.javaClass.simpleName}")
        print(root, "  ")
        AppDriver.save(root, File(System.getProperty("start.png", "target/start-screen.png")))
    }

    private fun print(view: View, indent: String) {
        if (view.visibility != View.VISIBLE) return
        when (view) {
            is Button -> println("$indent[${view.text}]")
            is TextView -> if (view.text.isNotBlank()) println("$indent${view.text}")
            is RecyclerView -> println("$indent(list of ${view.adapter?.itemCount ?: 0})")
        }
        if (view is ViewGroup) for (i in 0 until view.childCount) print(view.getChildAt(i), indent)
    }

    private companion object {
        const val MAX_STEPS = 30
        const val STEP_MS = 500L
    }
}
