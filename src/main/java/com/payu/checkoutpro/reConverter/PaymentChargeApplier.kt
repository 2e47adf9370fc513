/*
 * Looks up fees and GST rates for payment options in the response cached on PayuResponseHolder,
 * and adds wallet and Sodexo modes to a mode list when the response and holder state allow it.
 * applyChargesByType matches an option to the response entry for its type by bankCode, then writes
 * an additional charge and the tax rate for that type. addSpecialModes builds the extra modes
 * through the holder and prices the Sodexo option the same way. Both read PayuResponseHolder, so
 * the response must be stored there first; with no response nothing matches and no modes are
 * added.
 */
package com.payu.checkoutpro.reConverter

import com.payu.base.models.PaymentMode
import com.payu.base.models.PaymentOption
import com.payu.base.models.PaymentType
import com.payu.base.models.SodexoCardOption
import com.payu.checkoutpro.utils.PayuResponseHolder

object PaymentChargeApplier {
    /**
     * Apply additional charges based on payment option type
     */
    fun applyChargesByType(paymentOption: PaymentOption, paymentType: PaymentType) {
        when (paymentType) {
            PaymentType.NB -> {
                val netBanks = PayuResponseHolder.payuResponse?.netBanks ?: ArrayList()
                // Takes the first net bank with the same bankCode; with no match or no cached
                // response the option keeps its current charge and GST values.
                val netBankDetails = netBanks.find { paymentOption.bankCode == it.bankCode }
                netBankDetails?.let {
                    // Charge and tax strings that are null or not numeric become 0.0, so "10.5"
                    // gives 10.5 but "abc" gives 0.0.
                    paymentOption.setAdditionalCharge(it.additionalCharge?.toDoubleOrNull() ?: 0.0)
                    paymentOption.setGstPercentageValue(
                        PayuResponseHolder.payuResponse?.taxSpecification?.nbTaxValue?.toDoubleOrNull() ?: 0.0
                    )
                }
            }
            // UPI has a single charge on the response, so no bankCode match is needed and the
            // option is always overwritten, with 0.0 when the value is missing.
            PaymentType.UPI, PaymentType.UPI_INTENT -> {
                paymentOption.setAdditionalCharge(
                    PayuResponseHolder.payuResponse?.upi?.additionalCharge?.toDoubleOrNull() ?: 0.0
                )
                paymentOption.setGstPercentageValue(
                    PayuResponseHolder.payuResponse?.taxSpecification?.upiTaxValue?.toDoubleOrNull() ?: 0.0
                )
            }
            PaymentType.BNPL -> {
                val bnplPaymentOptions = PayuResponseHolder.payuResponse?.bnpl ?: ArrayList()
                // The loop does not stop at a match, so when several entries share the bankCode
                // the last one's charge is the one kept.
                for (bnplOption in bnplPaymentOptions) {
                    if (paymentOption.bankCode == bnplOption.bankCode) {
                        paymentOption.setAdditionalCharge(bnplOption.additionalCharge?.toDoubleOrNull() ?: 0.0)
                        paymentOption.setGstPercentageValue(
                            PayuResponseHolder.payuResponse?.taxSpecification?.bnplTaxValue?.toDoubleOrNull() ?: 0.0
                        )
                    }
                }
            }
            PaymentType.WALLET -> {
                val cashCards = PayuResponseHolder.payuResponse?.cashCard ?: ArrayList()
                // Same last-match-wins search as BNPL, here against cash card entries, with the
                // cash tax rate.
                for (cashCard in cashCards) {
                    if (paymentOption.bankCode == cashCard.bankCode) {
                        paymentOption.setAdditionalCharge(cashCard.additionalCharge?.toDoubleOrNull() ?: 0.0)
                        paymentOption.setGstPercentageValue(
                            PayuResponseHolder.payuResponse?.taxSpecification?.cashTaxValue?.toDoubleOrNull() ?: 0.0
                        )
                    }
                }
            }
            else -> {
            }
        }
    }

    /**
     * Add closed loop wallet and sodexo payment modes
     */
    fun addSpecialModes(payuPaymentModes: ArrayList<PaymentMode>) {
        // Handle closed loop wallet pay
        if (
            PayuResponseHolder.payuResponse?.isClosedLoopWalletPayAvailable == true &&
            !PayuResponseHolder.payuResponse?.merchantInfo?.walletIdentifier.isNullOrEmpty() &&
            PayuResponseHolder.payuResponse?.merchantInfo?.walletIdentifier != "null"
        ) {
            // The wallet mode needs a non-empty walletIdentifier that is not the literal string
            // "null", a walletUrn in the payment params' additional params and a flow that is not
            // blocked.
            val walletUrn = PayuResponseHolder.baseApiLayer?.payUPaymentParams?.additionalParams?.get("walletUrn")?.toString()
            if (!walletUrn.isNullOrEmpty() && !PayuResponseHolder.isFlowBlocked) {
                val walletMode = PayuResponseHolder.payuResponse?.let {
                    PayuResponseHolder.buildWalletPaymentMode(
                        it
                    )
                }
                // Only the first option detail is changed, and only when it is a SodexoCardOption;
                // its fetched status is set to -1.
                walletMode?.optionDetail?.get(0)?.let {
                    (it as? SodexoCardOption)?.setFetchedStatus(-1)
                }
                walletMode?.let {
                    payuPaymentModes.add(it)
                }
            }
        }

        // Handle sodexo
        if (
            PayuResponseHolder.payuResponse?.isSodexoAvailable == true &&
            PayuResponseHolder.sodexoUrn?.isNotEmpty() == true &&
            !PayuResponseHolder.isFlowBlocked
        ) {
            // Sodexo needs its availability flag, a non-empty sodexoUrn on the holder and a flow
            // that is not blocked; it is added after any wallet mode, so the wallet comes first in
            // the list.
            val sodexoMode = PayuResponseHolder.payuResponse?.let {
                PayuResponseHolder.buildSodexoPaymentMode(it)
            }
            val sodexoCardOption = sodexoMode?.optionDetail?.get(0) as? SodexoCardOption
            sodexoCardOption?.setFetchedStatus(-1)

            // Apply meal card charges if sodexo option exists
            sodexoCardOption?.let { option ->
                val mealCards = PayuResponseHolder.payuResponse?.mealCard ?: ArrayList()
                // As with BNPL, the last meal card sharing the option's bankCode sets the charge,
                // with the meal card tax rate.
                for (mealCardDetail in mealCards) {
                    if (mealCardDetail.bankCode == option.bankCode) {
                        option.setAdditionalCharge(mealCardDetail.additionalCharge?.toDoubleOrNull() ?: 0.0)
                        option.setGstPercentageValue(
                            PayuResponseHolder.payuResponse?.taxSpecification?.mealCardTaxValue?.toDoubleOrNull() ?: 0.0
                        )
                    }
                }
            }

            sodexoMode?.let {
                payuPaymentModes.add(it)
            }
        }
    }
}
