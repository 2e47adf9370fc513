package com.payu.ui.model.managers

import com.payu.base.models.FeeCombinations
import com.payu.base.models.PaymentOption
import com.payu.base.models.PaymentType
import com.payu.ui.SdkUiInitializer

/** Convenience fee (CF) of a payment mode, from the merchant's additional charges, and its GST. */
object CFManager {
    private const val GST_RATE = 0.18

    /** The fee and its tax for a mode name, from additionalCharges like "CC:12,NB:10"; null when none. */
    fun getCFandTaxAmount(modeName: String): Pair<Double, Double>? {
        val charges = SdkUiInitializer.apiLayer?.payUPaymentParams?.additionalCharges ?: return null
        val fee = charges.split(",").map { it.split(":") }.firstOrNull { it.size == 2 && it[0].trim() == modeName }
            ?.get(1)?.trim()?.toDoubleOrNull() ?: return null
        return Pair(fee, fee * GST_RATE)
    }

    fun getPaymentModeNameForCF(paymentOption: PaymentOption): String? = when (paymentOption.paymentType) {
        PaymentType.CARD -> "CC"
        PaymentType.NB, PaymentType.NETBANKING -> "NB"
        PaymentType.UPI, PaymentType.UPI_INTENT -> "UPI"
        PaymentType.WALLET -> "CASH"
        PaymentType.EMI -> "EMI"
        PaymentType.BNPL -> "BNPL"
        else -> paymentOption.paymentType?.name
    }

    /** The fee and its tax of a fee combination: the sums over its charges; null when it has none. */
    fun getCFandTaxAmountFromFeeComb(feeCombinations: FeeCombinations?): Pair<Double?, Double?>? =
        feeCombinations?.charges?.takeIf { it.isNotEmpty() }?.let { charges -> Pair(charges.sumOf { it.baseFee }, charges.sumOf { it.taxAmount }) }

    /** Fee combinations the fee service returned, by bank code; SI payments keep their own. */
    val convFeeCombinations = HashMap<String, FeeCombinations>()
    val convFeeCombinationsSI = HashMap<String, FeeCombinations>()

    fun checkIfCFPresent(bankCode: String?, isSiTxn: Boolean): Boolean =
        (if (isSiTxn) convFeeCombinationsSI else convFeeCombinations).containsKey(bankCode)

    fun getConvFeeComb(bankCode: String?, isSiTxn: Boolean = false): FeeCombinations? =
        (if (isSiTxn) convFeeCombinationsSI else convFeeCombinations)[bankCode]
}
