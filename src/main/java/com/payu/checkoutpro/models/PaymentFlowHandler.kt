package com.payu.checkoutpro.models

import androidx.fragment.app.Fragment
import com.payu.base.models.CardOption
import com.payu.base.models.PayUSIParams
import com.payu.base.models.PaymentOption
import com.payu.base.models.PaymentType
import com.payu.checkoutpro.factory.PaymentHashBuilder
import com.payu.checkoutpro.layers.PayUbizApiLayer
import com.payu.otpassist.PayUOtpAssist
import com.payu.otpassist.PayUOtpAssistConfig
import com.payu.otpassist.listeners.PayUOtpAssistCallback
import com.payu.paymentparamhelper.PaymentParams

/** A step of the payment flow that leads to the next screen. */
interface PaymentFlow

/** The state of one payment: what was chosen, its params, and where its hash is kept. */
class PaymentFlowHandler(
    val apiLayer: PayUbizApiLayer,
    val paymentType: PaymentType?,
    val paymentOption: PaymentOption?,
    val paymentKey: Any?,
) : PaymentFlow {
    val tag = "PaymentFlowHandler"
    val paymentParams: PaymentParams = apiLayer.newPaymentParams()

    /** The payment page for the request: OTP Assist posts it, and the layer's host gets the result. */
    fun buildPaymentRequest(option: PaymentOption?): Fragment? = PayUOtpAssist.INSTANCE.openSeamless(apiLayer.context,
        apiLayer.context as? PayUOtpAssistCallback, PayUOtpAssistConfig().apply { postData = paymentParams.toPostData() })

    /** The option's request with its hash; its bank code, and a mandate's SI details, where the request has none yet. */
    fun buildPaymentRequest(option: PaymentOption, hash: String?): Fragment? {
        if (hash != null) paymentParams.hash = hash
        if (paymentParams.bankCode == null) paymentParams.bankCode = option.bankCode
        if (paymentParams.siParams == null) apiLayer.payUPaymentParams.payUSIParams?.let { paymentParams.siParams = buildSiParams(it) }
        return buildPaymentRequest(option)
    }

    /** A new card's number, expiry, CVV and name go with the request. */
    fun buildPaymentRequest(option: CardOption, hash: String?): Fragment? {
        paymentParams.cardNumber = option.cardNumber
        paymentParams.expiryMonth = option.expiryMonth
        paymentParams.expiryYear = option.expiryYear
        paymentParams.cvv = option.cvv
        paymentParams.cardName = option.nameOnCard
        return buildPaymentRequest(option as PaymentOption, hash)
    }

    companion object

    /**
     * A mandate's SI details as the payment hash signs them: the JSON of PaymentHashBuilder.buildSiDetails, before its
     * "|". Called as PaymentFlowHandler.buildSiParams(si) where a handler is in scope, whose payment params it reads.
     */
    fun Companion.buildSiParams(si: PayUSIParams): PaymentParams.SiParams = PaymentParams.SiParams().apply {
        siDetails = PaymentHashBuilder(apiLayer.payUPaymentParams).buildSiDetails(si).let { it.substring(0, it.lastIndexOf('}') + 1) }
    }
}
