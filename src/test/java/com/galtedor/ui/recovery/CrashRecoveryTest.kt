/*
 * Checks that the app installs its crash handler and that CrashRecoveryImpl stores a crash
 * together with the recovery point current at that moment, readable by a new instance using the
 * same prefix.
 */
package com.galtedor.ui.recovery

// Crash capture and recovery: App installs its crash handler; a crash keeps the recovery point of its moment until cleared.
import com.galtedor.App
import com.galtedor.BackendRunner
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(BackendRunner::class)
class CrashRecoveryTest {

    data class Crash(val message: String) : CrashData
    data class Screen(val name: String) : RecoveryData

    @Test
    fun crashKeepsRecoveryPoint() {
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() is CallbackExceptionHandler)

        val recovery = CrashRecoveryImpl(App.instance, "test_")
        recovery.updateRecoveryPoint(Screen("editor"))
        recovery.applicationCrashed(Crash("boom"))
        // This later update does not replace the stored point: a fresh instance still reads the
        // editor screen paired with the crash.
        recovery.updateRecoveryPoint(Screen("cart"))
        assertEquals(Crash("boom") to Screen("editor"), CrashRecoveryImpl(App.instance, "test_").getCrashRecoveryPoint())

        recovery.clearCrashRecoveryPoint()
        assertNull(recovery.getCrashRecoveryPoint())
    }
}
