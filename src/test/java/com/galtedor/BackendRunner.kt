package com.galtedor

import android.content.ContentProvider
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import com.galtedor.backend.TestServer
import org.junit.runners.model.FrameworkMethod
import org.robolectric.DefaultTestLifecycle
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.TestLifecycle
import org.robolectric.internal.bytecode.InstrumentationConfiguration
import java.lang.reflect.Method

/**
 * Runs the app under Robolectric against the backend stand-in ([TestServer]). Robolectric does not start the
 * content providers of the manifest as a device does when the process starts; [ProviderLifecycle] starts them,
 * once the app is created and before each test (in the process named after the package), and stops the app's Koin after each test.
 */
class BackendRunner(testClass: Class<*>) : RobolectricTestRunner(testClass) {

    init {
        TestServer.backend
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
            // A device runs the app in the process named after its package; Robolectric leaves the name empty, and
            // WorkManager then takes itself for a secondary process and never runs work.
            context.applicationInfo.processName = context.packageName
            // A device online has a validated network; WorkManager's CONNECTED constraint asks for it.
            val connectivity = context.getSystemService(ConnectivityManager::class.java)
            val capabilities = ShadowNetworkCapabilities.newInstance()
            shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
            shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, capabilities)
            context.packageManager.getPackageInfo(context.packageName, PackageManager.GET_PROVIDERS).providers
                ?.sortedByDescending { it.initOrder }
                ?.forEach {
                    @Suppress("UNCHECKED_CAST")
                    Robolectric.buildContentProvider(Class.forName(it.name) as Class<ContentProvider>).create(it)
                }
        }

        // Each test creates its App again, and App starts Koin, which may run once per process.
        override fun afterTest(method: Method) {
            org.koin.core.context.stopKoin()
            super.afterTest(method)
        }
    }
}
