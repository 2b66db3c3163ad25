package com.galtedor.device.uploads

// L1 Project upload: a photo print put in the cart is created on the backend, its photos reach the stand-in's S3
// bucket through TransferUtility, its content follows, and its upload row ends complete.
import com.galtedor.AppDriver.reachHome
import com.galtedor.BackendRunner
import com.galtedor.backend.TestServer
import com.galtedor.device.uploads.CartProducts.awaitUploaded
import com.galtedor.device.uploads.CartProducts.s3Object
import com.galtedor.domain.model.externalId
import com.galtedor.domain.model.singleprints.SinglePrint
import com.google.gson.JsonParser
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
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
}
