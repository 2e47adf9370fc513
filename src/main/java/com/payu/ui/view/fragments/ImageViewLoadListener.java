/*
 * Adapts the image-fetch callback to a single ImageView, handing each generated ImageDetails to
 * ImageViewUtils.setImage.
 */
package com.payu.ui.view.fragments;

import android.widget.ImageView;

import com.payu.base.listeners.OnFetchImageListener;
import com.payu.base.models.ImageDetails;
import com.payu.ui.model.utils.ImageViewUtils;

public final class ImageViewLoadListener implements OnFetchImageListener {

    /**
     * Bound at construction, so every callback writes into this same view.
     */
    public final ImageView imageView;

    public ImageViewLoadListener(ImageView image) {
        this.imageView = image;
    }

    @Override // com.payu.base.listeners.OnFetchImageListener
    public final void onImageGenerated(ImageDetails imageDetails) {
        ImageViewUtils.INSTANCE.setImage(this.imageView, imageDetails);
    }
}
