/*
 * Checks that small callback objects route a value to where it belongs: device ids into
 * InternalConfig, api objects into the layer, and results into listeners. The layer subclass
 * records each api object instead of running it, so executed shows exactly what each callback
 * handed over, in order. ApiObjectsTest then executes delete and device-details requests and
 * checks what their listeners receive, including a device-details call that fails.
 */
package com.payu.checkoutpro.layers

import org.robolectric.RuntimeEnvironment
import com.payu.base.listeners.OnDeleteSavedOptionListener
import com.payu.base.listeners.OnFetchGaidListener
import com.payu.base.models.ErrorResponse
import com.payu.base.models.InternalConfig
import com.payu.base.models.PayUPaymentParams
import com.payu.base.models.PaymentOption
import com.payu.checkoutpro.models.DeleteSavedOptionApiObject
import com.payu.checkoutpro.models.DeviceDetailsApiObject
import com.payu.checkoutpro.models.PayUApiObject
import com.payu.checkoutpro.models.PayUbizPaymentRequest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LayerCallbacksTest {
    private val executed = ArrayList<PayUApiObject>()
    private val params = PayUPaymentParams().apply { key = "K"; transactionId = "T" }
    /**
     * Each api object passed to executeApi is appended to executed in place of the base behaviour.
     */
    private val layer = object : PayUbizApiLayer(RuntimeEnvironment.getApplication(), params, { _, _ -> }) {
        override fun executeApi(apiObject: PayUApiObject) { executed.add(apiObject) }
    }

    @Test
    fun callbacksReachTheirApiObjectsAndListeners() {
        var launched: Any? = null
        // Invoking with a device id stores that id in InternalConfig and hands the built body to
        // the lambda; the salt does not appear in the body.
        PaymentLaunchLambda("MK", "TX", "UC", "salt", layer) { launched = it }.invoke("dev1")
        assertEquals("dev1", InternalConfig.deviceId)
        assertEquals("key=MK&txnid=TX&user_credentials=UC&device_info=dev1", launched)

        DeviceIdSetter.invoke("dev2")
        assertEquals("dev2", InternalConfig.deviceId)

        val deviceParams = HashMap<String, String>()
        // A null device id is stored as an empty string in the given map, and the layer's own
        // deviceDetailsApiObject is executed holding that same map instance.
        DeviceDetailsCallback(deviceParams, layer) {}.invoke(null)
        assertEquals("", deviceParams["deviceId"])
        assertSame(layer.deviceDetailsApiObject, executed[0])
        assertSame(deviceParams, (executed[0] as DeviceDetailsApiObject).deviceParams)

        var fetched: String? = null
        // A null GAID reaches the listener as an empty string.
        GaidFetchCallback(object : OnFetchGaidListener {
            override fun onFetchGaidResponse(gaid: String) { fetched = gaid }
        }).invoke(null)
        assertEquals("", fetched)

        val option = PaymentOption()
        val listener = object : OnDeleteSavedOptionListener {
            override fun onDeleteSavedOptionSuccess(paymentOption: PaymentOption) {}
            override fun onError(errorResponse: ErrorResponse) {}
        }
        // The callback builds and executes a DeleteSavedOptionApiObject from the received hash,
        // the option, the listener and the layer's payment params.
        DeleteSavedOptionCallback(layer, option, listener).invoke("HASH")
        val delete = executed[1] as DeleteSavedOptionApiObject
        assertEquals(listOf("HASH", option, listener, params), listOf(delete.hash, delete.option, delete.listener, delete.payUPaymentParams))
    }
}

@RunWith(RobolectricTestRunner::class)
class ApiObjectsTest {
    @Test
    fun deleteAndDeviceDetailsRepliesReachListeners() {
        // Closed by use when the block ends. Its savedOptions is seeded, under the user
        // credential, with one option whose pgDetails equals the card token tok.
        com.payu.checkoutpro.standin.PostServiceStandIn().use {
            it.savedOptions["K:u"] = org.json.JSONArray().put(org.json.JSONObject().put("pgDetails", "tok"))
            val params = PayUPaymentParams().apply { key = "K"; userCredential = "K:u" }
            val results = ArrayList<Any?>()
            val listener = object : OnDeleteSavedOptionListener {
                override fun onDeleteSavedOptionSuccess(paymentOption: PaymentOption) { results.add(paymentOption) }
                override fun onError(errorResponse: ErrorResponse) { results.add(errorResponse.errorMessage) }
            }
            val card = com.payu.base.models.SavedCardOption().apply { cardToken = "tok" }
            DeleteSavedOptionApiObject(com.payu.paymentparamhelper.PaymentParams(), params, "H", card, listener).execute()
            // An empty hash makes the delete report missing hash to onError instead of succeeding.
            DeleteSavedOptionApiObject(com.payu.paymentparamhelper.PaymentParams(), params, "", card, listener).execute()
            DeviceDetailsApiObject(RuntimeEnvironment.getApplication(), com.payu.paymentparamhelper.PaymentParams(), params,
                hashMapOf("deviceId" to "d")) { results.add(it != null) }.execute()
            assertEquals(listOf(card, "missing hash", true), results)
        }
        val failed = ArrayList<Boolean>()
        // The property is set inside apply, before execute, so this request goes to port 1 on the
        // loopback address and its callback gets null.
        DeviceDetailsApiObject(RuntimeEnvironment.getApplication(), com.payu.paymentparamhelper.PaymentParams(),
            PayUPaymentParams(), hashMapOf()) { failed.add(it == null) }.apply { System.setProperty("payu.postServiceUrl", "http://127.0.0.1:1/") }.execute()
        // Cleared so the override does not carry into later tests.
        System.clearProperty("payu.postServiceUrl")
        assertEquals(listOf(true), failed)
    }
}
