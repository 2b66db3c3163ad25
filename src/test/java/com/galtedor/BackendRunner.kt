package com.galtedor

import com.galtedor.backend.TestServer
import org.junit.runners.model.FrameworkMethod
import org.robolectric.RobolectricTestRunner
import org.robolectric.internal.bytecode.InstrumentationConfiguration

/** Runs the app under Robolectric against the backend stand-in ([TestServer]). */
class BackendRunner(testClass: Class<*>) : RobolectricTestRunner(testClass) {

    init {
        TestServer.backend
    }

    override fun createClassLoaderConfig(method: FrameworkMethod): InstrumentationConfiguration =
        InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
            .doNotAcquirePackage("com.galtedor.backend")
            .build()
}
