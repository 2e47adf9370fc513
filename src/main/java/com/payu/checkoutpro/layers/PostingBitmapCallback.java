/*
 * Delivers image results to OnFetchImageListener through the main looper. onBitmapReceived ignores
 * the URL and posts a CallbackRunnable carrying the listener and the details. notifyListener maps
 * the drawable type to the base model and calls the listener.
 */
package com.payu.checkoutpro.layers;

import android.os.Handler;
import android.os.Looper;

import com.payu.assetprovider.BitmapCallback;
import com.payu.assetprovider.CallbackRunnable;
import com.payu.assetprovider.enums.DrawableType;
import com.payu.assetprovider.model.ImageDetails;
import com.payu.base.listeners.OnFetchImageListener;

public final class PostingBitmapCallback implements BitmapCallback {

    public final OnFetchImageListener listener;

    public PostingBitmapCallback(OnFetchImageListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onBitmapReceived(String imageUrl, ImageDetails imageDetails) {
        // A new main-looper Handler is created for each result. Nothing is checked here, so null
        // details or a missing image are posted as they are.
        new Handler(Looper.getMainLooper()).post(new CallbackRunnable(5, listener, imageDetails));

    }

    /**
     * Maps the asset-provider drawable type to the base model type. Any other type throws NoWhenBranchMatchedException
     * and the listener is not called. A null type throws NullPointerException at the switch.
     */
    public static final void notifyListener(OnFetchImageListener listener, ImageDetails imageDetails) {
        DrawableType sourceType = imageDetails.getDrawableType();
        com.payu.base.models.DrawableType drawableType;
        switch (sourceType) {
            case Bitmap:
                drawableType = com.payu.base.models.DrawableType.Bitmap;
                break;
            case PictureDrawable:
                drawableType = com.payu.base.models.DrawableType.PictureDrawable;
                break;
            default:
                throw new kotlin.NoWhenBranchMatchedException();
        }

        // Unlike CheckedBitmapCallback, this does not filter out a null image, which reaches the
        // listener.
        Object image = imageDetails.getImage();
        listener.onImageGenerated(new com.payu.base.models.ImageDetails(drawableType, image));
    }
}
