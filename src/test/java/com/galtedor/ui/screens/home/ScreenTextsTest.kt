/*
 * Walks the screens reachable from home in a Robolectric run against the test backend. It collects
 * three kinds of findings per screen: a shown text that reads like a string or plurals resource's
 * name, a blank button or menu row, and an image button without an image. Each test drives the app
 * through AppDriver, HomeScreens, Shop, AccountSteps and EditorProjects, lets the main looper run
 * some steps, then calls check with a label naming where it is. check walks the visible view trees
 * of the activity and its showing dialogs, or of one given dialog, and returns findings as
 * labelled strings. Each test gathers these in one list and compares it with an empty list at the
 * end, so a failure reports every screen's findings together.
 */
package com.galtedor.ui.screens.home

import com.galtedor.AppDriver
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
import com.galtedor.domain.interactor.login.SignInWithFacebookInteractor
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
import com.galtedor.ui.screens.home.editor.EditorProjects
import com.galtedor.ui.screens.home.editor.album.allsheetszoom.EditorAllSheetsZoomModeAlbumFragment
import com.galtedor.ui.screens.home.editor.album.onesheetzoom.EditorOneSheetZoomModeAlbumFragment
import com.galtedor.ui.widget.bottomaction.editproduct.ProductEditDesignBottomActionView
import com.galtedor.ui.widget.image.LayoutPhotoView
import com.galtedor.ui.widget.sticker.stickerPickerBottomPanel.StickerPickerPanel
import com.galtedor.ui.widget.sticker.StickerPickerView
import com.galtedor.App
import com.galtedor.AppDriver.open
import com.galtedor.backend.TestServer
import com.galtedor.domain.repository.galtedor.LocalProductsRepository
import com.galtedor.ui.screens.home.HomeScreens.clickMenuRow
import com.galtedor.ui.screens.home.about.AboutFragment
import com.galtedor.ui.screens.home.menu.HomeMenuFragmentDirections
import com.galtedor.ui.screens.home.orders.list.OrdersFragment
import com.galtedor.ui.screens.home.orders.list.tabcategory.OrdersTabCategoryFragment
import com.galtedor.ui.screens.home.product.create.wallart.SelectWallArtCategoryFragment
import com.galtedor.ui.screens.home.settings.SettingsFragment

// Texts: a walk of the screens a user reaches from home; every text on them reads as words, not as the
// name of its string resource, and no button or menu row is blank (an image button shows its image): home, menus, creation's first steps, editors,
// reviews, cart and checkout, about, settings' pickers, wall art, orders, and the dialogs these screens ask.
@RunWith(BackendRunner::class)
class ScreenTextsTest {

    /**
     * Home as first drawn, and the rate-us dialog home opens by itself. The dialog and its
     * feedback form are checked alone by passing their fragment, so home's window behind them is
     * not walked again.
     */
    @Test
    fun screensFromHomeShowWordsAndLabelledButtons() {
        val home = reachHome()
        val faults = mutableListOf<String>()
        // No top dialog is given, so home's window is walked together with any dialog already
        // showing over it.
        faults += check("home", home)

        // The rating question that home asks, with its like and dislike buttons; its dislike leads to the feedback form.
        val rateUs = awaitFragment<RateUsDialog>(home)
        faults += check("rate-us", home, rateUs)
        // The dialog's back button is its dislike; it replaces the question with the feedback
        // form, which awaitFragment waits for before the form is checked.
        click(rateUs.requireView(), R.id.backButton)
        faults += check("rate-us feedback", home, awaitFragment<RateUsFeedbackDialog>(home))

        // Comparing with an empty list, rather than asserting screen by screen, makes the failure
        // message list every finding from every screen at once.
        assertEquals(emptyList<String>(), faults)
    }

    // The main menu and each screen its rows open (settings, log-in, help ...), the product screens home's cards open,
    // and the cart. (The menu's create row leads back home, walked already.)
    @Test
    fun menuScreensAndCartShowWordsAndLabelledButtons() {
        val home = reachHome()
        // The rating dialog is dismissed first so it neither stands over the cards and menus
        // checked below nor takes the taps meant for them.
        dismissRateUs(home)
        val faults = mutableListOf<String>()
        // Each card is tapped from a fresh home: popping back to homeFragment, not inclusive,
        // keeps home and removes whatever the previous card opened.
        listOf(R.id.cardCreate, R.id.cardEdit, R.id.cardGift).forEach { card ->
            navController(home).popBackStack(R.id.homeFragment, false)
            click(awaitFragment<HomeFragment>(home).requireView(), card)
            // Ten looper steps let the navigation run and the new screen lay out and load before
            // its views are read.
            repeat(10) { step() }
            // The current destination's resource entry name labels the findings, so each finding
            // names the screen it came from.
            faults += check(destination(home), home)
            // A product's description goes on to its first step.
            if (card != R.id.cardGift) {
                click(awaitFragment<ProductDescriptionFragment>(home).requireView(), R.id.next)
                repeat(10) { step() }
                faults += check(destination(home), home)
            }
        }
        // checkMenu starts from home and pops back to it at the end, so the log-in step below
        // opens the menu from a known place.
        faults += checkMenu(home)
        // Log-in's sign-up button.
        click(AccountSteps.openLogIn(home).requireView(), R.id.rightBottomButton)
        awaitFragment<SignUpFragment>(home)
        faults += check("sign up", home)
        // Popping back to home and waiting for it makes the toolbar lookup below find home's
        // toolbar rather than one left over from sign-up.
        navController(home).popBackStack(R.id.homeFragment, false)
        awaitDestination(home, R.id.homeFragment)
        // The toolbar's cart item.
        val toolbar = awaitFragment<HomeFragment>(home).requireView().findViewById<Toolbar>(R.id.toolbar)
        // The cart item's action view can exist before home gives it a click listener, and a click
        // before then does nothing; so the test waits until a listener is attached.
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
        // A country is chosen in onboarding, and the sign-in runs through the interactor directly
        // with a test token before follow returns the home activity that onboarding leads to.
        val onboarding = chooseCountry("Kuwait")
        await("the sign-in", GlobalContext.get().get<SignInWithFacebookInteractor>().execute(SignInWithFacebookInteractor.TokenLoginParams("texts-test-token", true)))
        val home = follow(onboarding)
        dismissRateUs(home)
        // Here the menu that opens is the signed-in user's, so the rows checkMenu skips as missing
        // differ from the guest's.
        assertEquals(emptyList<String>(), checkMenu(home))
    }

    // The account's questions: unsaved profile changes, log out, and a log-in's wrong password.
    @Test
    fun accountDialogsShowWords() {
        // Returns the home activity and the email the new account was made with; the email is used
        // again to log in after logging out.
        val (home, email) = AccountSteps.reachHomeSignedUp("texts")
        dismissRateUs(home)
        val faults = mutableListOf<String>()
        val profile = AccountSteps.openProfile(home).requireView()
        // Waiting for the stored name means the edit below changes a loaded profile, so back finds
        // a real unsaved change and asks about it.
        awaitTrue("the profile") { texts(profile).contains("Ann Lee") }
        // The edit item belongs to the activity's options menu, so it is clicked through the
        // activity's shadow instead of through a view.
        shadowOf(home).clickMenuItem(R.id.action_edit)
        AccountSteps.type(profile, R.id.nameField, "Someone Else")
        AppDriver.back(home)
        // The question must be showing before check runs, because check walks only dialogs that
        // are showing.
        AccountSteps.latestDialog()
        faults += check("unsaved changes", home)
        // The secondary button leaves without saving and lands on the menu; the pop then returns
        // to home for the next visit to the profile.
        AccountSteps.clickDialogButton(R.id.secondaryButton)
        awaitFragment<HomeMenuFragment>(home)
        navController(home).popBackStack(R.id.homeFragment, false)

        // This profile button raises the log-out question, which is checked as it shows.
        click(AccountSteps.openProfile(home).requireView(), R.id.contactFormSubmitButton)
        AccountSteps.latestDialog()
        faults += check("log out", home)
        AccountSteps.clickDialogButton(R.id.primaryButton)
        // The log-out counts as done only once the account's user is a guest; opening log-in
        // earlier could still find the old session.
        awaitTrue("the guest") { App.instance.account.user?.isGuest == true }
        navController(home).popBackStack(R.id.homeFragment, false)

        val logIn = AccountSteps.openLogIn(home).requireView()
        AccountSteps.type(logIn, R.id.emailTextFieldView, email)
        AccountSteps.type(logIn, R.id.passwordTextFieldView, "wrong1")
        click(logIn, R.id.loginButton)
        // Waiting for the invalid-credentials string among the dialog's texts makes sure the
        // rejection has come back and its message shows before the check.
        awaitTrue("the wrong password's message") { home.getString(R.string.login_invalid_credentials) in AccountSteps.dialogTexts() }
        faults += check("wrong password", home)

        assertEquals(emptyList<String>(), faults)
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
        // settled runs ten looper steps, then a check labelled where; repeat returns Unit, so let
        // only orders the check after the steps.
        fun settled(where: String) = repeat(10) { step() }.let { check(where, home) }

        Shop.edit(home, Shop.makeAlbum(4), ProductType.ALBUM)
        val album = awaitFragment<AlbumEditorFragment>(home).requireView()
        faults += settled("album editor")
        // The third zoom level is the all-spreads view, the same one the one-spread test opens
        // with this button.
        click(album, R.id.thirdLevelZoomButton)
        faults += settled("album spreads")
        // Back asks for a cover title first; not now goes on to the review.
        click(album, R.id.backButton)
        val coverText = awaitFragment<EditCoverTextBoxFragment>(home).requireView()
        faults += settled("cover text")
        // The secondary button is the not-now answer; it skips the cover title and leads to the
        // album review.
        click(coverText, R.id.secondaryButton)
        awaitFragment<AlbumReviewFragment>(home)
        faults += settled("album review")

        Shop.edit(home, Shop.makeSinglePrint(1), ProductType.SINGLE_PRINT)
        // Crop is tapped in the one-sheet view inside the print editor; back from crop returns to
        // the editor, which is then checked itself.
        click(awaitFragment<EditorOneSheetZoomModeSinglePrintFragment>(home).requireView(), R.id.cropActionView)
        awaitFragment<CropImageFragment>(home)
        faults += settled("crop")
        AppDriver.back(home)
        val print = awaitFragment<SinglePrintEditorFragment>(home).requireView() as ViewGroup
        faults += settled("print editor")
        // The editor's own done button asks for a name first.
        click(print.findViewById<View>(R.id.actionButton))
        faults += settled("name dialog")
        Shop.nameProject("Holiday")
        awaitFragment<SinglePrintReviewFragment>(home)
        faults += settled("print review")

        // Returns the checkout button of a cart that holds a print named after the given title.
        val checkout = Shop.cartWithPrint(home, "Beach days")
        faults += settled("cart with a print")
        click(checkout)
        val pick = awaitFragment<PickShippingAddressFragment>(home).requireView()
        faults += settled("address step")
        Shop.addAddress(home)
        val form = awaitFragment<UpdateShippingAddressFragment>(home).requireView()
        faults += settled("address form")
        Shop.fillAddress(form)
        val picked = awaitFragment<PickShippingAddressFragment>(home).requireView()
        // The city from the filled form and the step's screenEmptyText view must both show, so the
        // step has finished reloading after the form closed before it is checked.
        awaitTrue("the new address, priced") { texts(picked).any { it.contains("Salmiya") } && picked.findViewById<View>(R.id.screenEmptyText).isShown }
        faults += settled("address step with an address")
        // The address opened again offers to delete it in the toolbar; the question is cancelled.
        click(picked.findViewById<View>(R.id.item_shipping_address_container))
        awaitFragment<UpdateShippingAddressFragment>(home)
        repeat(10) { step() }
        // When an address is opened again, the toolbar's done item acts as delete; its title is
        // read from the activity's options menu and compared with the delete string.
        val delete = shadowOf(home).optionsMenu.findItem(R.id.address_menu_done)
        if (delete.title != home.getString(R.string.modal_button_delete)) faults += "address form: its delete item reads '${delete.title}'"
        shadowOf(home).clickMenuItem(R.id.address_menu_done)
        faults += settled("delete address")
        // The cancel button is picked by its text among the newest dialog's buttons; cancelling
        // keeps the address so it can be selected again for the order.
        click(Shop.buttons(ShadowDialog.getLatestDialog().window!!.decorView).first { it.text == home.getString(R.string.modal_button_cancel) })
        AppDriver.back(home)
        // Back on the step, Continue shows once the address is selected again.
        val confirm = awaitFragment<PickShippingAddressFragment>(home).requireView().findViewById<View>(R.id.primaryButton)
        awaitTrue("the address step's continue") { confirm.isShown }
        click(confirm)
        val review = awaitFragment<ReviewOrderFragment>(home).requireView()
        faults += settled("order review")
        click(review, R.id.action_button)
        // The payment screen's root is the RecyclerView of payment methods, and clickRow taps the
        // row whose label is the cash string.
        val payment = awaitFragment<PaymentFragment>(home).requireView() as RecyclerView
        faults += settled("payment")
        clickRow(payment, home.getString(R.string.payment_cash))
        val details = awaitFragment<OrderDetailsFragment>(home)
        // The details show a thank-you animation once the order is placed; waiting for it keeps
        // the check from reading details that are half drawn.
        awaitTrue("the thank-you details") { details.view?.findViewById<View>(R.id.orderDetailsAnimationView)?.isShown == true }
        faults += settled("placed order")

        assertEquals(emptyList<String>(), faults)
    }

    // The album's one-spread editor (a spread tapped in the spreads' view), its photo actions and crop; a print's design
    // panel, its text panel (text, font, colour) and its sticker panel.
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun oneSpreadAndDesignPanelsShowWords() {
        val home = reachHome()
        dismissRateUs(home)
        val faults = mutableListOf<String>()
        fun settled(where: String) = repeat(10) { step() }.let { check(where, home) }

        val editor = EditorProjects.open<AlbumEditorFragment>(home, EditorProjects.createAlbum(), ProductType.ALBUM)
        click(editor.requireView(), R.id.thirdLevelZoomButton)
        // The spreads' list is handed over as a lookup so it can be found again; row 1 is the
        // spread whose preview is tapped.
        val row = AppDriver.rowAt({ awaitFragment<EditorAllSheetsZoomModeAlbumFragment>(home).requireView().findViewById(R.id.sheetsRecyclerView) }, 1)
        // The spreads' view names its size field.
        if ("Size" !in texts(awaitFragment<EditorAllSheetsZoomModeAlbumFragment>(home).requireView())) faults += "spreads: no Size"
        click(row, R.id.previewImage)
        val spread = awaitFragment<EditorOneSheetZoomModeAlbumFragment>(home).requireView()
        faults += settled("one spread")
        // The first LayoutPhotoView found depth-first in the left page is tapped to select its
        // photo; the !! fails the test if the page has none.
        click(first(spread.findViewById(R.id.left_page_container), LayoutPhotoView::class.java)!!)
        faults += settled("one spread's photo")
        click(spread.findViewById<View>(R.id.photoActionView).findViewById(R.id.option0TextView))
        awaitFragment<CropImageFragment>(home)
        faults += settled("album crop")

        EditorProjects.open<SinglePrintEditorFragment>(home, EditorProjects.createSinglePrint(1), ProductType.SINGLE_PRINT)
        val sheet = awaitFragment<EditorOneSheetZoomModeSinglePrintFragment>(home).requireView()
        // Opens the design bar and checks it, then takes the newest showing dialog that holds the
        // bottom action view. It requires that view's two entries and taps the given option:
        // option1 leads to stickers, option0 to text.
        fun design(option: Int) {
            click(sheet, R.id.designActionView)
            faults += settled("design panel")
            val panel = ShadowDialog.getShownDialogs().filter(Dialog::isShowing)
                .mapNotNull { first(it.window!!.decorView, ProductEditDesignBottomActionView::class.java) }.last()
            // Add text and Add sticker are on the meant list, so echoed ignores them; this line
            // requires that the panel shows both words instead.
            faults += listOf("Add text", "Add sticker").filterNot { it in texts(panel) }.map { "no $it: design panel ${texts(panel)}" }
            click(panel.findViewById(option))
        }
        design(R.id.option1TextView)
        val stickers = awaitFragment<StickerPickerPanel>(home)
        faults += settled("sticker panel")
        // A sticker picked closes the panel; the design bar opens again for a text.
        var sticker: View? = null
        // The sticker list fills later, so each pass looks up the item view at adapter position 0
        // afresh until one is bound.
        awaitTrue("a sticker in the panel") {
            sticker = first(stickers.requireDialog().window!!.decorView, StickerPickerView::class.java)?.contentView?.recyclerView
                ?.findViewHolderForAdapterPosition(0)?.itemView
            sticker != null
        }
        click(sticker!!)
        design(R.id.option0TextView)
        // Choosing text opens the text sticker edit panel inside the sheet; its text, font and
        // colour icons are each tapped and what they show is checked.
        val panel = sheet.findViewById<View>(R.id.textStickerEditBottomActionPanelView)
        listOf(R.id.editTextIcon, R.id.editFontIcon, R.id.editColorIcon).forEach { icon ->
            click(panel, icon)
            faults += settled("text panel ${home.resources.getResourceEntryName(icon)}")
        }

        assertEquals(emptyList<String>(), faults)
    }

    // Creation's later steps: the photo picker, its gallery folder, the pre-work screen's autofill question.
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun creationStepsShowWordsAndLabelledButtons() {
        // The fake media store is filled with the album photos and read permission is granted
        // before home is reached, so the photo picker has a gallery to list.
        TestMediaStore.install(ProductCreationFlowTest.ALBUM_PHOTOS)
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
        val home = reachHome()
        dismissRateUs(home)
        val faults = mutableListOf<String>()
        click(awaitFragment<HomeFragment>(home).requireView(), R.id.cardCreate)
        click(awaitFragment<ProductDescriptionFragment>(home).requireView(), R.id.next)
        // The size row is found by its label text and leads on to the photo picker.
        clickRow(awaitFragment<SelectProductSizeFragment>(home).requireView().findViewById(R.id.content_recycler_view), "Square 20x20")
        val pick = awaitFragment<PickPhotosFragment>(home).requireView()
        repeat(10) { step() }
        faults += check("pick photos", home)
        ProductCreationFlowTest.selectGalleryFolder(home, ProductCreationFlowTest.ALBUM_PHOTOS)
        faults += check("gallery folder", home)
        // The next button inside the gallery view leads to the pre-work screen; its autofill
        // question counts as shown once the confirm button shows.
        click(pick.findViewById(R.id.gallery), R.id.nextButton)
        val confirm = awaitFragment<ProductPreWorkCreationFragment>(home).requireView().findViewById<View>(R.id.confirmButton)
        awaitTrue("the autofill question") { confirm.isShown }
        faults += check("pre-work", home)

        assertEquals(emptyList<String>(), faults)
    }

    // About (as the menu's debug row opens it) and the privacy and terms pages it links to; the settings' country, currency
    // and language pickers; wall art's categories, each with its description and sizes; a cash order's lists and details,
    // and a delivered order's delete question.
    @Test
    fun aboutSettingsWallArtAndOrdersShowWords() {
        val home = reachHome()
        dismissRateUs(home)
        val faults = mutableListOf<String>()
        fun settled(where: String) = repeat(10) { step() }.let { check(where, home) }

        // About is reached by navigating with the menu's directions rather than by tapping a menu
        // row.
        open<AboutFragment>(home, HomeMenuFragmentDirections.actionHomeMenuToAbout())
        faults += settled("about")
        listOf(R.id.mpi_privacy_policy to "privacy", R.id.mpi_terms_of_use to "terms").forEach { (row, page) ->
            // Back from a page draws about anew.
            click(awaitFragment<AboutFragment>(home).requireView(), row)
            faults += settled(page)
            AppDriver.back(home)
            awaitFragment<AboutFragment>(home)
        }
        navController(home).popBackStack(R.id.homeFragment, false)

        clickMenuRow(home, R.id.accountMenuSettingsItem)
        val settings = awaitFragment<SettingsFragment>(home).requireView()
        // Each settings row opens a picker as a DialogFragment. The newest showing one is checked
        // alone and dismissed, and a step runs so it is gone before the next row opens.
        listOf(R.id.firstItem, R.id.secondItem, R.id.thirdItem).forEach { row ->
            click(settings, row)
            repeat(10) { step() }
            // last throws if no picker is showing, which fails the test at the row that opened
            // nothing.
            val picker = fragments(home).filterIsInstance<DialogFragment>().last { it.dialog?.isShowing == true }
            faults += check(picker.javaClass.simpleName, home, picker)
            picker.dismiss()
            step()
        }
        navController(home).popBackStack(R.id.homeFragment, false)

        // Each category starts from home's gift card. Its description must contain the category's
        // own name, and next must reach the size list.
        listOf("Panel", "Foam", "Poster", "Clear frame").forEach { category ->
            navController(home).popBackStack(R.id.homeFragment, false)
            click(awaitFragment<HomeFragment>(home).requireView(), R.id.cardGift)
            clickRow(awaitFragment<SelectWallArtCategoryFragment>(home).requireView().findViewById(R.id.list_recycler_view), category)
            faults += settled("$category description")
            if (category !in texts(awaitFragment<ProductDescriptionFragment>(home).requireView())) faults += "$category's description lacks its name"
            click(awaitFragment<ProductDescriptionFragment>(home).requireView(), R.id.next)
            awaitFragment<SelectProductSizeFragment>(home)
            faults += settled("$category sizes")
        }
        navController(home).popBackStack(R.id.homeFragment, false)
        // Home asks for a rating each time it opens; an answer that shows one would stand over the editor.
        dismissRateUs(home)

        // single() fails unless the local store holds exactly one order for the current user's id.
        Shop.placeCashOrder(home)
        val order = GlobalContext.get().get<LocalProductsRepository>().getOrders(App.instance.account.user!!.id!!).single()
        navController(home).popBackStack(R.id.homeFragment, false)
        faults += ordersTabs(home, "pending")
        // Moving the order to delivered on the test server moves it from the pending tab to the
        // completed one; the details opened from that tab are then the screen whose menu offers
        // delete.
        TestServer.backend.moveOrder(order.externalId!!, "delivered")
        faults += ordersTabs(home, "completed")
        shadowOf(home).clickMenuItem(R.id.menuDelete)
        // The delete question raised from the details' options menu is the last screen checked.
        faults += settled("delete order")

        assertEquals(emptyList<String>(), faults)
    }

    /** From home, the menu's orders row; both tabs, then the details of the order listed in the tab [tab] shows. */
    private fun ordersTabs(home: Activity, tab: String): List<String> {
        navController(home).popBackStack(R.id.homeFragment, false)
        clickMenuRow(home, R.id.ordersItem)
        val orders = awaitFragment<OrdersFragment>(home).requireView()
        val button = if (tab == "pending") R.id.pendingOrdersButton else R.id.pastOrdersButton
        // The tab's button ends in (1) once the order has loaded into that tab; for example, after
        // delivery the past button reads its label followed by (1).
        awaitTrue("the $tab order") { orders.findViewById<Button>(button).text.endsWith("(1)") }
        val faults = mutableListOf<String>()
        // Pending, then completed, then the wanted tab again: both tabs get checked, and the last
        // click leaves the wanted tab showing for the list lookup.
        listOf(R.id.pendingOrdersButton to "pending", R.id.pastOrdersButton to "completed", button to tab).forEach { (id, name) ->
            click(orders, id)
            repeat(10) { step() }
            faults += check("orders $name", home)
        }
        lateinit var list: RecyclerView
        awaitTrue("the $tab list") {
            // Both tabs use this fragment with a list of the same id. The resumed one is the
            // visible tab, and the wait lasts until its list has a row, which is kept in list.
            fragments(home).filterIsInstance<OrdersTabCategoryFragment>().firstOrNull { it.isResumed }
                ?.requireView()?.findViewById<RecyclerView>(R.id.pendingOrdersRecyclerView)
                ?.takeIf { it.childCount > 0 }?.also { list = it } != null
        }
        click(list.getChildAt(0))
        val details = awaitFragment<OrderDetailsFragment>(home).requireView()
        // A text starting with Order # marks the details as loaded.
        awaitTrue("the order's details") { texts(details).any { it.startsWith("Order #") } }
        repeat(10) { step() }
        // The price rows and the payment name their lines.
        listOf("Items", "Delivery", "Payment").filterNot { it in texts(details) }.forEach { faults += "no $it: $tab order details" }
        // The missing-label findings come first, then the findings of the general check.
        return faults + check("$tab order details", home)
    }

    /** The menu, then each screen its rows open; ends back home. */
    private fun checkMenu(home: Activity): List<String> {
        val rows = listOf(R.id.profileItem, R.id.ordersItem, R.id.logoutItem, R.id.accountMenuSettingsItem,
            R.id.profileMenuSectionHeader, R.id.accountMenuHelpItem, R.id.accountMenuSectionHeader)
        navController(home).popBackStack(R.id.homeFragment, false)
        // also opens the menu and still hands home to check, so the open menu itself is checked
        // before any row.
        val faults = check("menu", home.also { openMenu(it) }).toMutableList()
        rows.forEach { row ->
            navController(home).popBackStack(R.id.homeFragment, false)
            // The menu is opened again from home for every row, because each row's screen takes
            // its place.
            val view = openMenu(home).findViewById<View>(row)
            // A menu lacks the other menu's rows, and the orders and projects rows wait for something to list.
            if (view == null || !view.isShown || !view.isEnabled) return@forEach
            AppDriver.click(view)
            repeat(10) { step() }
            faults += check(destination(home), home)
        }
        navController(home).popBackStack(R.id.homeFragment, false)
        return faults
    }

    /**
     * The !! throws if the nav controller has no current destination.
     */
    private fun destination(home: Activity) = home.resources.getResourceEntryName(navController(home).currentDestination!!.id)

    /** From home, the gift button opens the menu (its taps go to the button's icon). */
    private fun openMenu(home: Activity): View = HomeScreens.tapGift(home).requireView()

    /** What the screens show: the activity's window and those of its showing dialogs. */
    private fun roots(activity: Activity, top: DialogFragment? = null): List<View> {
        // With top given, only that dialog's window is walked, leaving out the activity and any
        // other dialog beneath it.
        if (top != null) return listOf(top.requireDialog().window!!.decorView)
        val dialogs = fragments(activity).filterIsInstance<DialogFragment>().mapNotNull { it.dialog }
        // Dialogs come both from dialog fragments and from Robolectric's record of shown dialogs.
        // distinct keeps a dialog found in both from being walked twice, and only showing ones are
        // kept.
        return listOf(activity.window.decorView) +
            (dialogs + ShadowDialog.getShownDialogs()).distinct().filter(Dialog::isShowing).map { it.window!!.decorView }
    }

    private fun check(where: String, activity: Activity, top: DialogFragment? = null): List<String> {
        // One step lets posted work run, so the walk reads the views as just updated.
        step()
        val faults = mutableListOf<String>()
        roots(activity, top).forEach { root ->
            shown(root).forEach { view ->
                if (view is ImageButton && view.drawable == null) faults += "no image: $where: ${idName(view)}"
                // MenuItemView is matched first and its name taken as its text; every other
                // TextView gives its text, and any other view is skipped.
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

    /**
     * Depth-first in pre-order: the view itself, then each child's subtree in turn. Returns the
     * first match, or null if none is found.
     */
    private fun <V : View> first(view: View, type: Class<V>): V? = when {
        type.isInstance(view) -> type.cast(view)
        view is ViewGroup -> (0 until view.childCount).asSequence().mapNotNull { first(view.getChildAt(it), type) }.firstOrNull()
        else -> null
    }

    /**
     * A view that is not shown adds nothing, and neither do its children, so hidden panels are
     * skipped as a whole.
     */
    private fun shown(view: View): List<View> = if (!view.isShown) emptyList() else
        listOf(view) + ((view as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { shown(group.getChildAt(it)) } }
            ?: emptyList())

    /**
     * Ids of zero or less have no name, and an id with no resource entry throws, which runCatching
     * turns into an empty name.
     */
    private fun idName(view: View) =
        if (view.id > 0) runCatching { view.resources.getResourceEntryName(view.id) }.getOrDefault("") else ""

    /** The string resource whose name, said in words, [text] starts with ("Order status cart", "Size price 1 KWD"). */
    private fun echoed(text: String): String? {
        // For example, Order status cart becomes order status cart, equal to the words of
        // order_status_cart; Size price 1 KWD becomes size price 1 kwd, which starts with size
        // price plus a space.
        val said = words(text)
        // The space after the name keeps a name from matching part of a longer word, so add text
        // does not match add textures. The raw field name is returned, not its spaced form.
        return resourceNames.firstOrNull { (id, name) -> id !in meant && (said == name || said.startsWith("$name ")) }?.first
    }

    /** Names that are themselves the words their screen shows. */
    private val meant = setOf("contact_us", "welcome_back", "add_to_cart", "no_credit_available", "add_text", "add_sticker")

    /**
     * Lazy, so the R classes are read by reflection on first use in each test instance. Only names
     * of two or more words are kept, since a one-word name such as size also reads as a plain
     * word.
     */
    private val resourceNames: List<Pair<String, String>> by lazy {
        (R.string::class.java.fields + R.plurals::class.java.fields).map { it.name to words(it.name) }
            .filter { (_, name) -> name.contains(' ') }
    }

    /**
     * Splits camel case, turns underscores into spaces, lowercases, drops other characters and
     * collapses spaces: orderStatus_Cart! becomes order Status_Cart!, then order status cart! and
     * finally order status cart.
     */
    private fun words(s: String) = s.replace(Regex("([a-z])([A-Z])"), "$1 $2").replace('_', ' ')
        .lowercase().replace(Regex("[^a-z0-9 ]"), "").replace(Regex(" +"), " ").trim()
}
