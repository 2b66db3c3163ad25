package com.galtedor.ui.screens.home.product.create.photos.source

import com.galtedor.AppDriver
import android.Manifest
import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.content.pm.Signature
import android.net.Uri
import android.os.Parcelable
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.galtedor.AppDriver.awaitFragment
import com.galtedor.AppDriver.awaitTrue
import com.galtedor.AppDriver.click
import com.galtedor.AppDriver.clickRow
import com.galtedor.AppDriver.fragments
import com.galtedor.AppDriver.reachHome
import com.galtedor.AppDriver.texts
import com.galtedor.BackendRunner
import com.galtedor.R
import com.dropbox.core.android.AuthActivity
import com.facebook.AccessToken
import com.galtedor.ui.screens.home.account.AccountSteps
import com.galtedor.ui.screens.home.home.HomeFragment
import com.galtedor.ui.screens.home.product.create.photos.pick.PickPhotosFragment
import com.galtedor.ui.screens.home.product.create.TestMediaStore
import com.galtedor.ui.screens.home.product.create.ProductCreationFlowTest
import com.galtedor.ui.screens.home.product.create.description.ProductDescriptionFragment
import com.galtedor.ui.screens.home.product.create.photos.browse.BrowsePhotosFragment
import com.galtedor.ui.screens.home.product.create.selectsize.SelectProductSizeFragment
import com.google.android.material.tabs.TabLayout
import net.openid.appauth.AuthorizationRequest
import net.openid.appauth.AuthorizationResponse
import net.openid.appauth.AuthorizationServiceConfiguration
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.GraphicsMode
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter

// Browse a source: the pick-photos screen's tabs (Gallery, Facebook, Instagram, Dropbox) each ask for access
// first; the gallery's permission, once allowed, lists its folders; a sign-in that ends cancelled leaves the prompt.
// Instagram: an account handed to the sign-in page (AppAuth's code) is traded for a token on the backend, whose
// /me/media the tab then lists; two of its photos make a print.
// Facebook, Dropbox: an account handed back by the sign-in page lists the backend's albums (folders); an album
// lists its photos, and one is picked.
@RunWith(BackendRunner::class)
class SourceTabsFlowTest {

    @Before
    fun device() {
        TestMediaStore.install(3)
        installBrowser()
    }

    /** From home's prints card to the pick-photos screen; returns its source tabs. */
    private fun openSources(home: FragmentActivity): TabLayout {
        click(awaitFragment<HomeFragment>(home).requireView(), R.id.cardEdit)
        click(awaitFragment<ProductDescriptionFragment>(home).requireView(), R.id.next)
        clickRow(awaitFragment<SelectProductSizeFragment>(home).requireView().findViewById(R.id.content_recycler_view), "10x15")
        return awaitFragment<SourceFragment>(home).requireView().findViewById(R.id.tabs)
    }

    /** Opens tab [index]; returns its browse screen once it shows [prompt] and its button [button]. */
    private fun tab(home: Activity, tabs: TabLayout, index: Int, prompt: String, button: String): BrowsePhotosFragment {
        AppDriver.click(tabs.getTabAt(index)!!.view)
        lateinit var browse: BrowsePhotosFragment
        // The pager slides to the tab as the screen draws its frames (the whole window: native graphics draw only what a frame holds).
        val decor = home.window.decorView
        val frame = android.graphics.Canvas(android.graphics.Bitmap.createBitmap(decor.width, decor.height, android.graphics.Bitmap.Config.ARGB_8888))
        awaitTrue("tab $index's prompt") {
            decor.draw(frame)
            fragments(home).filterIsInstance<BrowsePhotosFragment>().firstOrNull { it.isResumed && it.isVisible && settled(it.requireView()) }
                ?.also { browse = it }?.let { texts(it.requireView()).containsAll(listOf(prompt, button)) } == true
        }
        return browse
    }

    /** The tab's page has slid fully into the window (the pager scrolls to it). */
    private fun settled(page: android.view.View) = IntArray(2).also { page.getLocationInWindow(it) }[0] == 0

    /** Opens the sources and tab [index] of [source], and asks for its access; returns the tabs and the tab's screen. */
    private fun askAccess(home: FragmentActivity, index: Int, source: String): Pair<TabLayout, BrowsePhotosFragment> {
        val tabs = openSources(home)
        val browse = tab(home, tabs, index, "Allow access to your $source photos to use them here.", "Connect $source")
        click(browse.requireView(), R.id.btn_request_access)
        return tabs to browse
    }

    private fun awaitPrompt(browse: BrowsePhotosFragment, prompt: String) =
        awaitTrue("the prompt again") { browse.requireView().findViewById<android.view.View>(R.id.layout_no_access).isShown && prompt in texts(browse.requireView()) }

    @Test
    fun eachTabAsksForAccessAndACancelledSignInKeepsItsPrompt() {
        val home = reachHome()
        val tabs = openSources(home)
        assertEquals(4, tabs.tabCount)

        val gallery = tab(home, tabs, 0, "Allow access to your gallery to use your photos here.", "Allow access")
        click(gallery.requireView(), R.id.btn_request_access)
        val ask = shadowOf(home).nextStartedActivityForResult
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, ask.intent.action)
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
        shadowOf(home).receiveResult(ask.intent, Activity.RESULT_OK, Intent()
            .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE))
            .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, intArrayOf(PackageManager.PERMISSION_GRANTED)))
        val folders = gallery.requireView().findViewById<RecyclerView>(R.id.list)
        awaitTrue("the gallery's folder") { texts(folders).contains(TestMediaStore.BUCKET_NAME) }

        val facebookPrompt = "Allow access to your Facebook photos to use them here."
        val facebook = tab(home, tabs, 1, facebookPrompt, "Connect Facebook")
        click(facebook.requireView(), R.id.btn_request_access)
        val facebookPage = shadowOf(home).nextStartedActivityForResult
        assertEquals("com.facebook.FacebookActivity", facebookPage.intent.component!!.className)
        shadowOf(home).receiveResult(facebookPage.intent, Activity.RESULT_CANCELED, null)
        awaitPrompt(facebook, facebookPrompt)

        val instagramPrompt = "Allow access to your Instagram photos to use them here."
        val instagram = tab(home, tabs, 2, instagramPrompt, "Connect Instagram")
        click(instagram.requireView(), R.id.btn_request_access)
        shadowOf(home).receiveResult(shadowOf(home).nextStartedActivityForResult.intent, Activity.RESULT_CANCELED, null)
        awaitPrompt(instagram, instagramPrompt)

        val dropboxPrompt = "Allow access to your Dropbox photos to use them here."
        val dropbox = tab(home, tabs, 3, dropboxPrompt, "Connect Dropbox")
        click(dropbox.requireView(), R.id.btn_request_access)
        assertEquals("com.dropbox.core.android.AuthActivity", shadowOf(home).nextStartedActivity.component!!.className)
        awaitPrompt(dropbox, dropboxPrompt)
    }

    // The sign-in page hands back a code for the test's account; the tab lists the backend's shipped images at
    // once, and two of them are picked into a print.
    // Native graphics: the print's photos are read (their type too) as a device reads them.
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun instagramSignInListsTheAccountsMediaAndTwoArePickedIntoAPrint() {
        val home = reachHome()
        val instagram = askAccess(home, 2, "Instagram").second
        val page = shadowOf(home).nextStartedActivityForResult
        val request = AuthorizationRequest.Builder(
            AuthorizationServiceConfiguration(Uri.parse("https://example.com/authorize"), Uri.parse("https://example.com/token")),
            "client", "code", Uri.parse("https://example.com/redirect")
        ).build()
        shadowOf(home).receiveResult(page.intent, Activity.RESULT_OK,
            AuthorizationResponse.Builder(request).setAuthorizationCode("code-of-the-test-account").build().toIntent())
        val list = instagram.requireView().findViewById<RecyclerView>(R.id.list)
        awaitTrue("the account's photos") {
            instagram.requireView().findViewById<android.view.View>(R.id.layout_content).isShown && photoRows(list).size >= 4
        }
        repeat(2) { i ->
            AppDriver.click(photoRows(list)[i])
            // The shipped photos are small for a print: the app warns, and the photo is taken anyway.
            AccountSteps.clickDialogButton(R.id.primaryButton)
        }
        val pick = awaitFragment<PickPhotosFragment>(home)
        awaitTrue("two photos selected") { texts(pick.requireView()).any { it.contains("2") && it.contains("photo", true) } }
        click(pick.requireView().findViewById(R.id.gallery), R.id.nextButton)
        assertEquals(2, ProductCreationFlowTest.editedPrint(home).pages.size)
    }

    /** The photos' rows of [list] (not its section headers). */
    private fun photoRows(list: RecyclerView) = (0 until list.adapter!!.itemCount).mapNotNull { list.findViewHolderForAdapterPosition(it)?.itemView }
        .filter { it.findViewById<android.view.View>(R.id.sectionSelect) == null }

    // The Facebook sign-in page hands back the test's account (the SDK's token result for the page's request).
    @Test
    fun facebookSignInListsAlbumsAndAPhotoIsPicked() {
        val home = reachHome()
        val facebook = askAccess(home, 1, "Facebook").second
        val page = shadowOf(home).nextStartedActivityForResult.intent
        val request = page.getBundleExtra("com.facebook.LoginFragment:Request")!!.getParcelable<Parcelable>("request")!!
        val token = AccessToken("fb-photos-token", home.getString(R.string.facebook_app_id), "fb-user-2",
            listOf("public_profile", "email", "user_photos"), null, null, null, null, null, null)
        val result = Class.forName("com.facebook.login.LoginClient\$Result")
            .getDeclaredMethod("createTokenResult", request.javaClass, AccessToken::class.java)
            .apply { isAccessible = true }.invoke(null, request, token) as Parcelable
        try {
            shadowOf(home).receiveResult(page, Activity.RESULT_OK, Intent().putExtra("com.facebook.LoginFragment:Result", result))
            pickFromAlbum(home, facebook, "Holidays")
        } finally {
            // The SDK keeps its token for the whole run.
            AccessToken.setCurrentAccessToken(null)
        }
    }

    // The Dropbox sign-in page hands back the test's account (the SDK's result, read as the app comes back).
    @Test
    fun dropboxSignInListsFoldersAndAPhotoIsPicked() {
        val home = reachHome()
        val dropbox = askAccess(home, 3, "Dropbox").second
        assertEquals(AuthActivity::class.java.name, shadowOf(home).nextStartedActivity.component!!.className)
        AuthActivity.result = Intent().putExtra(AuthActivity.EXTRA_ACCESS_TOKEN, "dropbox-token-1")
            .putExtra(AuthActivity.EXTRA_ACCESS_SECRET, "oauth2:").putExtra(AuthActivity.EXTRA_UID, "dbid-1")
        try {
            // The app comes back from the sign-in page.
            ReflectionHelpers.callConstructor(ActivityController::class.java,
                ClassParameter.from(Activity::class.java, home), ClassParameter.from(Intent::class.java, home.intent))
                .pause().stop().restart().resume()
            pickFromAlbum(home, dropbox, "Places")
        } finally {
            // The SDK keeps its result for the whole run.
            AuthActivity.result = null
        }
    }

    /** On a signed-in tab: sees both of the backend's albums, opens [album], sees its photos and picks one. */
    private fun pickFromAlbum(home: FragmentActivity, browse: BrowsePhotosFragment, album: String) {
        val folders = browse.requireView().findViewById<RecyclerView>(R.id.list)
        awaitTrue("the albums") {
            texts(folders).containsAll(listOf("Holidays", "Places"))
        }
        val before = fragments(home)
        clickRow(folders, album)
        lateinit var photos: RecyclerView
        awaitTrue("the album's screen") {
            fragments(home).filterIsInstance<BrowsePhotosFragment>().firstOrNull { it !in before && it.isResumed }
                ?.also { photos = it.requireView().findViewById(R.id.list) } != null
        }
        // The album's two photos, below a section header where the source groups them.
        awaitTrue("the album's photos") { photoRows(photos).size == 2 }
        AppDriver.click(photoRows(photos).last())
        AccountSteps.clickDialogButton(R.id.primaryButton)
        val pick = awaitFragment<PickPhotosFragment>(home)
        awaitTrue("one photo selected") { texts(pick.requireView()).any { it.contains("1") && it.contains("photo", true) } }
    }

    /** A web browser on the device, which the sign-in pages open in. */
    private fun installBrowser() {
        val pm = shadowOf(RuntimeEnvironment.getApplication().packageManager)
        val browser = ComponentName("org.example.browser", "org.example.browser.Browser")
        pm.installPackage(PackageInfo().apply {
            packageName = browser.packageName
            @Suppress("DEPRECATION")
            signatures = arrayOf(Signature("0b1e"))
        })
        pm.addActivityIfNotPresent(browser)
        pm.addIntentFilterForActivity(browser, IntentFilter(Intent.ACTION_VIEW).apply {
            addCategory(Intent.CATEGORY_BROWSABLE)
            addCategory(Intent.CATEGORY_DEFAULT)
            addDataScheme("http")
            addDataScheme("https")
        })
    }
}
