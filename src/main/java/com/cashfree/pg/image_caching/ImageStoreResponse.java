package com.cashfree.pg.image_caching;

/**
 * Callback fired once an image has been stored in the cache.
 */
public interface ImageStoreResponse {
    void onComplete();
}
