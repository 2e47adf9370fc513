/*
 * Every method builds a payload and ends in AnalyticsSink.log. logData turns a HashMap into a
 * JSONObject, and logKibanaInfoEvent sends a ready JSONObject under the event name prefixed with
 * "kibana:". The same sink therefore receives both streams, told apart only by that prefix.
 */
package com.payu.ui.model.utils

import com.payu.base.models.PaymentOption
import android.content.Context
import com.payu.analytics.AnalyticsSink
import com.payu.base.models.PaymentType
import org.json.JSONObject

/** Builds the checkout screens' analytics and Kibana events and hands them to the analytics SDK. */
object AnalyticsUtils {

    /**
     * JSONObject.put with a null value removes the key, so a null extra leaves only screen and
     * callback in the payload.
     */
    fun logLifecycleEvent(context: Context, screen: String, callback: String, extra: String? = null) {
        logKibanaInfoEvent(context, "lifecycle", JSONObject().put("screen", screen).put("callback", callback).put("extra", extra))
    }

    fun logCheckoutL1CTAClickEvent(context: Context, ctaName: String, section: String) {
        logData(context, "L1 CTA Clicked", hashMapOf("CTA name" to ctaName, "Section" to section))
    }

    /**
     * The Kibana twin below takes the same values in a different parameter order (savedCount
     * before resultsHidden), so positional callers must not swap the two calls' arguments.
     */
    fun logGvDataShown(context: Context, event: String, lastIndex: Int, tokenPresent: Boolean, resultsHidden: Boolean, savedCount: Int) {
        logData(context, event, hashMapOf("lastIndex" to lastIndex, "gvTokenPresent" to tokenPresent, "gvResultsHidden" to resultsHidden, "savedCount" to savedCount))
    }

    fun logGVDataForKibana(context: Context, event: String, lastIndex: Int, savedCount: Int, resultsHidden: Boolean, tokenPresent: Boolean) {
        logKibanaInfoEvent(context, event, JSONObject().put("lastIndex", lastIndex).put("savedCount", savedCount)
            .put("gvResultsHidden", resultsHidden).put("gvTokenPresent", tokenPresent))
    }

    /**
     * A null screen id is logged as -1 rather than dropped.
     */
    fun logCheckoutScreenLoadedEvent(context: Context, checkoutScreenId: Long?) {
        logData(context, "Checkout Screen Loaded", hashMapOf("screenId" to (checkoutScreenId ?: -1L)))
    }

    /** The analytics name of a payment type's tile or CTA. */
    fun getCTANameValueForPaymentType(type: PaymentType?): String? = when (type) {
        PaymentType.CARD -> "Cards"
        // Two types share one name here, as do NB and NETBANKING, so the logged name cannot tell
        // them apart.
        PaymentType.UPI, PaymentType.UPI_INTENT -> "UPI"
        PaymentType.NB, PaymentType.NETBANKING -> "Net Banking"
        PaymentType.WALLET -> "Wallets"
        PaymentType.EMI -> "EMI"
        PaymentType.BNPL -> "Pay Later"
        // A null type gives null. Any type not listed, such as SODEXO, falls to else and is logged
        // by its enum name as it stands.
        null -> null
        else -> type.name
    }

    /**
     * Unlike logTilesDataForKibana, this takes gvTokenPresent before position.
     */
    fun logTilesData(context: Context, ctaName: String, event: String, gvTokenPresent: Boolean, position: Int) {
        logData(context, event, hashMapOf("CTA name" to ctaName, "gvTokenPresent" to gvTokenPresent, "position" to position))
    }

    fun logTilesDataForKibana(context: Context, ctaName: String, event: String, position: Int, gvTokenPresent: Boolean) {
        logKibanaInfoEvent(context, event, JSONObject().put("CTA name", ctaName).put("position", position).put("gvTokenPresent", gvTokenPresent))
    }

    /**
     * JSONObject copies the map's entries, so Boolean and Int values arrive as JSON booleans and
     * numbers, not strings.
     */
    fun logData(context: Context, event: String, data: HashMap<String, Any>) {
        AnalyticsSink.log(event, JSONObject(data))
    }

    fun logKibanaInfoEvent(context: Context, event: String, data: JSONObject) {
        // The "kibana:" prefix is the only thing that marks these events apart from logData's
        // events in the sink.
        AnalyticsSink.log("kibana:$event", data)
    }

    fun logVerifyVpa(context: Context, event: String, success: Boolean) {
        logData(context, event, hashMapOf("status" to if (success) "success" else "failure"))
    }

    fun logVerify(context: Context, event: String, type: PaymentType, bankCode: String, success: Boolean) {
        logData(context, event, hashMapOf("paymentType" to type.name, "bankCode" to bankCode, "status" to if (success) "success" else "failure"))
    }

    fun logNFCImpression(context: Context, event: String) {
        logData(context, event, hashMapOf("source" to "NFC"))
    }

    /**
     * A null value removes the key, so the event is sent with an empty object.
     */
    fun logEventNameForKibana(context: Context, event: String, value: String? = null) {
        logKibanaInfoEvent(context, event, JSONObject().put("value", value))
    }

    fun logL2ClickEvents(context: Context, type: PaymentType, option: String) {
        logData(context, "L2 Clicked", hashMapOf("type" to type.name, "option" to option))
    }

    fun logMakePaymentEvent(context: Context, option: PaymentOption, mode: String) {
        // A missing paymentType or bankName is logged as "", so all three keys are always present.
        logData(context, "Make Payment", hashMapOf("type" to (option.paymentType?.name ?: ""), "bank" to (option.bankName ?: ""), "mode" to mode))
    }
}
