package com.galtedor.device.uploads

// Re-upload of an order: a RE_UPLOAD_ORDER push with full_refresh for an uploaded order (named by the server's id),
// or a start for a new mandatory version (Remote Config), creates its project on the backend again and uploads its
// photos and content once more; a push without full_refresh uploads an album's photos and content again to the
// project it has.
import com.amazonaws.mobileconnectors.s3.transferutility.TransferService
import com.galtedor.App
import com.galtedor.AppDriver.awaitTrue
import com.galtedor.AppDriver.follow
import com.galtedor.AppDriver.launchSplash
import com.galtedor.AppDriver.reachHome
import com.galtedor.BackendRunner
import com.galtedor.backend.TestServer
import com.galtedor.device.firebase.fcm.FcmMessagingService
import com.galtedor.device.uploads.CartProducts.awaitUploaded
import com.galtedor.device.uploads.CartProducts.s3Object
import com.galtedor.device.uploads.CartProducts.stored
import com.galtedor.device.uploads.CartProducts.uploadInfo
import com.galtedor.domain.config.ApplicationConfig
import com.galtedor.domain.model.albums.Album
import com.galtedor.device.utils.OnceEvents
import com.galtedor.domain.model.BaseProduct
import com.galtedor.domain.model.externalId
import com.galtedor.domain.model.product.ProductType
import com.galtedor.domain.model.singleprints.SinglePrint
import com.galtedor.domain.repository.galtedor.LocalProductsRepository
import com.google.firebase.messaging.RemoteMessage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.net.HttpURLConnection
import java.net.URL

@RunWith(BackendRunner::class)
class ReUploadOrderTest : KoinComponent {

    @Test
    fun fullRefreshPushUploadsOrderAgain() {
        reachHome()
        val print = awaitUploaded(CartProducts.photoPrintInCart(1))
        val firstProject = print.externalId!!
        val order = get<LocalProductsRepository>().getOrderByProduct(print.id!!, ProductType.SINGLE_PRINT)!!

        push(mapOf("notification_type" to "RE_UPLOAD_ORDER", "order_id" to order.externalId!!, "full_refresh" to "true"))

        assertUploadedAgain(print, firstProject)
    }

    // Without full_refresh an album keeps its project: a photo taken off the stand-in's S3 goes up again under its key.
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun pushWithoutFullRefreshUploadsAlbumAgainToItsProject() {
        reachHome()
        val album = awaitUploaded(CartProducts.albumInCart(20)) as Album
        // The upload ends by removing its page snapshots, then stopping the transfer service; the push comes after.
        awaitTrue("the upload's end") {
            shadowOf(App.instance).nextStoppedService?.component?.className == TransferService::class.java.name
        }
        val key = album.photos.first().externalId!!
        val connection = get<ApplicationConfig>().awsS3.let { URL("${it.endpoint}/${it.bucketId}/$key") }
            .openConnection() as HttpURLConnection
        connection.requestMethod = "DELETE"
        assertEquals(204, connection.responseCode)
        val order = get<LocalProductsRepository>().getOrderByProduct(album.id!!, ProductType.ALBUM)!!

        push(mapOf("notification_type" to "RE_UPLOAD_ORDER", "order_id" to order.externalId!!))

        awaitTrue("the photo uploaded again") { s3Object(key) != null }
        awaitTrue("the upload done") { uploadInfo(album) == null }
        assertEquals(album.externalId, stored(album).externalId)
    }

    private fun push(data: Map<String, String>) =
        Robolectric.buildService(FcmMessagingService::class.java).create().get().onMessageReceived(RemoteMessage(data))

    // At start: a start that has not re-uploaded for the mandatory version Remote Config names (the defaults' "0")
    // uploads the cart's projects again. The code looks at a first start of the app, as after an install of this build.
    @Test
    fun startForMandatoryVersionUploadsCartAgain() {
        reachHome()
        val print = awaitUploaded(CartProducts.photoPrintInCart(1))
        val firstProject = print.externalId!!

        OnceEvents.INITIALIZE_APP.clearDone()
        OnceEvents.RE_UPLOAD_PROJECTS_ON_MANDATORY_VERSION_CHANGE.clearDone()
        follow(launchSplash())

        assertUploadedAgain(print, firstProject)
    }

    /** The print gets a new project on the backend, whose content and photos arrive. */
    private fun assertUploadedAgain(print: BaseProduct, firstProject: Long) {
        lateinit var again: SinglePrint
        awaitTrue("the order uploaded again") {
            val now = stored(print) as SinglePrint
            again = now
            now.externalId.let { it != null && it != firstProject } && uploadInfo(now) == null
        }
        assertNotNull(TestServer.backend.projectContent(again.externalId!!))
        again.photos.forEach { assertNotNull(s3Object(it.externalId!!)) }
    }
}
