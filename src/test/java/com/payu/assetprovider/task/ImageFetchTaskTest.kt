/*
 * Serves a generated PNG and an inline SVG from a local HTTP server and checks what ImageFetchTask
 * loads. A bitmap comes back scaled down, and an SVG comes back as a PictureDrawable sized by its
 * width and height attributes. Bad or unreachable URLs give empty details, and start hands its
 * result to a callback. The server picks the body by path suffix, so any URL ending in .svg gets
 * the SVG and every other path gets the PNG.
 */
package com.payu.assetprovider.task

import android.graphics.Bitmap
import android.graphics.drawable.PictureDrawable
import android.os.Looper
import com.payu.assetprovider.BitmapCallback
import com.payu.assetprovider.enums.DrawableType
import com.payu.assetprovider.model.ImageDetails
import com.sun.net.httpserver.HttpServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.net.InetSocketAddress
import javax.imageio.ImageIO

@RunWith(RobolectricTestRunner::class)
class ImageFetchTaskTest {
    /**
     * Port 0 asks the system for a free port, read back later as server.address.port.
     */
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        // A blank 2100 by 1100 RGB image, encoded once when the server is built.
        val png = ByteArrayOutputStream().also { ImageIO.write(BufferedImage(2100, 1100, BufferedImage.TYPE_INT_RGB), "png", it) }.toByteArray()
        val svg = """<svg xmlns="http://www.w3.org/2000/svg" width="40" height="20" viewBox="0 0 20 10">
            <rect x="1" y="1" width="5" height="5" fill="#ff0000"/><path d="M0 0 L10 0 l0 5 H0 z" fill="none" stroke="blue"/></svg>""".toByteArray()
        createContext("/") { ex ->
            val body = if (ex.requestURI.path.endsWith(".svg")) svg else png
            // The exact body length is sent, and closing the stream ends the exchange.
            ex.sendResponseHeaders(200, body.size.toLong()); ex.responseBody.use { it.write(body) }
        }
        start()
    }
    private val base = "http://127.0.0.1:${server.address.port}"

    @After
    fun stop() = server.stop(0)

    @Test
    fun loadsSampledBitmapsSvgPicturesAndDeliversOnMainThread() {
        val bitmap = ImageFetchTask().loadImage("$base/logo.png")
        assertEquals(DrawableType.Bitmap, bitmap.drawableType)
        // The 2100x1100 source arrives halved on both sides, as 1050x550.
        assertEquals(1050 to 550, (bitmap.drawable as Bitmap).let { it.width to it.height })

        val svg = ImageFetchTask().loadImage("$base/icon.svg")
        assertEquals(DrawableType.PictureDrawable, svg.drawableType)
        // The size follows width 40 and height 20, not the 20 by 10 viewBox.
        assertEquals(40 to 20, (svg.drawable as PictureDrawable).let { it.intrinsicWidth to it.intrinsicHeight })

        // A malformed URL and an unreachable local port both give details with no type and no
        // drawable rather than an exception.
        listOf(ImageFetchTask().loadImage("not a url"), ImageFetchTask().loadImage("http://127.0.0.1:1/x.png"))
            .forEach { assertNull(it.drawableType); assertNull(it.drawable) }

        val got = ArrayList<Pair<String, ImageDetails>>()
        ImageFetchTask().start(BitmapCallback { url, details -> got.add(url to details) }, "$base/a.svg")
        // Each step idles the main looper, where the callback is expected to arrive; 300 steps of
        // 10 ms bound the wait at about three seconds.
        repeat(300) { if (got.isEmpty()) { Thread.sleep(10); shadowOf(Looper.getMainLooper()).idle() } }
        assertEquals("$base/a.svg", got.single().first)
        assertEquals(DrawableType.PictureDrawable, got.single().second.drawableType)
    }
}
