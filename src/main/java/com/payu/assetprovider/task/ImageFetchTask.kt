/*
 * Downloads an image from a URL and returns it as a drawable inside ImageDetails. Paths ending in
 * "svg" are parsed from one connection into a PictureDrawable. Other images use two connections:
 * the first decodes only the bounds, computeInSampleSize turns those into a downscale factor, and
 * the second decodes the sampled bitmap. Any exception is logged and yields ImageDetails with both
 * fields null.
 */
package com.payu.assetprovider.task

import android.graphics.BitmapFactory
import android.graphics.drawable.PictureDrawable
import android.util.Log
import android.webkit.URLUtil

import com.payu.assetprovider.enums.DrawableType
import com.payu.assetprovider.enums.ImageType
import com.payu.assetprovider.model.ImageDetails
import com.payu.assetprovider.svgHandler.SvgLoader
import com.payu.assetprovider.task.base.ImageFetchTask as BaseImageFetchTask

import java.net.HttpURLConnection
import java.net.URL

class ImageFetchTask : BaseImageFetchTask() {
    override fun loadImage(vararg params: String?): ImageDetails {
        // Only the first argument is used; a null argument becomes the text "null", which fails
        // URL validation.
        if (params.isEmpty() || !URLUtil.isValidUrl(params[0].toString())) {
            Log.d(ImageFetchTask::class.simpleName, "Exception invalid url  ")
            return ImageDetails(drawableType = null, drawable = null)
        }
        val url = URL(params[0])
        var connection: HttpURLConnection? = null

        try {
            connection = url.openConnection() as HttpURLConnection

            connection.connect()

            // The check is on the URL path only, so a query string is ignored, but the match is
            // case-sensitive and ".SVG" falls through to bitmap decoding.
            if (url.path.endsWith(ImageType.SVG.name.lowercase())) {
                val svg =
                    SvgLoader.getFromInputStream(connection.inputStream).picture
                val pictureDrawable = PictureDrawable(svg)
                return ImageDetails(
                    drawableType = DrawableType.PictureDrawable,
                    drawable = pictureDrawable,
                )
            }

            // First pass only reads the image bounds to pick a sample size
            val options = BitmapFactory.Options()
            options.inJustDecodeBounds = true
            BitmapFactory.decodeStream(connection.inputStream, null, options)
            connection.disconnect()

            // A fresh connection is needed because the bounds pass already consumed the first
            // stream.
            connection = url.openConnection() as HttpURLConnection

            connection.connect()

            val sampledOptions = BitmapFactory.Options()
            sampledOptions.inSampleSize = computeInSampleSize(options)
            sampledOptions.inJustDecodeBounds = false

            return ImageDetails(
                drawableType = DrawableType.Bitmap,
                drawable = BitmapFactory.decodeStream(connection.inputStream, null, sampledOptions),
            )
        } catch (e: Exception) {
            Log.d(
                ImageFetchTask::class.simpleName,
                "Exception while Fetching Image : ${e.message}",
            )
        } finally {
            // Disconnects whichever connection is current, covering the SVG return and the second
            // bitmap connection.
            connection?.disconnect()
        }
        return ImageDetails(drawableType = null, drawable = null)
    }

    companion object {
        @JvmStatic
        fun computeInSampleSize(options: BitmapFactory.Options): Int {
            val height: Int = options.outHeight
            val width: Int = options.outWidth

            val reqHeight = 512
            val reqWidth = 512
            var inSampleSize: Int = 1

            if (height > reqHeight || width > reqWidth) {
                val halfHeight: Int = height / 2
                val halfWidth: Int = width / 2

                while ((halfHeight / inSampleSize) >= reqHeight && (halfWidth / inSampleSize) >= reqWidth) {
                    inSampleSize *= 2
                }
            }
            return inSampleSize
        }
    }
}
