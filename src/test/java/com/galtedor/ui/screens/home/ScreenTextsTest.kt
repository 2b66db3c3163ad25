package com.galtedor.ui.screens.home

import android.app.Activity
import android.app.Dialog
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CompoundButton
import android.widget.ImageButton
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.galtedor.AppDriver.awaitFragment
import com.galtedor.AppDriver.click
import com.galtedor.AppDriver.fragments
import com.galtedor.AppDriver.reachHome
import com.galtedor.AppDriver.step
import com.galtedor.AppDriver.texts
import com.galtedor.BackendRunner
import com.galtedor.R
import com.galtedor.ui.screens.home.editor.album.covertextbox.EditCoverTextBoxFragment
import com.galtedor.ui.screens.dialog.rateus.feedback.RateUsFeedbackDialog
import com.galtedor.ui.screens.dialog.rateus.main.RateUsDialog
import androidx.appcompat.widget.Toolbar
import com.galtedor.AppDriver.awaitTrue
import com.galtedor.AppDriver.chooseCountry
import com.galtedor.AppDriver.follow
import com.galtedor.domain.interactor.login.TokenLogin
import com.galtedor.ui.screens.home.HomeScreens.await
import org.koin.core.context.GlobalContext
import com.galtedor.ui.screens.home.HomeScreens.awaitDestination
import com.galtedor.ui.screens.home.HomeScreens.dismissRateUs
import com.galtedor.ui.screens.home.HomeScreens.navController
import com.galtedor.ui.screens.home.cart.CartFragment
import com.galtedor.ui.screens.home.home.HomeFragment
import com.galtedor.ui.screens.home.menu.HomeMenuFragment
import com.galtedor.ui.screens.home.product.create.description.ProductDescriptionFragment
import com.galtedor.ui.widget.menu.MenuItemView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.shadows.ShadowDialog
import com.galtedor.domain.model.product.ProductType
import com.galtedor.ui.screens.home.cart.Shop
import com.galtedor.ui.screens.home.checkout.address.UpdateShippingAddressFragment
import com.galtedor.ui.screens.home.checkout.addresses.PickShippingAddressFragment
import com.galtedor.ui.screens.home.editor.album.AlbumEditorFragment
import com.galtedor.ui.screens.home.editor.singleprint.SinglePrintEditorFragment
import com.galtedor.ui.screens.home.editor.singleprint.onesheetzoom.EditorOneSheetZoomModeSinglePrintFragment
import com.galtedor.ui.screens.home.review.album.AlbumReviewFragment
import com.galtedor.ui.screens.home.review.crop.CropImageFragment
import com.galtedor.ui.screens.home.review.singleprint.SinglePrintReviewFragment
import org.robolectric.annotation.GraphicsMode
import androidx.recyclerview.widget.RecyclerView
import com.galtedor.ui.screens.home.checkout.payment.PaymentFragment
import com.galtedor.ui.screens.home.checkout.review.ReviewOrderFragment
import com.galtedor.ui.screens.home.orders.orderdetails.OrderDetailsFragment
import android.Manifest
import com.galtedor.AppDriver.clickRow
import com.galtedor.ui.screens.home.account.AccountSteps
import com.galtedor.ui.screens.home.account.signup.SignUpFragment
import com.galtedor.ui.screens.home.product.autofill.ProductPreWorkCreationFragment
import com.galtedor.ui.screens.home.product.create.ProductCreationFlowTest
import com.galtedor.ui.screens.home.product.create.TestMediaStore
import com.galtedor.ui.screens.home.product.create.photos.pick.PickPhotosFragment
import com.galtedor.ui.screens.home.product.create.selectsize.SelectProductSizeFragment
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

// Texts (issue 21): a walk of the screens a user reaches from home; every text on them reads as words, not as the
// name of its string resource, and no button or menu row is blank (an image button shows its image): home, menus, creation's first steps, editors,
// reviews, cart and checkout.
@RunWith(BackendRunner::class)
class ScreenTextsTest {

    @Test
    fun screensFromHomeShowWordsAndLabelledButtons() {
        val home = reachHome()
        val faults = mutableListOf<String>()
        faults += check("home", home)

        // The rating question that home asks, with its like and dislike buttons; its dislike leads to the feedback form.
        val rateUs = awaitFragment<RateUsDialog>(home)
        faults += check("rate-us", home, rateUs)
        click(rateUs.requireView(), R.id.backButton)
        faults += check("rate-us feedback", home, awaitFragment<RateUsFeedbackDialog>(home))

        assertEquals(emptyList<String>(), faults)
    }

    // The main menu and each screen its rows open (settings, log-in, help ...), the product screens home's cards open,
    // and the cart. (The menu's create row leads back home, walked already.)
    @Test
    fun menuScreensAndCartShowWordsAndLabelledButtons() {
        val home = reachHome()
        dismissRateUs(home)
        val faults = mutableListOf<String>()
        listOf(R.id.cardCreate, R.id.cardEdit, R.id.cardGift).forEach { card ->
            navController(home).popBackStack(R.id.homeFragment, false)
            click(awaitFragment<HomeFragment>(home).requireView(), card)
            repeat(10) { step() }
            faults += check(destination(home), home)
            // A product's description goes on to its first step.
            if (card != R.id.cardGift) {
                click(awaitFragment<ProductDescriptionFragment>(home).requireView(), R.id.next)
                repeat(10) { step() }
                faults += check(destination(home), home)
            }
        }
        faults += checkMenu(home)
        // Log-in's sign-up button.
        click(AccountSteps.openLogIn(home).requireView(), R.id.rightBottomButton)
        awaitFragment<SignUpFragment>(home)
        faults += check("sign up", home)
        navController(home).popBackStack(R.id.homeFragment, false)
        awaitDestination(home, R.id.homeFragment)
        // The toolbar's cart item.
        val toolbar = awaitFragment<HomeFragment>(home).requireView().findViewById<Toolbar>(R.id.toolbar)
        awaitTrue("the cart item") { toolbar.menu.findItem(R.id.menu_cart)?.actionView?.hasOnClickListeners() == true }
        click(toolbar.menu.findItem(R.id.menu_cart).actionView!!)
        awaitFragment<CartFragment>(home)
        repeat(10) { step() }
        faults += check("cart", home)

        assertEquals(emptyList<String>(), faults)
    }

    // A signed-in user's menu and the account screens its rows open (profile, discounts, projects ...).
    @Test
    fun signedInMenuScreensShowWordsAndLabelledButtons() {
        val onboarding = chooseCountry("Kuwait")
        await("the sign-in", GlobalContext.get().get<TokenLogin>().execute(TokenLogin.TokenLoginParams("texts-test-token", true)))
        val home = follow(onboarding)
        dismissRateUs(home)
        assertEquals(emptyList<String>(), checkMenu(home))
    }

    // The editors (the album's shell, spreads and cover text, a print's sheet, its crop and name dialog), the reviews, the cart and
    // the checkout's steps (address step and form, order review, payment, the placed order), as a signed-in customer
    // goes through them.
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun editorsAndCheckoutShowWordsAndLabelledButtons() {
        val home = reachHome()
        dismissRateUs(home)
        Shop.signIn()
        val faults = mutableListOf<String>()
        fun settled(where: String) = repeat(10) { step() }.let { check(where, home) }

        Shop.edit(home, Shop.makeAlbum(4), ProductType.ALBUM)
        val album = awaitFragment<AlbumEditorFragment>(home).requireView()
        faults += settled("album editor")
        click(album, R.id.thirdLevelZoomButton)
        faults += settled("album spreads")
        // Back asks for a cover title first; not now goes on to the review.
        click(album, R.id.backButton)
        val coverText = awaitFragment<EditCoverTextBoxFragment>(home).requireView()
        faults += settled("cover text")
        click(coverText, R.id.secondaryButton)
        awaitFragment<AlbumReviewFragment>(home)
        faults += settled("album review")

        Shop.edit(home, Shop.makeSinglePrint(1), ProductType.SINGLE_PRINT)
        click(awaitFragment<EditorOneSheetZoomModeSinglePrintFragment>(home).requireView(), R.id.cropActionView)
        awaitFragment<CropImageFragment>(home)
        faults += settled("crop")
        home.onBackPressedDispatcher.onBackPressed()
        val print = awaitFragment<SinglePrintEditorFragment>(home).requireView() as ViewGroup
        faults += settled("print editor")
        // The editor's own done button asks for a name first.
        click((0 until print.childCount).map { print.getChildAt(it) }.first { it.id == R.id.actionButton })
        faults += settled("name dialog")
        Shop.nameProject("Holiday")
        awaitFragment<SinglePrintReviewFragment>(home)
        faults += settled("print review")

        val checkout = Shop.cartWithPrint(home, "Beach days")
        faults += settled("cart with a print")
        click(checkout)
        val pick = awaitFragment<PickShippingAddressFragment>(home).requireView()
        faults += settled("address step")
        click(pick, R.id.secondaryButton)
        val form = awaitFragment<UpdateShippingAddressFragment>(home).requireView()
        faults += settled("address form")
        Shop.fillAddress(form)
        val picked = awaitFragment<PickShippingAddressFragment>(home).requireView()
        awaitTrue("the new address, priced") { texts(picked).any { it.contains("Salmiya") } && picked.findViewById<View>(R.id.screenEmptyText).isShown }
        faults += settled("address step with an address")
        click(picked, R.id.primaryButton)
        val review = awaitFragment<ReviewOrderFragment>(home).requireView()
        faults += settled("order review")
        click(review, R.id.action_button)
        val payment = awaitFragment<PaymentFragment>(home).requireView() as RecyclerView
        faults += settled("payment")
        clickRow(payment, home.getString(R.string.payment_cash))
        val details = awaitFragment<OrderDetailsFragment>(home)
        awaitTrue("the thank-you details") { details.view?.findViewById<View>(R.id.orderDetailsAnimationView)?.isShown == true }
        faults += settled("placed order")

        assertEquals(emptyList<String>(), faults)
    }

    // Creation's later steps: the photo picker, its gallery folder, the pre-work screen's autofill question.
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun creationStepsShowWordsAndLabelledButtons() {
        TestMediaStore.install(ProductCreationFlowTest.PHOTOS)
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
        val home = reachHome()
        dismissRateUs(home)
        val faults = mutableListOf<String>()
        click(awaitFragment<HomeFragment>(home).requireView(), R.id.cardCreate)
        click(awaitFragment<ProductDescriptionFragment>(home).requireView(), R.id.next)
        clickRow(awaitFragment<SelectProductSizeFragment>(home).requireView().findViewById(R.id.content_recycler_view), "Square 20x20")
        val pick = awaitFragment<PickPhotosFragment>(home).requireView()
        repeat(10) { step() }
        faults += check("pick photos", home)
        ProductCreationFlowTest.selectGalleryFolder(home)
        faults += check("gallery folder", home)
        click(pick.findViewById(R.id.gallery), R.id.nextButton)
        val confirm = awaitFragment<ProductPreWorkCreationFragment>(home).requireView().findViewById<View>(R.id.confirmButton)
        awaitTrue("the autofill question") { confirm.isShown }
        faults += check("pre-work", home)

        assertEquals(emptyList<String>(), faults)
    }

    /** The menu, then each screen its rows open; ends back home. */
    private fun checkMenu(home: Activity): List<String> {
        val rows = listOf(R.id.profileItem, R.id.ordersItem, R.id.logoutItem, R.id.accountMenuSettingsItem,
            R.id.profileMenuSectionHeader, R.id.accountMenuHelpItem, R.id.accountMenuSectionHeader)
        navController(home).popBackStack(R.id.homeFragment, false)
        val faults = check("menu", home.also { openMenu(it) }).toMutableList()
        rows.forEach { row ->
            navController(home).popBackStack(R.id.homeFragment, false)
            val view = openMenu(home).findViewById<View>(row)
            // A menu lacks the other menu's rows, and the orders and projects rows wait for something to list.
            if (view == null || !view.isShown || !view.isEnabled) return@forEach
            view.performClick()
            repeat(10) { step() }
            faults += check(destination(home), home)
        }
        navController(home).popBackStack(R.id.homeFragment, false)
        return faults
    }

    private fun destination(home: Activity) = home.resources.getResourceEntryName(navController(home).currentDestination!!.id)

    /** From home, the gift button opens the menu (its taps go to the button's icon). */
    private fun openMenu(home: Activity): View {
        click(awaitFragment<HomeFragment>(home).requireView().findViewById<View>(R.id.gift).findViewById(R.id.iconImage))
        return awaitFragment<HomeMenuFragment>(home).requireView()
    }

    /** What the screens show: the activity's window and those of its showing dialogs. */
    private fun roots(activity: Activity, top: DialogFragment? = null): List<View> {
        if (top != null) return listOf(top.requireDialog().window!!.decorView)
        val dialogs = fragments(activity).filterIsInstance<DialogFragment>().mapNotNull { it.dialog }
        return listOf(activity.window.decorView) +
            (dialogs + listOfNotNull(ShadowDialog.getLatestDialog())).filter(Dialog::isShowing).map { it.window!!.decorView }
    }

    private fun check(where: String, activity: Activity, top: DialogFragment? = null): List<String> {
        step()
        val faults = mutableListOf<String>()
        roots(activity, top).forEach { root ->
            shown(root).forEach { view ->
                if (view is ImageButton && view.drawable == null) faults += "no image: $where: ${idName(view)}"
                val text = when (view) {
                    is MenuItemView -> view.name
                    is TextView -> view.text.toString()
                    else -> return@forEach
                }
                val label = "$where: ${view.javaClass.simpleName} ${idName(view)} '$text'"
                // A check box marks its row, whose words stand beside it.
                if ((view is Button && view !is CompoundButton || view is MenuItemView) && text.isBlank()) faults += "blank $label"
                echoed(text)?.let { faults += "echoes $it: $label" }
            }
        }
        return faults
    }

    private fun shown(view: View): List<View> = if (!view.isShown) emptyList() else
        listOf(view) + ((view as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { shown(group.getChildAt(it)) } }
            ?: emptyList())

    private fun idName(view: View) =
        if (view.id > 0) runCatching { view.resources.getResourceEntryName(view.id) }.getOrDefault("") else ""

    /** The string resource whose name, said in words, [text] starts with ("Order status cart", "Size price 1 KWD"). */
    private fun echoed(text: String): String? {
        val said = words(text)
        return resourceNames.firstOrNull { (id, name) -> id !in meant && (said == name || said.startsWith("$name ")) }?.first
    }

    /** Names that are themselves the words their screen shows. */
    private val meant = setOf("contact_us", "welcome_back", "add_to_cart", "no_credit_available")

    private val resourceNames: List<Pair<String, String>> by lazy {
        (R.string::class.java.fields + R.plurals::class.java.fields).map { it.name to words(it.name) }
            .filter { (_, name) -> name.contains(' ') }
    }

    private fun words(s: String) = s.replace(Regex("([a-z])([A-Z])"), "$1 $2").replace('_', ' ')
        .lowercase().replace(Regex("[^a-z0-9 ]"), "").replace(Regex(" +"), " ").trim()
}
