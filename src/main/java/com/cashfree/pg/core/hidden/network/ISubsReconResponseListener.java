/*
 * Callback pair: a parsed SubsReconResponse on success, or a failure carrying no detail.
 */
package com.cashfree.pg.core.hidden.network;

import com.cashfree.pg.core.hidden.network.response.models.SubsReconResponse;

public interface ISubsReconResponseListener {
    void onSuccess(SubsReconResponse response);

    void onFailure();
}
