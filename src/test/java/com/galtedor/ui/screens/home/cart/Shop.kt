package com.galtedor.ui.screens.home.cart

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.galtedor.AppDriver
import com.galtedor.ui.screens.dialog.TitleInputDialog
import org.robolectric.shadows.ShadowDialog
import com.galtedor.App
import com.galtedor.AppDriver.awaitTrue
import com.galtedor.Config
import com.galtedor.domain.interactor.signup.SignUpInteractor
import com.galtedor.domain.interactor.product.CreateProductInteractor
import com.galtedor.domain.model.albums.ImageSource
import com.galtedor.domain.model.filesystem.FileMetadata
import com.galtedor.domain.model.order.Order
import com.galtedor.domain.model.photo.Photo
import com.galtedor.domain.model.product.Product
import com.galtedor.domain.model.product.ProductSubType
import com.galtedor.domain.model.product.ProductType
import com.galtedor.domain.repository.galtedor.LocalProductsRepository
import com.galtedor.domain.repository.galtedor.OrderRepository
import com.galtedor.domain.repository.galtedor.ProductSettingsRepository
import com.galtedor.R
import com.galtedor.ui.screens.home.HomeActivity
import com.galtedor.ui.screens.home.HomeRouter
import com.galtedor.ui.screens.home.checkout.address.UpdateShippingAddressFragment
import com.galtedor.ui.screens.home.checkout.addresses.PickShippingAddressFragment
import com.galtedor.ui.screens.home.checkout.payment.PaymentFragment
import com.galtedor.ui.screens.home.checkout.review.ReviewOrderFragment
import com.galtedor.ui.screens.home.orders.orderdetails.OrderDetailsFragment
import com.galtedor.ui.widget.input.TextFieldView
import com.galtedor.ui.screens.home.editor.singleprint.SinglePrintEditorFragment
import com.galtedor.ui.screens.home.review.singleprint.SinglePrintReviewFragment
import org.koin.core.context.GlobalContext
import java.io.File
import javax.imageio.ImageIO

/**
 * What the checkout tests need before a cart exists, through the app's own code (Koin): projects made as the
 * creation screens make them (CreateProductInteractor, with photos from the backend's shipped images) and opened
 * in their editor by the activity's router; a sign-up through the app's SignUpInteractor.
 */
object Shop {
    private val koin get() = GlobalContext.get()

    /** Photos picked from the device: copies of the backend's shipped images where the app keeps its processed photos. */
    fun photos(count: Int): List<Photo> {
        val dir = File(Config.photoDirectory).apply { mkdirs() }
        return listOf("beach", "city", "forest", "sunset").take(count).map { name ->
            val file = File(dir, "$name.jpg")
            file.writeBytes(javaClass.classLoader!!.getResourceAsStream("com/galtedor/backend/images/$name.jpg")!!.readBytes())
            val image = ImageIO.read(file)
            val origin = FileMetadata("file", file.path, file.path, file.name, false, file.length(), 0L, file.lastModified(),
                "image/jpeg", null, null, null)
            Photo(null, null, image.width, image.height, file.path, file.path, "", ImageSource.LOCAL, null, origin,
                null, null, null, null, null, null)
        }
    }

    fun makeSinglePrint(photoCount: Int = 2, title: String = ""): Long {
        val settings = koin.get<ProductSettingsRepository>().getSinglePrintSettings()
        val size = settings.singlePrintSizes.first { it.singlePrintType == ProductSubType.SinglePrint.Photo }
        val product = Product(sizesId = size.id, minPhoto = 1, width = size.width, height = size.height,
            subType = ProductSubType.SinglePrint.Photo, pages = photoCount)
        return create(product, photoCount).also { if (title.isNotEmpty()) rename(it, title) }
    }

    /** Names the project as the editor's name dialog does. */
    private fun rename(id: Long, title: String) {
        val products = koin.get<LocalProductsRepository>()
        products.saveSinglePrint(products.getSinglePrintById(id)!!.copy(title = title))
    }

    fun makeAlbum(photoCount: Int = 4): Long {
        val settings = koin.get<ProductSettingsRepository>().getAlbumSettings()
        val size = settings.albumSizes.first()
        val product = Product(sizesId = size.id, coversId = settings.albumCoversList.first().albumCoverId,
            paperId = settings.albumPaperList.first().albumPaperId, minPhoto = 1, width = size.width, height = size.height,
            subType = ProductSubType.Album, pages = 20)
        return create(product, photoCount)
    }

    private fun create(product: Product, photoCount: Int): Long {
        var id: Long? = null
        val disposable = koin.get<CreateProductInteractor>()
            .execute(CreateProductInteractor.CreateProductParams(product, photos(photoCount)))
            .subscribe({ id = it.productId }, { throw it })
        awaitTrue("the new project") { id != null }
        disposable.dispose()
        return id!!
    }

    /**
     * A photo print of [photoCount] photos named [title] put in the cart by the editor's done and the review's
     * continue; waits until its upload is done and returns the cart's checkout button.
     */
    fun cartWithPrint(home: HomeActivity, title: String, photoCount: Int = 2): View {
        val cart = printToCart(home, title, photoCount)
        val checkout = cart.findViewById<View>(R.id.uploadProjectsActionButton)
        awaitTrue("the uploaded cart") { AppDriver.texts(cart).contains(title) && checkout.isEnabled }
        return checkout
    }

    /** A photo print of [photoCount] photos named [title] put in the cart by the editor's done and the review's continue. */
    fun printToCart(home: HomeActivity, title: String, photoCount: Int = 2): View {
        edit(home, makeSinglePrint(photoCount, title), ProductType.SINGLE_PRINT)
        val editor = AppDriver.awaitFragment<SinglePrintEditorFragment>(home).requireView()
        // The editor's own done button, first in its bar (the one-sheet screen below has buttons with that id too).
        AppDriver.click(editor.findViewById(R.id.actionButton))
        val review = AppDriver.awaitFragment<SinglePrintReviewFragment>(home).requireView()
        // Continue adds the print once the review has loaded it (its list shows the prints); before, a tap does nothing.
        awaitTrue("the review's prints") { (review.findViewById<RecyclerView>(R.id.gallery_content).adapter?.itemCount ?: 0) > 0 }
        AppDriver.click(review, R.id.continueButton)
        return AppDriver.awaitFragment<CartFragment>(home).requireView()
    }

    /** Types a Kuwait address into the address form (area, block, street, avenue, [house], floor) and submits it. */
    fun fillAddress(form: View, house: String = "House 7") {
        listOf(R.id.form_first_field to "Sam", R.id.form_second_field to "Buyer", R.id.form_third_field to "55512345",
            R.id.form_fourth_field to "sam@example.com", R.id.fifteenth_field to "Salmiya", R.id.fifth_field to "Block 4",
            R.id.sixth_field to "Street 12", R.id.seventh_field to "Avenue 3", R.id.ninth_field to house,
            R.id.tenth_field to "Floor 2")
            .forEach { (id, text) -> form.findViewById<TextFieldView>(id).textInputEditText.setText(text) }
        AppDriver.click(form, R.id.form_submit_button)
    }

    /**
     * From home: a photo print named [title] in the cart, a customer signed in, a Kuwait address added through the
     * address step's form and confirmed; returns the review order screen. [signedIn] runs once the customer is signed in.
     */
    fun reviewOrder(home: HomeActivity, title: String = "Beach days", signedIn: () -> Unit = {}): ReviewOrderFragment {
        signIn()
        signedIn()
        AppDriver.click(cartWithPrint(home, title))
        return newAddressToReview(home)
    }

    /** On the address step: a Kuwait address added through its form and confirmed; returns the review order screen. */
    fun newAddressToReview(home: HomeActivity): ReviewOrderFragment {
        addAddress(home)
        fillAddress(AppDriver.awaitFragment<UpdateShippingAddressFragment>(home).requireView())
        val pick = AppDriver.awaitFragment<PickShippingAddressFragment>(home).requireView()
        // The new address is selected once its delivery is priced (the days line shows).
        awaitTrue("the new address, selected") {
            AppDriver.texts(pick).any { it.contains("Salmiya") } && pick.findViewById<View>(R.id.screenEmptyText).isShown
        }
        AppDriver.click(pick, R.id.primaryButton)
        val review = AppDriver.awaitFragment<ReviewOrderFragment>(home)
        // Confirm acts on the order the review has loaded; its button shows the order's total once it has.
        awaitTrue("the review's priced order") { AppDriver.texts(review.requireView().findViewById(R.id.action_button)).any { it.contains("KWD") } }
        return review
    }

    /** The address step's add button, shown once the step has loaded no address (in its place, the list's own row). */
    fun addAddress(home: HomeActivity) {
        val add = AppDriver.awaitFragment<PickShippingAddressFragment>(home).requireView().findViewById<View>(R.id.secondaryButton)
        awaitTrue("the address step's add button") { add.isShown }
        AppDriver.click(add)
    }

    /**
     * From home: [reviewOrder], then the review's confirm and cash on delivery on the payment screen; returns when
     * the placed order's details show in the thank-you mode.
     */
    fun placeCashOrder(home: HomeActivity, title: String = "Beach days"): OrderDetailsFragment =
        payCash(home, reviewOrder(home, title))

    /** The review's confirm, then cash on delivery on the payment screen; returns the placed order's thank-you details. */
    fun payCash(home: HomeActivity, review: ReviewOrderFragment): OrderDetailsFragment {
        AppDriver.click(review.requireView(), R.id.action_button)
        // The payment screen's view is its list of payment methods.
        val payment = AppDriver.awaitFragment<PaymentFragment>(home).requireView() as RecyclerView
        AppDriver.clickRow(payment, home.getString(R.string.payment_cash))
        val details = AppDriver.awaitFragment<OrderDetailsFragment>(home)
        // The thank-you mode shows the check animation in place of the order's info.
        awaitTrue("the thank-you details") { details.view?.findViewById<View>(R.id.orderDetailsAnimationView)?.isShown == true }
        return details
    }

    /** The signed-in user's order that the server knows as [externalId], as the database holds it. */
    fun placedOrder(externalId: String): Order =
        koin.get<LocalProductsRepository>().getOrders(App.instance.account.user!!.id!!).single { it.externalId == externalId }

    /** The signed-in user's orders as the server lists them (get_orders). */
    fun serverOrders() = koin.get<OrderRepository>().getOrders2(App.instance.account.user!!.session!!, Config.englishLanguage)

    /** The signed-in user's pending order (the cart's) as the database holds it. */
    fun pendingOrder(): Order? = koin.get<LocalProductsRepository>().getPendingOrder(App.instance.account.user!!.id!!)

    /** How many items the signed-in user's pending order holds in the database. */
    fun pendingOrderItems(): Int = pendingOrder()?.orderItems?.size ?: 0

    /** The quantities of the signed-in user's pending order's items in the database. */
    fun pendingOrderQuantities(): List<Int> =
        koin.get<LocalProductsRepository>().getPendingOrder(App.instance.account.user!!.id!!)?.orderItems?.map { it.quantity }.orEmpty()

    fun edit(activity: Activity, id: Long, type: ProductType) = (activity as HomeRouter).showEditProduct(id, type)

    /** Answers the editor's name dialog (a TitleInputDialog) with [title] and its confirm button. */
    fun nameProject(title: String) {
        lateinit var dialog: TitleInputDialog
        awaitTrue("the name dialog") { (ShadowDialog.getLatestDialog() as? TitleInputDialog)?.also { dialog = it }?.isShowing == true }
        dialog.inputText = title
        AppDriver.click(buttons(dialog.window!!.decorView).first { it.text == dialog.positiveText })
    }

    fun buttons(view: View): List<TextView> = when (view) {
        is Button -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { buttons(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** Signs a new customer up and in, as the sign-up screen does. */
    fun signIn(email: String = "buyer${System.nanoTime()}@example.com") {
        var done = false
        koin.get<SignUpInteractor>().execute(SignUpInteractor.SignUpParams(email, "secret1", "Sam", "Buyer", "", null,
            "55512345", null, "", "", "", "")).subscribe({ done = true }, { throw it })
        awaitTrue("the sign-in") { done && App.instance.account.user?.isGuest == false }
    }
}
