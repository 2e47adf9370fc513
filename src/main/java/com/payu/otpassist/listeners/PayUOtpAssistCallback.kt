package com.payu.otpassist.listeners

/**
 * The merchant's callback for the result of an OTP Assist payment.
 */
interface PayUOtpAssistCallback {
    fun onPaymentSuccess(merchantResponse: String?, payUResponse: String?)
    fun onPaymentFailure(merchantResponse: String?, payUResponse: String?)
    fun onError(errorCode: String, errorMessage: String?)
}

/**
 * Receives each parsed backend reply.
 */
interface ResponseListener2 {
    fun onResponse(apiResponse: com.payu.otpassist.models.ApiResponse2)
}
