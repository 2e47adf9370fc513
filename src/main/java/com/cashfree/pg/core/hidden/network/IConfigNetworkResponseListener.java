/*
 * Callback pair for a request: the raw response text on success, or a CFErrorResponse on failure.
 */
package com.cashfree.pg.core.hidden.network;

import com.cashfree.pg.core.api.utils.CFErrorResponse;

public interface IConfigNetworkResponseListener {
    void onSuccess(String response);

    void onFailure(CFErrorResponse errorResponse);
}
