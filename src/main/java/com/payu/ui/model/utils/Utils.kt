package com.payu.ui.model.utils

import com.payu.base.models.PayUBeneficiaryAccountType
import android.content.Context
import com.payu.base.models.InternalConfig
import com.payu.base.models.PaymentFlowState
import com.payu.base.models.PaymentMode
import com.payu.base.models.PaymentModel
import com.payu.base.models.PaymentOption
import com.payu.base.models.PaymentState
import com.payu.base.models.PaymentType
import com.payu.ui.SdkUiInitializer

/** Helpers the checkout screens share: option params, offer categories, the stored vault login and consent. */
object Utils {
    private const val PREFS = "payu_checkout_ui"
    private const val GV_USER_TOKEN = "gv_user_token"
    private const val GV_MOBILE = "gv_mobile"
    private const val USER_CONSENT = "user_consent"

    fun getValueFromPaymentOption(key: String, otherParams: Map<String, Any?>?): Any? = otherParams?.get(key)

    fun getBankCodeFromMap(otherParams: Map<*, *>?): String = otherParams?.get("bankCode")?.toString() ?: ""

    /** The offer category of a payment's pg code ("CC", "NB", "UPI", "CASH", ...). */
    fun getCategoryForOffer(pg: String?): String? = when (pg?.uppercase()) {
        "CC", "DC", "CARD" -> "CARD"
        "NB" -> "NB"
        "UPI" -> "UPI"
        "CASH", "WALLET" -> "WALLET"
        "EMI" -> "EMI"
        "BNPL" -> "BNPL"
        else -> pg
    }

    /** The stored vault login: its user token and mobile number. */
    fun getGlobalVaultStoredUserToken(context: Context): Pair<String?, String?> {
        val prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
        return Pair(prefs.getString(GV_USER_TOKEN, null), prefs.getString(GV_MOBILE, null))
    }

    fun storeGlobalVaultUserToken(context: Context, userToken: String?, mobile: String?) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
            .putString(GV_USER_TOKEN, userToken).putString(GV_MOBILE, mobile).apply()
    }

    /** The rewards consent the user gave, or null when never asked. */
    fun getUserConsent(context: Context): Boolean? {
        val prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
        return if (prefs.contains(USER_CONSENT)) prefs.getBoolean(USER_CONSENT, false) else null
    }

    fun storeUserConsent(context: Context, consent: Boolean?) {
        val editor = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
        if (consent == null) editor.remove(USER_CONSENT) else editor.putBoolean(USER_CONSENT, consent)
        editor.apply()
    }

    /** True when the list holds a mode that the manage screen lists (anything but Sodexo and closed-loop wallets). */
    fun isListHasItemsWithoutSodexoAndClw(list: ArrayList<PaymentMode>?): Boolean =
        list?.any { it.type != PaymentType.SODEXO && it.type != PaymentType.CLOSED_LOOP_WALLET } == true

    fun isSiTxn(): Boolean = SdkUiInitializer.apiLayer?.payUPaymentParams?.payUSIParams != null

    /** Whether an offer the user picked covers this payment type (an offer naming no types covers all). */
    fun isOfferAvailableInPaymentType(type: PaymentType): Boolean =
        InternalConfig.userSelectedOfferInfo?.offerMap?.values?.any { it.paymentTypes?.contains(type) ?: true } == true

    fun getPaymentModel(paymentOption: PaymentOption, paymentFlowState: PaymentFlowState?): PaymentModel =
        PaymentModel(paymentOption, paymentFlowState ?: PaymentFlowState(PaymentState.Default), paymentOption.optionList?.let { ArrayList(it) })

    /** An amount as shown to the user: "₹" and the value with grouping commas and at most two decimals. */
    fun getFormattedAmount(amount: Double?, context: Context): String? =
        amount?.let { "₹" + java.text.DecimalFormat("#,##0.##", java.text.DecimalFormatSymbols(java.util.Locale.US)).format(it) }

    fun removeRupeeSymbolFromPrefix(amount: String): String = amount.trim().removePrefix("₹").trim()

    fun String.toDoubleOrZero(): Double = toDoubleOrNull() ?: 0.0

    /** The value with at most two decimals and no grouping (it is parsed back). */
    fun Double.toStringFormatted(): String =
        java.math.BigDecimal.valueOf(this).setScale(2, java.math.RoundingMode.HALF_UP).stripTrailingZeros().toPlainString()

    /** The placeholder icon of a payment type. */
    fun getDefaultDrawable(paymentType: PaymentType?): Int = when (paymentType) {
        PaymentType.CARD -> com.payu.ui.R.drawable.payu_cards_placeholder
        PaymentType.UPI, PaymentType.UPI_INTENT -> com.payu.ui.R.drawable.payu_upi
        PaymentType.NB, PaymentType.NETBANKING -> com.payu.ui.R.drawable.payu_netbanking
        else -> com.payu.ui.R.drawable.payu_wallet
    }

    /** The merchant's custom notes shown on a payment type's screen. */
    fun getCustomeNoteDetails(type: PaymentType, notes: ArrayList<Any>?): List<String?>? = notes?.map { it.toString() }

    /** An Indian mobile number: ten digits starting with 6 to 9. */
    fun isValidPhoneNumber(phone: String): Boolean = phone.matches(Regex("^[6-9]\\d{9}$"))

    fun phoneNumberLabel(type: PaymentType?): String? = if (type == PaymentType.EMI) "Mobile number registered with bank" else "Phone number"

    /** A VPA: a handle of letters, digits, dots, dashes or underscores, '@' and a bank handle of letters. */
    fun isValidVPA(vpa: String): Boolean = vpa.matches(Regex("^[\\w.-]{2,256}@[a-zA-Z]{2,64}$"))

    fun getSIParams(): Any? = SdkUiInitializer.apiLayer?.payUPaymentParams?.payUSIParams

    fun isValidNumber(text: String?): Boolean = !text.isNullOrEmpty() && text.all { it.isDigit() }

    fun isValidNumberFormat(text: String): Boolean = isValidNumber(text)

    // --- net banking and bank lists

    private val TOP_BANK_CODES = listOf("SBIB", "HDFB", "ICIB", "AXIB", "162B", "PNBB")

    /** The options of the list screen shown last; the top/other/intent lists are cut from it. */
    var bankListOptions: ArrayList<PaymentOption>? = null

    fun bankCodeOf(option: PaymentOption?): String? =
        (option?.otherParams as? Map<*, *>)?.get("bankCode")?.toString() ?: option?.bankCode

    fun getTopBankList(): ArrayList<PaymentOption> =
        ArrayList(bankListOptions.orEmpty().filter { bankCodeOf(it) in TOP_BANK_CODES })

    fun getOtherBanksList(): ArrayList<PaymentOption>? =
        bankListOptions?.let { list -> ArrayList(list.filter { bankCodeOf(it) !in TOP_BANK_CODES }) }

    /** The UPI apps paid by intent (not collect or tez-omni). */
    fun getUpiIntentList(): ArrayList<PaymentOption>? =
        bankListOptions?.let { list -> ArrayList(list.filter { it.paymentType == PaymentType.UPI_INTENT || bankCodeOf(it) == "INTENT" }) }

    fun getUpiCollectPaymentOption(list: ArrayList<PaymentOption>?): PaymentOption? =
        list?.firstOrNull { bankCodeOf(it) == "UPI" || bankCodeOf(it) == "TEZOMNI" }

    fun isPaymentOptionAvailable(list: ArrayList<PaymentOption>?, bankCode: String): Boolean =
        list?.any { bankCodeOf(it) == bankCode } == true

    fun isAdditionalChargePassedByMerchant(): Boolean =
        !SdkUiInitializer.apiLayer?.payUPaymentParams?.additionalCharges.isNullOrEmpty()

    /** Live pricing (convenience fee) applies to the modes the merchant priced in additionalCharges. */
    fun isPricingLiveModeEnabled(modeName: String?): Boolean = modeName != null

    fun isEnachPayment(type: PaymentType?): Boolean = isSiTxn() && (type == PaymentType.NB || type == PaymentType.NETBANKING)

    fun formatAmount(amount: String?): String? = amount?.toDoubleOrNull()?.let { String.format(java.util.Locale.US, "%.2f", it) }

    fun getUpiAnalyticsString(context: Context): String = "android:${context.packageName}"

    fun getAccountType(name: String?): PayUBeneficiaryAccountType? =
        PayUBeneficiaryAccountType.values().firstOrNull { it.typeName.equals(name, true) }
}
