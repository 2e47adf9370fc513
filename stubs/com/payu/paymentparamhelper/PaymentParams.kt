// Stand-in for the PayU payment-params helper SDK's PaymentParams: the values of one payment request.
package com.payu.paymentparamhelper

import java.net.URLEncoder

class PaymentParams {
    var key: String? = null
    var txnId: String? = null
    var amount: String? = null
    var productInfo: String? = null
    var firstName: String? = null
    var email: String? = null
    var phone: String? = null
    var hash: String? = null
    var userCredentials: String? = null
    var userToken: String? = null
    var offerKey: String? = null
    var skuCartDetails: String? = null
    var splitPaymentDetails: String? = null
    var bankCode: String? = null
    var pgAppVersion: String? = null
    var cardToken: String? = null
    var cardName: String? = null
    var cardNumber: String? = null
    var cardBin: String? = null
    var expiryYear: String? = null
    var expiryMonth: String? = null
    var cvv: String? = null
    var lookupId: String? = null
    var networkToken: String? = null
    var vpa: String? = null
    var saveSodexoCard: Int = 0
    var sodexoSourceId: String? = null
    var walletUrn: String? = null
    var loadAmount: String? = null
    var siParams: SiParams? = null
    var beneficiaryDetail: String? = null
    private var deviceDetails: String? = null

    fun setDeviceDetails(details: String) { deviceDetails = details }

    /** SI details sent with a mandate payment. */
    class SiParams {
        var siDetails: String? = null
        var ccCategory: String? = null
        var ccCardType: String? = null
    }

    /** The request as form data: every value set, under its own name, URL-encoded. */
    fun toPostData(): String = linkedMapOf(
        "key" to key, "txnid" to txnId, "amount" to amount, "productinfo" to productInfo, "firstname" to firstName,
        "email" to email, "phone" to phone, "hash" to hash, "user_credentials" to userCredentials,
        "user_token" to userToken, "offer_key" to offerKey, "sku_cart_details" to skuCartDetails,
        "split_request" to splitPaymentDetails, "bankcode" to bankCode, "pg_app_version" to pgAppVersion,
        "store_card_token" to cardToken, "ccname" to cardName, "ccnum" to cardNumber, "card_bin" to cardBin,
        "ccexpyr" to expiryYear, "ccexpmon" to expiryMonth, "ccvv" to cvv, "lookup_id" to lookupId,
        "network_token" to networkToken, "vpa" to vpa,
        "save_sodexo_card" to saveSodexoCard.takeIf { it != 0 }?.toString(), "sodexo_source_id" to sodexoSourceId,
        "wallet_urn" to walletUrn, "load_amount" to loadAmount, "si_details" to siParams?.siDetails,
        "beneficiarydetail" to beneficiaryDetail,
        "cc_category" to siParams?.ccCategory, "cc_card_type" to siParams?.ccCardType, "device_info" to deviceDetails,
    ).filterValues { it != null }.entries.joinToString("&") { it.key + "=" + URLEncoder.encode(it.value, "UTF-8") }
}
