package com.payu.assetprovider;

import com.payu.assetprovider.model.ImageDetails;

import java.util.ArrayList;
import java.util.List;

/** The images the asset provider delivered, in order. */
public final class a {
    public static final List<ImageDetails> delivered = new ArrayList<>();

    public static void a(ImageDetails imageDetails) {
        synchronized (delivered) {
            delivered.add(imageDetails);
        }
    }
}
