package com.galtedor.core.utils

import com.galtedor.BackendRunner
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO
import kotlin.concurrent.thread

/**
 * Host: the app reads its photos on background threads, and there the first native graphics call must not abort
 * the VM (as on a device, whose runtime has its graphics classes loaded before the app starts).
 */
@RunWith(BackendRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ImageUtilsOffMainThreadTest {

    @Test
    fun readsBitmapInfoOnABackgroundThread() {
        // Written with the JVM's own image code, so no Android graphics run before the background read.
        val file = File(RuntimeEnvironment.getApplication().cacheDir, "photo.png")
        ImageIO.write(BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", file)

        var info: ImageUtils.BitmapInfo? = null
        thread { info = ImageUtils.readBitmapInfo(file) }.join()

        assertEquals(ImageUtils.BitmapInfo(40, 30, "image/png"), info)
    }
}
