/*
 * Converts an asset-provider image result to the base model and calls OnFetchImageListener
 * synchronously on the calling thread; the URL is ignored.
 */
package com.payu.checkoutpro.layers;

import com.payu.assetprovider.BitmapCallback;
import com.payu.assetprovider.enums.DrawableType;
import com.payu.assetprovider.model.ImageDetails;
import com.payu.base.listeners.OnFetchImageListener;

public final class SimpleBitmapCallback implements BitmapCallback {

    public final OnFetchImageListener listener;

    public SimpleBitmapCallback(OnFetchImageListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onBitmapReceived(String imageUrl, ImageDetails imageDetails) {
        // Nothing is null-checked: null details throw NullPointerException here, and a null type
        // throws it at the switch.
        DrawableType sourceType = imageDetails.getDrawableType();
        com.payu.base.models.DrawableType drawableType;
        switch (sourceType) {
            case Bitmap:
                drawableType = com.payu.base.models.DrawableType.Bitmap;
                break;
            case PictureDrawable:
                drawableType = com.payu.base.models.DrawableType.PictureDrawable;
                break;
            // Other types throw NoWhenBranchMatchedException without notifying the listener.
            default:
                throw new kotlin.NoWhenBranchMatchedException();
        }

        // A null image is not filtered out and is passed to the listener.
        Object image = imageDetails.getImage();
        listener.onImageGenerated(new com.payu.base.models.ImageDetails(drawableType, image));
    }

}
