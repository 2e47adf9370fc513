/*
 * Posts form-encoded commands to PayU's post service and turns the JSON replies into SDK models or
 * listener calls. Each request class supplies its fields through postData. PayUApiObject.execute
 * sends them on the calling thread and passes the parsed reply, or null on any failure or non-200
 * status, to that class's onResponse. Each reply handler here treats a status field of 1 as
 * success. convFeeCombinations turns a fee object keyed by combination code into the SDK fee
 * model, and the BIN lookup uses it.
 */
package com.payu.checkoutpro.models

import android.content.Context
import com.payu.base.listeners.OnDeleteSavedOptionListener
import com.payu.base.models.ErrorResponse
import com.payu.base.models.PayUPaymentParams
import com.payu.base.models.PaymentOption
import com.payu.base.models.SavedCardOption
import com.payu.base.models.UPIOption
import com.payu.checkoutpro.layers.PayUbizApiLayer
import com.payu.india.Model.CardInformation
import com.payu.india.Model.PayuResponse
import com.payu.india.Model.binBaseDetails.BinBaseDetailsResponse
import com.payu.india.Model.fetchConvenienceFee.Charges
import com.payu.india.Model.fetchConvenienceFee.FetchConvFeeCombinations
import com.payu.paymentparamhelper.PaymentParams
import org.json.JSONArray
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
            // Values are URL-encoded but keys are sent as they are, and a null value becomes an
            // empty field ("key="). Fields follow the map's iteration order, which is insertion
            // order for the linkedMapOf maps the subclasses build.
            val body = postData().entries.joinToString("&") { it.key + "=" + URLEncoder.encode(it.value ?: "", "UTF-8") }
            // The whole request blocks the calling thread, for up to the connect and read timeouts
            // below.
            val connection = URL(PayUbizApiLayer.postServiceUrl()).openConnection() as HttpURLConnection
            // 10 seconds each for connecting and for reading; a timeout throws and ends up as a
            // null reply.
            connection.connectTimeout = 10000
            connection.readTimeout = 10000
            connection.requestMethod = "POST"
            connection.doOutput = true
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
            // use closes the output stream once the body is written.
            connection.outputStream.use { it.write(body.toByteArray()) }
            try {
                // Any status other than 200, including other 2xx codes, gives null. A 200 body
                // that is not a JSON object throws and is caught below.
                if (connection.responseCode == HttpURLConnection.HTTP_OK) JSONObject(connection.inputStream.bufferedReader().readText()) else null
            } finally {
                // Runs whether reading the reply succeeds or throws.
                connection.disconnect()
            }
        } catch (e: Exception) {
            // Bad URL, timeout, I/O error and JSON parse error all become the same null, so
            // onResponse cannot tell them apart.
            null
        }
        // Called exactly once per execute and outside the try, so an exception from a subclass
        // handler or its callback reaches the caller instead of becoming null.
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
    /**
     * Map plus puts deviceParams after key and command, so a deviceParams entry named key or
     * command replaces that value.
     */
    override fun postData(): Map<String, String?> =
        linkedMapOf<String, String?>("key" to payUPaymentParams.key, "command" to "device_details") + deviceParams

    override fun onResponse(reply: JSONObject?) {
        // Only the status is read. Success yields an empty PayuResponse; any other reply, or none,
        // yields null.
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
    /**
     * var1 falls back to "default" when the user credential is null or empty. var2 is a saved
     * card's token, else a UPI option's VPA, else the bank code; a card or UPI option whose token
     * or VPA is null also falls through to the bank code.
     */
    override fun postData(): Map<String, String?> = linkedMapOf(
        "key" to payUPaymentParams.key,
        "command" to "delete_payment_instrument",
        "var1" to (payUPaymentParams.userCredential?.takeIf { it.isNotEmpty() } ?: "default"),
        "var2" to ((option as? SavedCardOption)?.cardToken ?: (option as? UPIOption)?.vpa ?: option.bankCode),
        "hash" to hash,
    )

    override fun onResponse(reply: JSONObject?) {
        // A null reply gets the fixed message, but a reply without msg gets an empty one, because
        // optString returns "" for a missing key.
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

/** The fee combinations of a fee answer ({code: {"charges": [{"chargeName", "baseFee", "taxAmount"}]}}), by code. */
fun convFeeCombinations(json: JSONObject?): HashMap<String, FetchConvFeeCombinations> {
    /**
     * A null json gives an empty map.
     */
    val map = HashMap<String, FetchConvFeeCombinations>()
    json?.keys()?.forEach { code ->
        val charges = json.getJSONObject(code).optJSONArray("charges") ?: JSONArray()
        map[code] = FetchConvFeeCombinations().apply {
            combinationKey = code
            setCharges(ArrayList((0 until charges.length()).map { i ->
                val charge = charges.getJSONObject(i)
                // A missing baseFee or taxAmount becomes 0.0, and a missing chargeName becomes an
                // empty string.
                Charges().apply { chargeName = charge.optString("chargeName"); baseFee = charge.optDouble("baseFee", 0.0); taxAmount = charge.optDouble("taxAmount", 0.0) }
            }))
        }
    }
    return map
}

/** The BIN lookup (getBinInfo) of a card: the request JSON in var1, signed; the reply's card information and fees, or null. */
class BinDetailsApiObject(
    val payUPaymentParams: PayUPaymentParams,
    val request: String,
    val hash: String,
    val callback: (BinBaseDetailsResponse?) -> Unit,
) : PayUApiObject() {
    override fun postData(): Map<String, String?> =
        linkedMapOf("key" to payUPaymentParams.key, "command" to "getBinInfo", "var1" to request, "hash" to hash)

    override fun onResponse(reply: JSONObject?) {
        // Card information is read only from a status-1 reply; any other reply, or a missing
        // cardInformation object, sends null to the callback.
        val card = reply?.takeIf { it.optInt("status") == 1 }?.optJSONObject("cardInformation")
        callback(card?.let {
            BinBaseDetailsResponse().apply {
                cardInformation = CardInformation(it.optString("cardType"), it.optString("cardCategory"), it.optString("issuingBank"), it.optBoolean("isDomestic"))
                // reply is non-null here, since card was taken from it.
                convFeeChargesMap = convFeeCombinations(reply.optJSONObject("convFeeCharges"))
                // SI charges are always left as an empty map.
                convFeeSIChargesMap = HashMap()
            }
        })
    }
}
