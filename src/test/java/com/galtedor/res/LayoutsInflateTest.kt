package com.galtedor.res

import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import com.galtedor.BackendRunner
import com.galtedor.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import java.io.File

// [res]: every layout of the app (src/main/res/layout) inflates under the app's theme, with the classes of the
// views its code casts to. Layouts that host a navigation graph need their own activity: the flow tests start them.
@RunWith(BackendRunner::class)
class LayoutsInflateTest {

    @Test
    fun everyLayoutInflates() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        activity.setTheme(R.style.AppTheme)
        val inflater = LayoutInflater.from(activity)
        val names = File("../../src/main/res/layout").listFiles()!!
            .filter { !it.readText().contains("android:name=") }
            .map { it.name.removeSuffix(".xml") }
        val failures = names.sorted().mapNotNull { name ->
            try {
                inflater.inflate(R.layout::class.java.getField(name).getInt(null), FrameLayout(activity), true)
                null
            } catch (e: Exception) {
                "$name: ${generateSequence(e as Throwable) { it.cause }.last()}"
            }
        }
        assertEquals("", failures.joinToString("\n"))
    }
}
