package com.payu.checkoutpro.models

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.payu.base.models.PayUSIParams
import com.payu.base.models.PaymentOption
import com.payu.base.models.PaymentType
import com.payu.checkoutpro.layers.PayUbizApiLayer
import com.payu.paymentparamhelper.PaymentParams
import com.payu.paymentparamhelper.PayuUtils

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

    fun buildPaymentRequest(option: PaymentOption?): Fragment = Fragment().apply {
        arguments = Bundle().apply {
            putString(KEY_POST_DATA, paymentParams.toPostData())
            putString(KEY_PAYMENT_TYPE, (option?.paymentType ?: paymentType)?.name)
        }
    }

    fun buildPaymentRequest(option: PaymentOption, hash: String?): Fragment {
        if (hash != null) paymentParams.hash = hash
        if (paymentParams.bankCode == null) paymentParams.bankCode = option.bankCode
        return buildPaymentRequest(option)
    }

    companion object {
        const val KEY_POST_DATA = "postData"
        const val KEY_PAYMENT_TYPE = "paymentType"

        /** The SI details of a mandate payment as the JSON the payment request carries. */
        fun buildSiParams(si: PayUSIParams): PaymentParams.SiParams = PaymentParams.SiParams().apply {
            val json = StringBuilder("{")
            listOf(
                "billingAmount" to si.billingAmount, "billingCurrency" to si.billingCurrency,
                "billingCycle" to si.billingCycle, "billingInterval" to si.billingInterval,
                "paymentStartDate" to si.paymentStartDate, "paymentEndDate" to si.paymentEndDate,
                "remarks" to si.remarks,
            ).filter { it.second != null }.forEach { json.append(PayuUtils.appendKeyValueToStingBuilder(it.first, it.second)) }
            if (json.length > 1) json.deleteCharAt(json.length - 1)
            siDetails = json.append("}").toString()
        }
    }
}
