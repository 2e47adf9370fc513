/*
 * Converts an asset-provider image result to the base model and calls OnFetchImageListener
 * synchronously on the calling thread. Results with no image or no drawable type are skipped, and
 * the URL is ignored.
 */
package com.payu.checkoutpro.layers;

import com.payu.assetprovider.BitmapCallback;
import com.payu.assetprovider.enums.DrawableType;
import com.payu.assetprovider.model.ImageDetails;
import com.payu.base.listeners.OnFetchImageListener;

public final class CheckedBitmapCallback implements BitmapCallback {
    public final OnFetchImageListener listener;

    public CheckedBitmapCallback(OnFetchImageListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onBitmapReceived(String imageUrl, ImageDetails imageDetails) {
        // imageDetails itself is not checked, so a null argument throws NullPointerException.
        if (imageDetails.getImage() != null && imageDetails.getDrawableType() != null) {
            DrawableType sourceType = imageDetails.getDrawableType();
            com.payu.base.models.DrawableType drawableType;
            // Types map by name to com.payu.base.models.DrawableType, for example Bitmap to
            // Bitmap.
            switch (sourceType) {
                case Bitmap:
                    drawableType = com.payu.base.models.DrawableType.Bitmap;
                    break;
                case PictureDrawable:
                    drawableType = com.payu.base.models.DrawableType.PictureDrawable;
                    break;
                // Any other type throws NoWhenBranchMatchedException and the listener is not called.
                default:
                    throw new kotlin.NoWhenBranchMatchedException();
            }

            // The image object is passed on unchanged.
            Object image = imageDetails.getImage();
            listener.onImageGenerated(new com.payu.base.models.ImageDetails(drawableType, image));
        }

    }


}
