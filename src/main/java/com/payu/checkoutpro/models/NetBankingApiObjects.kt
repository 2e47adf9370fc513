package com.payu.checkoutpro.models

import com.payu.base.models.PayUPaymentParams
import com.payu.india.Model.Olw.OlwSDKInfo
import com.payu.india.Model.PayuResponse
import com.payu.india.Model.SodexoCardInfo
import org.json.JSONObject

/** A closed-loop wallet's balance and MPIN state for a mobile number, or a card's by its [urn]; the reply becomes the response's card info. */
class OlwBalanceApiObject(
    val payUPaymentParams: PayUPaymentParams?,
    val mobileNumber: String?,
    val bankCode: String?,
    val callback: (PayuResponse?) -> Unit,
    val urn: String? = null,
) : PayUApiObject() {
    override fun postData(): Map<String, String?> = linkedMapOf(
        "key" to payUPaymentParams?.key, "command" to "check_balance",
        "var1" to JSONObject().put("mobile", mobileNumber).put("bankCode", bankCode).put("urn", urn).toString(),
    )

    override fun onResponse(reply: JSONObject?) {
        callback(PayuResponse().apply {
            sodexoCardInfo = SodexoCardInfo(msg = reply?.optString("msg")).apply {
                if (reply?.optInt("status") == 1) {
                    cardBalance = reply.optString("cardBalance")
                    olwSDKInfo = OlwSDKInfo().apply {
                        setMPinSet(reply.optBoolean("isMPinSet"))
                        setCustomerRegistered(reply.optBoolean("customerRegistered"))
                    }
                }
            }
        })
    }
}

/** The bank and branch of an IFSC code, as "BANK, BRANCH"; null when the service does not know the code. */
class IfscDetailsApiObject(
    val payUPaymentParams: PayUPaymentParams?,
    val ifscCode: String?,
    val callback: (String?) -> Unit,
) : PayUApiObject() {
    override fun postData(): Map<String, String?> =
        linkedMapOf("key" to payUPaymentParams?.key, "command" to "get_ifsc_details", "var1" to ifscCode)

    override fun onResponse(reply: JSONObject?) {
        callback(if (reply?.optInt("status") == 1) "${reply.optString("bank")}, ${reply.optString("branch")}" else null)
    }
}
