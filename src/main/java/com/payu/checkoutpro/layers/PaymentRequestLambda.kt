/*
 * Turns a payment flow into a payment request by copying the chosen option's details onto the
 * flow's shared paymentParams and then calling one of the flow's buildPaymentRequest overloads. On
 * invoke the flow is treated as a PaymentFlowHandler, split details are copied from the API layer
 * and the hash is taken from the supplied map under the flow's paymentKey. A branch on paymentType
 * decides which fields are written; several branches need a String bankCode in the option's
 * otherParams and return null without one.
 */
package com.payu.checkoutpro.layers

import android.util.Log

import com.payu.base.models.CardOption
import com.payu.base.models.CardScheme
import com.payu.base.models.EMIOption
import com.payu.base.models.OlwPaymentOption
import com.payu.base.models.PaymentOption
import com.payu.base.models.PaymentType
import com.payu.base.models.SavedCardOption
import com.payu.base.models.SodexoCardOption
import com.payu.base.models.UPIOption
import com.payu.base.models.WalletOption
import com.payu.checkoutpro.models.PaymentFlow
import com.payu.checkoutpro.models.PaymentFlowHandler
import com.payu.checkoutpro.utils.OtherParamsUtils

import kotlin.jvm.internal.Lambda

/**
 * Holds the flow to complete and the hashes keyed by the flow's paymentKey; invoking it yields the
 * built request or null.
 */
class PaymentRequestLambda(
    val paymentState: PaymentFlow,
    val hashes: HashMap<Any?, Any?>,
) : Lambda<Any?>(0), () -> Any? {

    override fun invoke(): Any? {
        // Any other PaymentFlow makes this cast throw; inside with, apiLayer, paymentParams,
        // paymentType, paymentOption and buildPaymentRequest resolve against the handler.
        with(paymentState as PaymentFlowHandler) {
            // Split details are copied only when non-null and non-empty, so otherwise
            // paymentParams keeps its own value.
            if (
                !apiLayer.payUPaymentParams.splitPaymentDetails.isNullOrEmpty()
            ) {
                paymentParams.splitPaymentDetails =
                    apiLayer.payUPaymentParams.splitPaymentDetails
            }

            // A missing key gives a null hash, which is passed on as is; a non-String value makes
            // the cast throw.
            val paymentHash = hashes[paymentKey] as String?

            Log.d(
                tag,
                "PaymentType =" + paymentType
            )
            when (paymentType) {
                // These three types set no extra fields; option and hash go straight to the
                // two-argument builder.
                PaymentType.ASSISTED_CHECKOUT -> {
                    return buildPaymentRequest(paymentOption as PaymentOption, paymentHash)
                }
                PaymentType.BNPL -> {
                    return buildPaymentRequest(paymentOption as PaymentOption, paymentHash)
                }
                PaymentType.BENEFIT_EMI -> {
                    return buildPaymentRequest(paymentOption as PaymentOption, paymentHash)
                }
                // Without a String bankCode the let block is skipped and the method reaches the
                // final return null.
                PaymentType.WALLET -> {
                    val walletOption = paymentOption as WalletOption
                    (OtherParamsUtils.getOtherParam(
                        "bankCode",
                        walletOption.otherParams as? HashMap<String, Any?>,
                    ) as String?)?.let { bankCode ->
                        paymentParams.bankCode = bankCode
                        paymentParams.pgAppVersion = walletOption.pgAppVersion
                        paymentParams.hash = paymentHash
                        if (walletOption.phoneNumber.isNotEmpty()) {
                            paymentParams.phone = walletOption.phoneNumber
                        }
                        // Branches that assign paymentParams.hash themselves call the one-argument
                        // builder; the others hand the hash to the two-argument overload.
                        return buildPaymentRequest(walletOption)
                    }
                }
                PaymentType.CARD -> {
                    // A saved card is matched first; every other card option goes to the
                    // CardOption builder with the hash.
                    when (paymentOption) {
                        is SavedCardOption -> {
                            val savedCardOption = paymentOption as SavedCardOption
                            // The saved card is paid by its token, so no card number is copied
                            // here.
                            paymentParams.cardToken = savedCardOption.cardToken
                            paymentParams.cardName = savedCardOption.cardAlias
                            paymentParams.expiryYear = savedCardOption.expiryYear
                            paymentParams.expiryMonth = savedCardOption.expiryMonth
                            paymentParams.cvv = savedCardOption.cvv
                            paymentParams.lookupId = savedCardOption.lookupId
                            paymentParams.hash = paymentHash
                            // SI params are built only when payUSIParams is set; otherwise
                            // siParams is left untouched.
                            apiLayer.payUPaymentParams.payUSIParams?.let {
                                // ccCategory takes the card type's enum name; ccCardType falls
                                // back to the scheme code, e.g. a null category with scheme VISA
                                // gives "VISA", while missing bin info or an unlisted scheme gives
                                // an empty string.
                                paymentParams.siParams = PaymentFlowHandler.buildSiParams(it).apply {
                                    ccCategory = savedCardOption.cardBinInfo?.cardType?.name
                                    // Without a card category the card scheme code is sent instead
                                    ccCardType = savedCardOption.cardBinInfo?.cardCategory
                                        ?: when (savedCardOption.cardBinInfo?.cardScheme) {
                                            CardScheme.MAST -> "MAST"
                                            CardScheme.MAES -> "MAES"
                                            CardScheme.SMAE -> "SMAE"
                                            CardScheme.VISA -> "VISA"
                                            CardScheme.AMEX -> "AMEX"
                                            CardScheme.JCB -> "JCB"
                                            CardScheme.RUPAY -> "RUPAY"
                                            CardScheme.RUPAYCC -> "RUPAYCC"
                                            CardScheme.DINR -> "DINR"
                                            CardScheme.DISCOVER -> "DISCOVER"
                                            else -> ""
                                        }
                                }
                            }
                            // The bin is cleared for token payments, so a bin already on
                            // paymentParams is not carried into this request.
                            paymentParams.cardBin = null
                            if (!savedCardOption.networkToken.isNullOrEmpty()) {
                                paymentParams.networkToken = savedCardOption.networkToken
                            }
                            return buildPaymentRequest(savedCardOption)
                        }
                        else -> {
                            return buildPaymentRequest(paymentOption as CardOption, paymentHash)
                        }
                    }
                }
                PaymentType.UPI -> {
                    val upiOption = paymentOption as UPIOption
                    (OtherParamsUtils.getOtherParam(
                        "bankCode",
                        upiOption.otherParams as? HashMap<String, Any?>,
                    ) as String?)?.let { bankCode ->
                        paymentParams.bankCode = bankCode
                        paymentParams.hash = paymentHash
                        // The vpa is skipped only for the exact, case-sensitive bank code TEZOMNI.
                        if (bankCode != "TEZOMNI") paymentParams.vpa = upiOption.vpa
                        // Unlike the saved-card path, these SI params get no card category or
                        // type.
                        apiLayer.payUPaymentParams.payUSIParams?.let {
                            paymentParams.siParams = PaymentFlowHandler.buildSiParams(it)
                        }
                        return buildPaymentRequest(upiOption)
                    }
                }
                PaymentType.EMI -> {
                    val otherParams = paymentOption?.otherParams as? HashMap<*, *>
                    // bankCode must exist and be a String; otherwise the branch is skipped and
                    // null is returned.
                    if (otherParams != null &&
                        otherParams.containsKey("bankCode") &&
                        otherParams["bankCode"] as? String != null
                    ) {
                        // Case is ignored, so "lazypay" also matches; this path keeps the option's
                        // own type instead of casting to EMIOption.
                        if ("LAZYPAY".equals(
                                otherParams["bankCode"].toString(),
                                true,
                            )
                        ) {
                            paymentParams.bankCode =
                                otherParams["bankCode"] as? String
                            paymentParams.hash = paymentHash
                            return buildPaymentRequest(paymentOption)
                        } else {
                            // Any other bank code requires an EMIOption; another option type makes
                            // this cast throw.
                            val emiOption = paymentOption as EMIOption
                            val emiOtherParams = emiOption.otherParams as? HashMap<*, *>
                            if (
                                emiOtherParams != null &&
                                emiOtherParams.containsKey("bankCode") &&
                                emiOtherParams["bankCode"] as? String != null
                            ) {
                                paymentParams.bankCode =
                                    emiOtherParams["bankCode"] as? String
                                // The bank code is also stored on the option itself before it goes
                                // to the builder with the hash.
                                emiOption.bankCode = paymentParams.bankCode
                                return buildPaymentRequest(emiOption, paymentHash)
                            }
                        }
                    }
                }
                PaymentType.SODEXO -> {
                    val sodexoCardOption = paymentOption as SodexoCardOption
                    val bankCode = OtherParamsUtils.getOtherParam(
                        "bankCode",
                        sodexoCardOption.otherParams as? HashMap<String, Any?>,
                    ) as String?
                    if (sodexoCardOption.isNewCard) {
                        // The save choice is encoded as 1 or 0.
                        paymentParams.saveSodexoCard =
                            if (sodexoCardOption.shouldSaveCard) 1 else 0
                        paymentParams.cardNumber = sodexoCardOption.cardNumber
                        paymentParams.expiryMonth = sodexoCardOption.expiryMonth
                        paymentParams.expiryYear = sodexoCardOption.expiryYear
                        paymentParams.cvv = sodexoCardOption.cvv
                        paymentParams.cardName = sodexoCardOption.nameOnCard
                        paymentParams.hash = paymentHash
                    }
                    // Unlike the wallet and UPI branches, a missing bankCode does not stop this
                    // flow; null is written.
                    paymentParams.bankCode = bankCode
                    paymentParams.hash = paymentHash
                    if (sodexoCardOption.isNewCard) {
                        // A new card is sent with an empty Sodexo source id
                        paymentParams.sodexoSourceId = ""
                    }
                    return buildPaymentRequest(sodexoCardOption)
                }
                PaymentType.OLA_MONEY -> {
                    // OLA_MONEY also expects a SodexoCardOption, so another option type makes this
                    // cast throw.
                    val sodexoCardOption = paymentOption as SodexoCardOption
                    val bankCode = OtherParamsUtils.getOtherParam(
                        "bankCode",
                        sodexoCardOption.otherParams as? HashMap<String, Any?>,
                    ) as String?
                    paymentParams.bankCode = bankCode
                    paymentParams.hash = paymentHash
                    paymentParams.walletUrn = sodexoCardOption.walletUrn
                    paymentParams.loadAmount = sodexoCardOption.loadAmount
                    return buildPaymentRequest(sodexoCardOption)
                }
                PaymentType.TEZ_NEW -> {
                    // A null option or one without a String bankCode leads to the final return
                    // null.
                    paymentOption?.let { option ->
                        (OtherParamsUtils.getOtherParam(
                            "bankCode",
                            option.otherParams as? HashMap<String, Any?>,
                        ) as String?)?.let { bankCode ->
                            paymentParams.bankCode = bankCode
                            paymentParams.hash = paymentHash
                            if (option.phoneNumber.isNotEmpty()) {
                                paymentParams.phone = option.phoneNumber
                            }
                            return buildPaymentRequest(option)
                        }
                    }
                }
                PaymentType.OFFER_WALLET -> {
                    // loadAmount becomes null when the option is not an OlwPaymentOption.
                    paymentOption?.let { option ->
                        paymentParams.loadAmount = (option as? OlwPaymentOption)?.loadAmount
                        return buildPaymentRequest(option, paymentHash)
                    }
                }
                else -> {
                    // Any other payment type is treated as a card; an option that is not a
                    // CardOption makes the cast throw.
                    return buildPaymentRequest(paymentOption as CardOption, paymentHash)
                }
            }
            // Reached only from WALLET, UPI, EMI, TEZ_NEW and OFFER_WALLET when their required
            // bankCode or option is missing.
            return null
        }
    }
}
