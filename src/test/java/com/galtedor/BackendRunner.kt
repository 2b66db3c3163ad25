package com.galtedor

import android.content.ContentProvider
import android.graphics.Bitmap
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.view.WindowManagerGlobal
import org.robolectric.RuntimeEnvironment
import com.galtedor.backend.TestServer
import org.junit.runners.model.FrameworkMethod
import org.koin.core.context.stopKoin
import org.robolectric.DefaultTestLifecycle
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.TestLifecycle
import org.robolectric.internal.bytecode.InstrumentationConfiguration
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowApplication
import org.robolectric.shadows.ShadowNetworkCapabilities
import java.lang.reflect.Method
import java.nio.ByteBuffer
import java.time.Duration

/**
 * Runs the app under Robolectric against the backend stand-in ([TestServer]). Robolectric does not start the
 * content providers of the manifest as a device does when the process starts; [ProviderLifecycle] starts them,
 * once the app is created and before each test.
 */
class BackendRunner(testClass: Class<*>) : RobolectricTestRunner(testClass) {

    init {
        TestServer.backend
        // Android's runtime always sets the HTTP user agent property (the app's downloader reads it); the JVM does not.
        if (System.getProperty("http.agent") == null) System.setProperty("http.agent", "Dalvik/2.1.0 (Linux; U; Android)")
        // and names its VM Dalvik, which Retrofit reads (once) to hand its enqueue callbacks to the main thread.
        System.setProperty("java.vm.name", "Dalvik")
    }

    override fun createClassLoaderConfig(method: FrameworkMethod): InstrumentationConfiguration =
        InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
            .doNotAcquirePackage("com.galtedor.backend")
            .build()

    override fun getTestLifecycleClass(): Class<out TestLifecycle> = ProviderLifecycle::class.java

    class ProviderLifecycle : DefaultTestLifecycle() {
        override fun beforeTest(method: Method) {
            super.beforeTest(method)
            val context = RuntimeEnvironment.getApplication()
            // On a device the app runs in its default process (WorkManager schedules work only there).
            ShadowApplication.setProcessName(context.applicationInfo.processName)
            // and online: Robolectric's default network is connected but not validated, which WorkManager's CONNECTED needs.
            val connectivity = context.getSystemService(ConnectivityManager::class.java)
            val capabilities = ShadowNetworkCapabilities.newInstance()
            shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
            shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, capabilities)
            // A device's runtime has its native graphics set up before the app runs; here they set up their buffer
            // classes on first use, and a first use on another thread (photos decoded off the main thread) aborts the
            // VM ("JniConstants: Class not found: java/nio/FloatBuffer"). Done here, on the main thread.
            Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888).copyPixelsToBuffer(ByteBuffer.allocate(4))
            context.packageManager.getPackageInfo(context.packageName, PackageManager.GET_PROVIDERS).providers
                ?.sortedByDescending { it.initOrder }
                ?.forEach {
                    @Suppress("UNCHECKED_CAST")
                    Robolectric.buildContentProvider(Class.forName(it.name) as Class<ContentProvider>).create(it)
                }
        }

        // Each test creates the App again in the same class loader, and startKoin may run only once per process.
        // Work a test started on background threads may still post to the main thread once the test is over; it runs
        // here, while the app is up, rather than in the next test's set-up (where it found no app and no Koin).
        override fun afterTest(method: Method) {
            val looper = shadowOf(Looper.getMainLooper())
            val end = System.currentTimeMillis() + 3_000
            var quiet = 0
            // The frames that work asks for (a layout pass and its listeners, such as the keyboard watcher's) are due a
            // moment after it: the clock moves on so that they run here too.
            looper.idleFor(FRAME_WAIT)
            while (quiet < 6 && System.currentTimeMillis() < end) {
                if (looper.isIdle) quiet++ else { quiet = 0; looper.idleFor(FRAME_WAIT) }
                Thread.sleep(50)
            }
            // The test's windows then close, as an ended process's do: work that posts later still, on a busy machine,
            // finds no window to lay out (its frame would run the listeners in the next test's set-up).
            val windows = WindowManagerGlobal.getInstance()
            windows.viewRootNames.forEach { windows.removeView(windows.getRootView(it), true) }
            stopKoin()
            super.afterTest(method)
        }

        private val FRAME_WAIT = Duration.ofMillis(100)
    }
}
