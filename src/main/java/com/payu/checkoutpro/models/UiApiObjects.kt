/*
 * Three requests built on PayUApiObject serve the checkout screens: fetching a vault user's saved
 * options, validating selected offers, and checking whether a VPA or phone number is eligible.
 * Each one sends its fields through postData and, in onResponse, turns the reply into calls on the
 * listener type the screen passes in. Quick-pay options are sorted by pgId and converted into one
 * PaymentMode per resulting option. Offer replies are collected into a map keyed by offer key.
 * Eligibility answers are moved to the main thread before the listener sees them, and they also
 * mark a BNPL option's eligibility.
 */
package com.payu.checkoutpro.models

import android.content.Context
import com.payu.base.listeners.OnGvQuickPayListener
import com.payu.base.listeners.OnValidateOfferListener
import com.payu.base.listeners.VerifyServiceListener
import com.payu.base.models.ApiResponse
import com.payu.base.models.BnplOption
import com.payu.base.models.ErrorResponse
import com.payu.base.models.OfferInfo
import com.payu.base.models.PayUPaymentParams
import com.payu.base.models.PaymentMode
import com.payu.base.models.PaymentOption
import com.payu.base.models.PaymentType
import com.payu.base.models.SelectedOfferInfo
import com.payu.base.models.UPIOption
import com.payu.checkoutpro.reConverter.PgIdComparator
import com.payu.checkoutpro.reConverter.QuickPayUpiConverter
import com.payu.checkoutpro.reConverter.SavedCardConverter
import com.payu.india.Model.QuickPay.QuickPaySavedOption
import org.json.JSONArray
import org.json.JSONObject

/** The saved options of a vault user (quick pay); saved cards and UPI ids come back as one mode each. */
class GvQuickPayApiObject(
    val context: Context,
    val payUPaymentParams: PayUPaymentParams,
    val params: HashMap<String, String>,
    val listener: OnGvQuickPayListener,
) : PayUApiObject() {
    /**
     * Entries in params come after key and command, so a same-named entry overrides them. params
     * also supplies the mobileNumber that savedModes reads.
     */
    override fun postData(): Map<String, String?> =
        linkedMapOf<String, String?>("key" to payUPaymentParams.key, "command" to "get_quick_pay_options") + params

    override fun onResponse(reply: JSONObject?) {
        // A null reply also lands here, since null is not 1.
        if (reply?.optInt("status") != 1) {
            listener.onError(ErrorResponse(reply?.optString("msg") ?: "Could not fetch the saved options"))
            return
        }
        // Errors from the JSON or the converters become one onError call, so the listener gets
        // exactly one of onError or onQuickPayResponse.
        val modes = try {
            savedModes(reply.optJSONArray("savedOptions") ?: JSONArray())
        } catch (e: Exception) {
            listener.onError(ErrorResponse(e.message ?: "Could not read the saved options"))
            return
        }
        listener.onQuickPayResponse(modes)
    }

    private fun savedModes(options: JSONArray): ArrayList<PaymentMode> {
        val modes = ArrayList<PaymentMode>()
        // the saved options in the order of their pgId
        (0 until options.length()).map { i ->
            val json = options.getJSONObject(i)
            // Missing string fields become empty strings, pgUp defaults to true when absent, and
            // every entry is marked as a token transaction.
            QuickPaySavedOption().apply {
                pgTitle = json.optString("pgTitle")
                paymentType = json.optString("paymentType")
                ibiboCode = json.optString("ibiboCode")
                pgDetails = json.optString("pgDetails")
                // Taken from the request params, not the reply, so every saved option gets the
                // same number, or null when params has no mobileNumber.
                phoneNumber = params["mobileNumber"]
                userCredential = json.optString("userCredential")
                isPgUP = json.optBoolean("pgUp", true)
                isTokenTxn = true
                pgId = json.optString("pgId")
            }
        }.sortedWith(PgIdComparator()).forEach { saved ->
            val converted: List<PaymentOption> = if (saved.paymentType.equals("UPI", true)) QuickPayUpiConverter.createUpiOptions(context, saved)
            else SavedCardConverter.convertSavedOptions(saved)
            // One mode per converted option, so a saved option that converts into two options
            // yields two modes.
            converted.forEach { option ->
                modes.add(PaymentMode().apply {
                    name = option.bankName
                    // UPI options keep their own payment type; every other converted option is
                    // shown as a card mode.
                    type = if (option is UPIOption) option.paymentType else PaymentType.CARD
                    optionDetail = arrayListOf(option)
                })
            }
        }
        return modes
    }
}

/** Asks which of the user-selected offers apply to a payment option; the reply fills a SelectedOfferInfo. */
class ValidateOfferApiObject(
    val payUPaymentParams: PayUPaymentParams,
    val offerKeys: String,
    val category: String?,
    val bankCode: String?,
    val cardToken: String?,
    val listener: OnValidateOfferListener,
) : PayUApiObject() {
    /**
     * Null values among these named fields are sent empty by execute. The amount comes from the
     * payment params.
     */
    override fun postData(): Map<String, String?> = linkedMapOf(
        "key" to payUPaymentParams.key, "command" to "validate_offer_details", "var1" to offerKeys,
        "category" to category, "bankCode" to bankCode, "cardToken" to cardToken, "amount" to payUPaymentParams.amount,
    )

    override fun onResponse(reply: JSONObject?) {
        val info = SelectedOfferInfo()
        // A null reply, or one without offers, gives an empty map.
        val offers = reply?.optJSONArray("offers") ?: JSONArray()
        val map = LinkedHashMap<String, OfferInfo>()
        for (i in 0 until offers.length()) {
            val offer = offers.getJSONObject(i)
            // Offers sharing an offerKey overwrite each other, so the last one's data is kept at
            // the first one's position in the LinkedHashMap.
            map[offer.optString("offerKey")] = OfferInfo(offer.optString("offerKey"), offer.optString("title"), offer.optString("description"))
        }
        info.offerMap = map
        // Valid needs status 1 and at least one offer; status 1 with an empty offers list counts
        // as invalid.
        info.isValid = reply?.optInt("status") == 1 && map.isNotEmpty()
        info.isSkuOffer = reply?.optBoolean("isSkuOffer") == true
        info.failureReason = reply?.optString("failureReason")?.takeIf { it.isNotEmpty() }
        // optDouble gives NaN for a missing or non-numeric discount, which becomes null here; a
        // null reply also gives null.
        info.totalInstantDiscount = reply?.optDouble("discount")?.takeUnless { it.isNaN() }
        listener.onValidateOfferResponse(info)
    }
}

/** Checks a VPA (UPI) or a phone number (other options) for eligibility. */
class EligibilityApiObject(
    val payUPaymentParams: PayUPaymentParams,
    val option: PaymentOption,
    val listener: VerifyServiceListener,
) : PayUApiObject() {
    /**
     * var1 is the VPA for a UPI option with a non-null VPA, otherwise the option's phone number.
     */
    override fun postData(): Map<String, String?> = linkedMapOf(
        "key" to payUPaymentParams.key, "command" to "check_eligibility",
        "var1" to ((option as? UPIOption)?.vpa ?: option.phoneNumber), "bankCode" to option.bankCode,
    )

    /** The answer reaches the listener on the main thread: the screens' listeners set LiveData. */
    override fun onResponse(reply: JSONObject?) {
        // onResponse returns before the listener runs; the posted lambda captures the reply.
        android.os.Handler(android.os.Looper.getMainLooper()).post { eligibilityDetails(reply) }
    }

    private fun eligibilityDetails(reply: JSONObject?) {
        (option as? BnplOption)?.isEligible = reply?.optInt("status") == 1
        // A null reply gets the fixed "Could not verify" text. A reply without msg gets a null
        // error message, even when its status is not 1.
        listener.eligibilityDetails(ApiResponse(
            status = reply?.optInt("status") == 1,
            successMessage = reply?.optString("successMessage")?.takeIf { it.isNotEmpty() },
            errorMessage = reply?.optString("msg")?.takeIf { it.isNotEmpty() } ?: if (reply == null) "Could not verify" else null,
            paymentOptionList = arrayListOf(option),
        ))
    }
}
