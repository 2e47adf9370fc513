package com.cashfree.pg.image_caching;

import com.cashfree.pg.base.logger.CFLoggerService;

/** Caches payment-method images; a caller hears through its ImageStoreResponse once its image is stored. */
public final class ImageCachingService {
    public static void notifyImageStored(ImageCachingService service, ImageStoreResponse response) {
        CFLoggerService.getInstance().d("ImageCachingService", "image stored");
        response.onComplete();
    }
}
