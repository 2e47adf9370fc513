package com.payu.checkoutpro.models

import android.content.Context
import com.payu.base.listeners.OnDeleteSavedOptionListener
import com.payu.base.models.ErrorResponse
import com.payu.base.models.PayUPaymentParams
import com.payu.base.models.PaymentOption
import com.payu.base.models.SavedCardOption
import com.payu.base.models.UPIOption
import com.payu.checkoutpro.layers.PayUbizApiLayer
import com.payu.india.Model.PayuResponse
import com.payu.paymentparamhelper.PaymentParams
import org.json.JSONObject
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder

/** One call to PayU's post service: a form POST whose JSON reply goes to onResponse (null on failure). */
abstract class PayUApiObject {
    abstract fun postData(): Map<String, String?>
    abstract fun onResponse(reply: JSONObject?)

    fun execute() {
        val reply = try {
            val body = postData().entries.joinToString("&") { it.key + "=" + URLEncoder.encode(it.value ?: "", "UTF-8") }
            val connection = URL(PayUbizApiLayer.postServiceUrl()).openConnection() as HttpURLConnection
            connection.connectTimeout = 10000
            connection.readTimeout = 10000
            connection.requestMethod = "POST"
            connection.doOutput = true
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
            connection.outputStream.use { it.write(body.toByteArray()) }
            try {
                if (connection.responseCode == 200) JSONObject(connection.inputStream.bufferedReader().readText()) else null
            } finally {
                connection.disconnect()
            }
        } catch (e: Exception) {
            null
        }
        onResponse(reply)
    }
}

class DeviceDetailsApiObject(
    val context: Context,
    val payuBizparams: PaymentParams,
    val payUPaymentParams: PayUPaymentParams,
    val deviceParams: HashMap<String, String>,
    val callback: (PayuResponse?) -> Unit,
) : PayUApiObject() {
    override fun postData(): Map<String, String?> =
        linkedMapOf<String, String?>("key" to payUPaymentParams.key, "command" to "device_details") + deviceParams

    override fun onResponse(reply: JSONObject?) {
        callback(if (reply?.optInt("status") == 1) PayuResponse() else null)
    }
}

class DeleteSavedOptionApiObject(
    val payuBizparams: PaymentParams,
    val payUPaymentParams: PayUPaymentParams,
    val hash: String,
    val option: PaymentOption,
    val listener: OnDeleteSavedOptionListener,
) : PayUApiObject() {
    override fun postData(): Map<String, String?> = linkedMapOf(
        "key" to payUPaymentParams.key,
        "command" to "delete_payment_instrument",
        "var1" to (payUPaymentParams.userCredential?.takeIf { it.isNotEmpty() } ?: "default"),
        "var2" to ((option as? SavedCardOption)?.cardToken ?: (option as? UPIOption)?.vpa ?: option.bankCode),
        "hash" to hash,
    )

    override fun onResponse(reply: JSONObject?) {
        if (reply?.optInt("status") == 1) listener.onDeleteSavedOptionSuccess(option)
        else listener.onError(ErrorResponse(reply?.optString("msg") ?: "Could not delete the saved option"))
    }
}

/** Everything a payment launch needs once the device id is known. */
class PayUbizPaymentRequest(
    val deviceId: String,
    val merchantKey: String,
    val txnId: String,
    val userCredentials: String,
    val hashSalt: String,
    val payuBizparams: PaymentParams,
    val payUPaymentParams: PayUPaymentParams,
    val callback: (Any?) -> Any?,
)
