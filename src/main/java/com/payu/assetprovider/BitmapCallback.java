/*
 * Gets a fetched image's details together with the URL it was loaded from.
 */
package com.payu.assetprovider;

import com.payu.assetprovider.model.ImageDetails;

public interface BitmapCallback {
    void onBitmapReceived(String imageUrl, ImageDetails imageDetails);
}
