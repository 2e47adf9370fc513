// Stand-in for PayU's post service (info.payu.in/merchant/postservice.php) as the checkout screens use it: quick pay, offers, delete, eligibility.
package com.payu.backend

import com.sun.net.httpserver.HttpServer
import org.json.JSONArray
import org.json.JSONObject
import java.net.InetSocketAddress
import java.net.URLDecoder

/**
 * A loopback server answering form posts by their "command" from the state it holds: saved options per user
 * token, offers per key (with the categories they cover) and eligible VPAs / phone numbers.
 * [start] points the checkout layer at it through the payu.postServiceUrl system property.
 */
class PayuBackendStandIn : AutoCloseable {
    val savedOptions = HashMap<String, JSONArray>()
    val offers = HashMap<String, JSONObject>()
    val eligible = HashSet<String>()
    val commands = ArrayList<Map<String, String>>()
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)

    fun start(): PayuBackendStandIn {
        server.createContext("/merchant/postservice.php") { exchange ->
            val form = exchange.requestBody.bufferedReader().readText().split("&").filter { it.contains("=") }
                .associate { it.substringBefore("=") to URLDecoder.decode(it.substringAfter("="), "UTF-8") }
            val reply = synchronized(this) {
                commands.add(form)
                answer(form)
            }.toString().toByteArray()
            exchange.sendResponseHeaders(200, reply.size.toLong())
            exchange.responseBody.use { it.write(reply) }
        }
        server.start()
        System.setProperty("payu.postServiceUrl", "http://127.0.0.1:${server.address.port}/merchant/postservice.php?form=2")
        return this
    }

    private fun answer(form: Map<String, String>): JSONObject = when (form["command"]) {
        "get_quick_pay_options" -> savedOptions[form["userToken"]]?.let { JSONObject().put("status", 1).put("savedOptions", it) }
            ?: JSONObject().put("status", 0).put("msg", "No saved options for this user")
        "validate_offer_details" -> {
            val applied = JSONArray()
            form["var1"].orEmpty().split(",").mapNotNull { offers[it] }
                .filter { it.optJSONArray("categories")?.toString()?.contains("\"${form["category"]}\"") == true }
                .forEach { applied.put(it) }
            if (applied.length() > 0) JSONObject().put("status", 1).put("offers", applied)
            else JSONObject().put("status", 0).put("failureReason", "Offer not applicable on ${form["category"]}")
        }
        "delete_payment_instrument" -> {
            val removed = savedOptions.values.any { list ->
                (0 until list.length()).firstOrNull { list.getJSONObject(it).optString("pgDetails") == form["var2"] }
                    ?.let { list.remove(it); true } ?: false
            }
            JSONObject().put("status", if (removed) 1 else 0).put("msg", if (removed) "Deleted" else "No such saved option")
        }
        "check_eligibility" -> if (form["var1"] in eligible) JSONObject().put("status", 1).put("successMessage", "Verified")
            else JSONObject().put("status", 0).put("msg", "Not eligible")
        else -> JSONObject().put("status", 0).put("msg", "Unknown command ${form["command"]}")
    }

    override fun close() {
        server.stop(0)
        System.clearProperty("payu.postServiceUrl")
    }
}
