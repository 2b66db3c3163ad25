package com.galtedor.device.uploads

// Project upload: a photo print or an album put in the cart is created on the backend, its photos (and an album's
// page snapshots) reach the stand-in's S3 bucket through TransferUtility, its content follows, and its upload row
// ends complete.
import com.galtedor.AppDriver.reachHome
import com.galtedor.BackendRunner
import com.galtedor.backend.TestServer
import com.galtedor.device.uploads.CartProducts.awaitUploaded
import com.galtedor.device.uploads.CartProducts.s3Object
import com.galtedor.domain.model.albums.Album
import com.galtedor.domain.model.externalId
import com.galtedor.domain.model.singleprints.SinglePrint
import com.google.gson.JsonParser
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.net.URI

@RunWith(BackendRunner::class)
class ProjectUploadTest {

    @Test
    fun photoPrintInCartReachesBackendAndS3() {
        reachHome()
        val print = awaitUploaded(CartProducts.photoPrintInCart(2)) as SinglePrint

        assertEquals(2, print.photos.size)
        print.photos.forEach { photo ->
            val key = photo.externalId ?: error("photo ${photo.id} has no S3 key")
            assertArrayEquals(File(URI(photo.localImgUri)).readBytes(), s3Object(key))
        }
        val content = JsonParser.parseString(TestServer.backend.projectContent(print.externalId!!)).asJsonObject
        assertEquals("single_print", content["type"].asString)
        assertEquals(2, content["pages"].asJsonArray.size())
    }

    // The album's photos are decoded and processed, and its pages drawn, as on a device.
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun albumInCartReachesBackendAndS3() {
        reachHome()
        val album = awaitUploaded(CartProducts.albumInCart(20)) as Album

        album.photos.forEach { photo ->
            val key = photo.externalId ?: error("photo ${photo.id} has no S3 key")
            assertArrayEquals(File(photo.localImgUri.removePrefix("file://")).readBytes(), s3Object(key))
        }
        // Each page's snapshot went up under the uid it was rendered with.
        album.pages.forEach { assertEquals(it.uid, it.uploadedUid) }
        val content = JsonParser.parseString(TestServer.backend.projectContent(album.externalId!!)).asJsonObject
        assertEquals("album", content["type"].asString)
        assertEquals(20, content["photos"].asJsonArray.size())
        assertEquals(album.pages.size, content["pages"].asJsonArray.size())
    }
}
