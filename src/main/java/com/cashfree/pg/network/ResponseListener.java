/*
 * Callbacks for a single network request, covering its start and finish, the raw bytes of a
 * response or an error, and failure cases such as no network, cancellation and errors after retry.
 */
package com.cashfree.pg.network;

public interface ResponseListener {
    void onStart();

    void onFinish();

    void onError(byte[] bytes);

    void onResponse(byte[] bytes);

    void onNetworkNotConnected();

    void onRequestCancelled();

    void onErrorAfterRetry();
}
