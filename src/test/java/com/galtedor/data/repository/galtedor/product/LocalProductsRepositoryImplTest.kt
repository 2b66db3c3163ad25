/*
 * Checks the local product storage path end to end under Robolectric. The test builds
 * LocalProductsRepositoryImpl by hand, with real context and settings and with proxies for every
 * other collaborator. It registers GaltedorProvider so that content-resolver calls reach the
 * database. The first test inserts a user row, saves the single-print settings and a print, then
 * reads the print through a second repository. The second test saves canvas settings and queries
 * the provider's table directly.
 */
package com.galtedor.data.repository.galtedor.product

import android.app.Application
import android.content.ContentValues
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.galtedor.account.Account
import com.galtedor.data.db.GaltedorContract
import com.galtedor.data.db.GaltedorProvider
import com.galtedor.data.repository.galtedor.settings.LocalSettingsRepositoryImpl
import com.galtedor.device.cache.ProductThumbnailCache
import com.galtedor.domain.model.product.ProductSubType
import com.galtedor.domain.model.product.canvassettings.CanvasSettings
import com.galtedor.domain.model.product.singleprintsettings.SinglePrintPaperInfo
import com.galtedor.domain.model.product.singleprintsettings.SinglePrintSettings
import com.galtedor.domain.model.product.singleprintsettings.SinglePrintSizeInfo
import com.galtedor.domain.model.singleprints.SinglePrint
import com.galtedor.domain.price.PriceCalculator
import com.galtedor.ui.utils.foreground.ForegroundDetector
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.lang.reflect.Proxy
import java.math.BigDecimal

// §7: a single print saved through the repository goes through GaltedorProvider into the
// database, and a second repository (with empty caches) reads it back from there.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LocalProductsRepositoryImplTest {
    private val context: Context = ApplicationProvider.getApplicationContext()

    // Stand-ins for the collaborators the save and the read do not use: no signed-in user, in the
    // background.
    private inline fun <reified T> none(): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, method, _ ->
            if (method.returnType == Boolean::class.javaPrimitiveType) false else null
        } as T

    /**
     * Only context and settings are real here; Account, thumbnail cache, price calculator and
     * foreground detector come from none(), which answers false for Boolean methods and null for
     * all others.
     */
    private fun repository(settings: LocalSettingsRepositoryImpl) = LocalProductsRepositoryImpl(
        context, none<Account>(), settings, none<ProductThumbnailCache>(), none<PriceCalculator>(), none<ForegroundDetector>()
    )

    @Test
    fun singlePrintSavedIsReadBackThroughTheProvider() {
        // This must come before any contentResolver call in the test, so that the contract's URIs
        // resolve to GaltedorProvider.
        Robolectric.setupContentProvider(GaltedorProvider::class.java, GaltedorContract.AUTHORITY)
        // The print's user_id must name an existing users row; the schema's foreign key on user_id
        // references users(_id).
        val userUri = context.contentResolver.insert(
            GaltedorContract.Users.CONTENT_URI,
            ContentValues().apply { put("customer_id", "c1"); put("login_source", 0) }
        )!!
        // The new row's id is read from the last path segment of the URI the provider returned.
        val userId = userUri.lastPathSegment!!.toLong()

        val photo = ProductSubType.SinglePrint.Photo
        // Ids 3 and 4 are the values the read-back asserts for size and paper.
        val size = SinglePrintSizeInfo(
            3, photo, "size.png", null, "10x15", null, 102, 152, BigDecimal("1.5"), 1, false, BigDecimal("0.01")
        )
        val paper = SinglePrintPaperInfo(4, photo, "Glossy", "paper.png", "glossy", 1, false)
        val settings = LocalSettingsRepositoryImpl(context)
        // The settings are stored in the database, so a fresh LocalSettingsRepositoryImpl can
        // later resolve size 3 and paper 4 when the print is read back.
        settings.saveSinglePrintSettings(
            SinglePrintSettings("3 days", "KW", "Kuwait", BigDecimal.ZERO, listOf(size), listOf(paper))
        )

        // The null id marks a new print; the returned copy must carry the id the save assigned.
        val saved = repository(settings).saveSinglePrint(
            SinglePrint(null, null, null, userId, size, paper, true, emptyList(), emptyList(), "Summer", 1000L, false, photo)
        )
        assertNotNull(saved.id)

        // A new settings repository starts with empty caches, so the title, user, size, paper and
        // type below can only come from the database through the provider.
        val read = repository(LocalSettingsRepositoryImpl(context)).getSinglePrintById(saved.id!!)!!
        assertEquals("Summer", read.title)
        assertEquals(userId, read.userId)
        assertEquals(3L, read.size.id)
        assertEquals(4L, read.paper.id)
        assertEquals(true, read.ladiesPrint)
        assertEquals(photo, read.singlePrintType)
    }

    // The canvas settings the start loads keep the country's code and name in their own columns.
    @Test
    fun canvasSettingsKeepTheCountryCodeAndName() {
        Robolectric.setupContentProvider(GaltedorProvider::class.java, GaltedorContract.AUTHORITY)
        LocalSettingsRepositoryImpl(context).saveCanvasSettings(CanvasSettings("3 days", "KW", "Kuwait", BigDecimal.ONE, emptyList(), emptyList()))
        // A null projection returns every column, so the lookups below go by name.
        context.contentResolver.query(GaltedorContract.CanvasSettingsTable.CONTENT_URI, null, null, null, null)!!.use {
            // The settings table is expected to hold the one row just saved.
            it.moveToFirst()
            assertEquals("KW", it.getString(it.getColumnIndexOrThrow("canvas_delivery_country_code")))
            assertEquals("Kuwait", it.getString(it.getColumnIndexOrThrow("canvas_delivery_country_name")))
        }
    }
}
