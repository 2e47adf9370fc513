/*
 * Delivers the text a user gives as feedback on cancelling.
 */
package com.payu.commonui.model.listeners;

public interface OnUserCancellationFeedbackListener {
    void onUserCancellationFeedbackReceived(String feedback);
}
