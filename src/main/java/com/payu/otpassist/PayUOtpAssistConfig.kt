package com.payu.otpassist

import android.graphics.drawable.Drawable

/**
 * What the merchant passes to open OTP Assist: the payment post data, the environment and a logo.
 */
class PayUOtpAssistConfig {
    var postData: String? = null
    var isProduction = false
    var paymentUrl: String? = null
    var merchantLogo: Drawable? = null
}

/**
 * The callback and config of the OTP Assist flow in progress.
 */
object OtpAssistConfig {
    @JvmField
    var callback: com.payu.otpassist.listeners.PayUOtpAssistCallback? = null

    @JvmField
    var config: PayUOtpAssistConfig? = null
}
