// Stand-in for PayU's merchant post service: answers the checkout layer's form posts from their content, on loopback.
package com.payu.checkoutpro.standin

import com.sun.net.httpserver.HttpServer
import org.json.JSONArray
import org.json.JSONObject
import java.net.HttpURLConnection
import java.net.InetSocketAddress
import java.net.URLDecoder

/**
 * Starts on 127.0.0.1 and points the system property payu.postServiceUrl at itself until closed. It holds the
 * service's data: saved options per user (the vault user token of get_quick_pay_options, the user credential var1 of
 * delete_payment_instrument), payment details and offers per key (the offers with the categories they cover).
 */
class PostServiceStandIn : AutoCloseable {
    val savedOptions = HashMap<String, JSONArray>()
    val offers = HashMap<String, JSONObject>()
    /** The forms received, in order. */
    val commands: MutableList<Map<String, String>> = java.util.Collections.synchronizedList(ArrayList())
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)

    init {
        server.createContext("/merchant/postservice.php") { exchange ->
            val form = exchange.requestBody.bufferedReader().readText().split("&").filter { "=" in it }
                .associate { it.substringBefore("=") to URLDecoder.decode(it.substringAfter("="), "UTF-8") }
            commands.add(form)
            val body = synchronized(this) { answer(form) }.toString().toByteArray()
            exchange.sendResponseHeaders(HttpURLConnection.HTTP_OK, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        server.start()
        System.setProperty(PROPERTY, "http://127.0.0.1:${server.address.port}/merchant/postservice.php?form=2")
    }

    private fun answer(form: Map<String, String>): JSONObject {
        when (form["command"]) {
            // a blank token (no vault user) has no saved options
            "get_quick_pay_options" -> return (if (form["userToken"].isNullOrBlank()) JSONArray() else savedOptions[form["userToken"]])
                ?.let { JSONObject().put("status", 1).put("savedOptions", it) }
                ?: JSONObject().put("status", 0).put("msg", "No saved options for this user")
            "validate_offer_details" -> {
                val applied = JSONArray()
                form["var1"].orEmpty().split(",").mapNotNull { offers[it] }
                    .filter { it.optJSONArray("categories")?.toString()?.contains("\"${form["category"]}\"") == true }
                    .forEach { applied.put(it) }
                return if (applied.length() > 0) JSONObject().put("status", 1).put("offers", applied)
                else JSONObject().put("status", 0).put("failureReason", "Offer not applicable on ${form["category"]}")
            }
        }
        val missing = when (form["command"]) {
            "delete_payment_instrument" -> listOf("key", "var1", "var2", "hash").filter { form[it].isNullOrEmpty() }
            "device_details" -> listOf("key", "deviceId").filter { form[it] == null }
            "payment_related_details_for_mobile_sdk" -> listOf("key", "var1", "hash").filter { form[it].isNullOrEmpty() }
            "verify_mpin", "set_mpin", "send_otp" -> {
                val request = runCatching { JSONObject(form["var3"] ?: "") }.getOrDefault(JSONObject())
                val fields = when (form["command"]) {
                    "set_mpin" -> listOf("clientTxnId", "customerMobile", "otp", "newMpin", "key", "action")
                    "verify_mpin" -> listOf("clientTxnId", "customerMobile", "mpin", "key")
                    else -> listOf("clientTxnId", "customerMobile")
                }
                listOf("key", "var1").filter { form[it].isNullOrEmpty() } + fields.filter { request.optString(it).isEmpty() }
            }
            "check_eligibility" -> listOf("key", "var1").filter { form[it].isNullOrEmpty() }
            "get_vas_convenience_fee" -> listOf("key", "var1").filter { form[it].isNullOrEmpty() }
            "getBinInfo" -> listOf("key", "var1", "hash").filter { form[it].isNullOrEmpty() }
            "check_balance", "get_ifsc_details" -> listOf("key", "var1").filter { form[it].isNullOrEmpty() }
            else -> listOf("command")
        }
        val reply = JSONObject().put("status", if (missing.isEmpty()) 1 else 0)
            .put("msg", if (missing.isEmpty()) "${form["command"]} done" else "missing ${missing.joinToString()}")
        if (missing.isEmpty()) when (form["command"]) {
            // a known merchant key gets its payment details
            "payment_related_details_for_mobile_sdk" -> paymentDetails[form["key"]]?.let { details -> details.keys().forEach { reply.put(it, details.get(it)) } }
                ?: reply.put("status", 0).put("msg", "No payment details for this key")
            // set_mpin sets the MPIN of a known wallet, verify_mpin needs one set; either, answered yes, issues a wallet token
            "verify_mpin", "set_mpin" -> {
                val mobile = JSONObject(form["var3"]!!).optString("customerMobile")
                val set = form["command"] == "set_mpin"
                if (if (set) walletBalances.containsKey(mobile) else mobile in mPinSet) {
                    if (set) mPinSet.add(mobile)
                    reply.put("token", java.util.UUID.randomUUID().toString())
                } else reply.put("status", 0).put("msg", if (set) "wallet not found" else "MPIN not set")
            }
            // a VPA is checked against the registered VPAs, anything else against the eligible numbers
            "check_eligibility" -> {
                val isVpa = "@" in form["var1"]!!
                if (form["var1"] in (if (isVpa) registeredVpas else eligiblePhones)) reply.put("successMessage", "Verified")
                else reply.put("status", 0).put("msg", if (isVpa) "VPA is not registered" else "Mobile number is not eligible")
            }
            "check_balance", "get_ifsc_details" -> answerBalanceOrBranch(form, reply)
            // the bank codes of the FetchConvFeeRequest in var1; a mandate's request (isSITxn) is answered its SI charges
            "get_vas_convenience_fee" -> JSONObject(form["var1"]!!).let { request ->
                val codes = request.optJSONArray("variableDynamicAttributes") ?: JSONArray()
                reply.put(if (request.optBoolean("isSITxn")) "convFeeSICharges" else "convFeeCharges",
                    fees((0 until codes.length()).map { codes.getJSONObject(it).optString("ibiboCode") }))
            }
            "getBinInfo" -> cardBins[JSONObject(form["var1"]!!).optString("cardNumber").take(6)]?.let { (type, issuer) ->
                reply.put("cardInformation", JSONObject().put("cardType", type).put("issuingBank", issuer).put("isDomestic", true))
                    .put("convFeeCharges", fees(listOf(type)))
            } ?: reply.put("status", 0).put("msg", "BIN not found")
            // a deleted card leaves the user's saved options
            "delete_payment_instrument" -> {
                // only from the requesting user's list (var1); a token that list lacks is refused
                val list = savedOptions[form["var1"]] ?: JSONArray()
                val index = (0 until list.length()).firstOrNull { list.getJSONObject(it).optString("pgDetails") == form["var2"] }
                if (index == null) reply.put("status", 0).put("msg", "No saved option with this token") else list.remove(index)
            }
        }
        return reply
    }

    /** Convenience fees by bank code or card type (CC, DC): the base fee and its tax; a code not held is not charged. */
    val convenienceFees = java.util.concurrent.ConcurrentHashMap<String, Pair<Double, Double>>()

    /** Cards by BIN (the first six digits): their type (CC, DC) and issuing bank. */
    val cardBins = java.util.concurrent.ConcurrentHashMap<String, Pair<String, String>>()

    private fun fees(codes: List<String>) = JSONObject().also { charges ->
        codes.forEach { code ->
            convenienceFees[code]?.let { (fee, tax) ->
                charges.put(code, JSONObject().put("charges", JSONArray().put(JSONObject().put("chargeName", "CF").put("baseFee", fee).put("taxAmount", tax))))
            }
        }
    }

    /** The payment details per merchant key: the answer's fields (the groups of options offered, their charges and taxes; see PaymentDetailsApiObject). */
    val paymentDetails = java.util.concurrent.ConcurrentHashMap<String, JSONObject>()

    /** Wallet balances by mobile number, or by card URN: the closed-loop wallets and cards this service knows. */
    val walletBalances = java.util.concurrent.ConcurrentHashMap<String, String>()
    /** The mobile numbers whose wallet has an MPIN set (set_mpin adds to it). */
    val mPinSet: MutableSet<String> = java.util.concurrent.ConcurrentHashMap.newKeySet()
    /** The VPAs and mobile numbers check_eligibility answers yes for. */
    val registeredVpas: MutableSet<String> = java.util.concurrent.ConcurrentHashMap.newKeySet()
    val eligiblePhones: MutableSet<String> = java.util.concurrent.ConcurrentHashMap.newKeySet()
    /** Bank and branch by IFSC code: the branches get_ifsc_details knows. */
    val branches = java.util.concurrent.ConcurrentHashMap<String, Pair<String, String>>()

    /** check_balance answers a known wallet's balance; get_ifsc_details a known branch's bank and branch. */
    private fun answerBalanceOrBranch(form: Map<String, String>, reply: JSONObject) {
        if (form["command"] == "check_balance") {
            val balance = JSONObject(form["var1"]!!).run { walletBalances[optString("urn").ifEmpty { optString("mobile") }] }
            if (balance == null) reply.put("status", 0).put("msg", "wallet not found")
            else reply.put("cardBalance", balance).put("isMPinSet", JSONObject(form["var1"]!!).optString("mobile") in mPinSet)
                .put("customerRegistered", true)
        } else if (form["command"] == "get_ifsc_details") {
            val branch = branches[form["var1"]!!]
            if (branch == null) reply.put("status", 0).put("msg", "IFSC not found")
            else reply.put("bank", branch.first).put("branch", branch.second)
        }
    }

    override fun close() {
        System.clearProperty(PROPERTY)
        server.stop(0)
    }

    companion object {
        const val PROPERTY = "payu.postServiceUrl"
    }
}
