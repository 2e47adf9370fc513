/*
 * Checks three OnFetchImageListener adapters that map an asset-provider ImageDetails to the base
 * ImageDetails, copying the drawable type by name and passing the image on as the same object.
 * CheckedBitmapCallback drops replies with a null type or image, SimpleBitmapCallback delivers at
 * once, and PostingBitmapCallback delivers through the main looper.
 */
package com.payu.checkoutpro.layers

import android.graphics.Bitmap
import android.graphics.Picture
import android.graphics.drawable.PictureDrawable
import android.os.Looper
import com.payu.assetprovider.enums.DrawableType
import com.payu.assetprovider.model.ImageDetails
import com.payu.base.listeners.OnFetchImageListener
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import com.payu.base.models.DrawableType as BaseType
import com.payu.base.models.ImageDetails as BaseDetails

@RunWith(RobolectricTestRunner::class)
class BitmapCallbacksTest {
    private val got = ArrayList<BaseDetails>()
    private val listener = object : OnFetchImageListener {
        override fun onImageGenerated(imageDetails: BaseDetails) { got.add(imageDetails) }
    }

    @Test
    fun imagesAreMappedToBaseDetails() {
        val bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888)
        CheckedBitmapCallback(listener).onBitmapReceived("u", ImageDetails(DrawableType.Bitmap, null))
        CheckedBitmapCallback(listener).onBitmapReceived("u", ImageDetails(null, bitmap))
        // Neither half-empty reply reaches the listener.
        assertEquals(0, got.size)
        CheckedBitmapCallback(listener).onBitmapReceived("u", ImageDetails(DrawableType.Bitmap, bitmap))
        val picture = PictureDrawable(Picture())
        SimpleBitmapCallback(listener).onBitmapReceived("u", ImageDetails(DrawableType.PictureDrawable, picture))
        PostingBitmapCallback(listener).onBitmapReceived("u", ImageDetails(DrawableType.Bitmap, bitmap))
        // The posted delivery has not run yet, so only the checked and simple results are here.
        assertEquals(2, got.size)
        // Running the main looper releases the posted delivery, which lands last.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(BaseType.Bitmap, BaseType.PictureDrawable, BaseType.Bitmap), got.map { it.drawableType })
        assertEquals(listOf(bitmap, picture, bitmap), got.map { it.image })
    }
}
