/*
 * Converts an eligibility ApiResponse into a VerificationResult and passes it to the wrapped
 * listener.
 */
package com.payu.ui.view.fragments;

import com.payu.base.listeners.VerifyServiceListener;
import com.payu.base.models.ApiResponse;
import com.payu.ui.model.listeners.VerificationResultListener;
import com.payu.ui.model.models.VerificationResult;

public final class VerifyResultAdapter implements VerifyServiceListener {

    public final VerificationResultListener resultListener;

    public VerifyResultAdapter(VerificationResultListener verificationResultListener) {
        this.resultListener = verificationResultListener;
    }

    @Override // com.payu.base.listeners.VerifyServiceListener
    public final void eligibilityDetails(ApiResponse apiResponse) {
        VerificationResult verificationResult;
        // apiResponse is dereferenced directly, so a null response throws NullPointerException.
        Boolean status = apiResponse.getStatus();
        // When the status is null, no result is built and the listener gets no callback for this
        // response. A status of false still produces a result, carrying false and both messages.
        if (status != null) {
            verificationResult = new VerificationResult(status, apiResponse.getErrorMessage(), apiResponse.getSuccessMessage());
        } else {
            verificationResult = null;
        }
        if (verificationResult != null) {
            this.resultListener.onResult(verificationResult);
        }
    }
}
