/*
 * Sends one closed-loop wallet MPIN command and reports the outcome to the OnMPinResponseListener
 * it was given.
 */
package com.payu.checkoutpro.models

import com.payu.base.listeners.OnMPinResponseListener
import com.payu.base.models.ErrorResponse
import com.payu.base.models.PayUPaymentParams
import org.json.JSONObject

/** A closed-loop wallet MPIN call (verify_mpin or set_mpin): the request JSON goes in var3; success brings the wallet token. */
class OlwMPinApiObject(
    val payUPaymentParams: PayUPaymentParams?,
    val command: String,
    val category: String,
    val bankCode: String,
    val requestJson: String,
    val listener: OnMPinResponseListener,
) : PayUApiObject() {
    /**
     * The command is sent exactly as the caller passes it; category and bank code fill var1 and
     * var2.
     */
    override fun postData(): Map<String, String?> = linkedMapOf(
        "key" to payUPaymentParams?.key,
        "command" to command,
        "var1" to category,
        "var2" to bankCode,
        "var3" to requestJson,
    )

    override fun onResponse(reply: JSONObject?) {
        // An empty or missing token reaches the listener as null. On failure a null reply gets the
        // fixed text, while a reply without msg gives an empty message.
        if (reply?.optInt("status") == 1) listener.onMPinSuccess(reply.optString("token").takeIf { it.isNotEmpty() })
        else listener.onError(ErrorResponse(reply?.optString("msg") ?: "Could not reach the wallet"))
    }
}
