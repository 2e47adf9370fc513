/*
 * Keeps checkout state for the whole process and turns a payment-details reply into PaymentMode
 * entries for Sodexo meal cards and closed-loop wallets. Each builder fills a SodexoCardOption and
 * hands it to mode, which wraps it as the only option of a mode named after its bank.
 * createSodexoPaymentMode reads paymentModeList and sodexoUrn, and the wallet builder reads
 * baseApiLayer, so those fields must be set before the calls if the options are to carry them.
 */
package com.payu.checkoutpro.utils

import com.payu.base.models.BaseApiLayer
import com.payu.base.models.PaymentMode
import com.payu.base.models.PaymentOption
import com.payu.base.models.PaymentType
import com.payu.base.models.SodexoCardOption
import com.payu.india.Model.PayuResponse

/** The last payment-details reply and the modes and options built from it. */
object PayuResponseHolder {
    @JvmField
    var payuResponse: PayuResponse? = null
    var paymentModeList: ArrayList<PaymentMode>? = null
    var sodexoCardOption: SodexoCardOption? = null
    var optionMap: HashMap<PaymentType, Any?> = HashMap()
    var baseApiLayer: BaseApiLayer? = null
    var isFlowBlocked: Boolean = false
    var sodexoUrn: String? = null

    /** The Sodexo mode with its card (the listed one, with its bank and charges) and the balance from the reply (fetched 1), or unfetched (0) without one. */
    fun createSodexoPaymentMode(payuResponse: PayuResponse?): PaymentMode {
        val option = paymentModeList?.firstOrNull { it.type == PaymentType.SODEXO }?.optionDetail?.firstOrNull() as? SodexoCardOption
            ?: SodexoCardOption().apply { paymentType = PaymentType.SODEXO; walletUrn = sodexoUrn }
        val balance = payuResponse?.sodexoCardInfo?.cardBalance
        // This writes onto the listed option itself, so the mode held in paymentModeList shows the
        // new balance too.
        option.balance = balance
        // A balance of "250.00" gives 1; a null or empty balance gives 0, and the reply's msg
        // becomes the error.
        option.fetchedStatus = if (balance.isNullOrEmpty()) 0 else 1
        if (balance.isNullOrEmpty()) option.errorMessage = payuResponse?.sodexoCardInfo?.msg
        return mode(PaymentType.SODEXO, option)
    }

    fun buildWalletPaymentMode(payuResponse: PayuResponse): PaymentMode? {
        // Without a wallet identifier there is no closed-loop wallet mode, and the method returns
        // null.
        val walletId = payuResponse.merchantInfo?.walletIdentifier ?: return null
        val option = SodexoCardOption()
        option.paymentType = PaymentType.CLOSED_LOOP_WALLET
        option.bankCode = walletId
        option.otherParams = hashMapOf<String, Any?>("bankCode" to walletId)
        option.bankName = walletId
        option.walletUrn = baseApiLayer?.payUPaymentParams?.additionalParams?.get("walletUrn")?.toString()
        return mode(PaymentType.CLOSED_LOOP_WALLET, option)
    }

    /**
     * Only the first meal card is used; a missing or empty list gives null.
     */
    fun buildSodexoPaymentMode(payuResponse: PayuResponse): PaymentMode? =
        payuResponse.mealCard?.firstOrNull()?.let { card ->
            val option = SodexoCardOption()
            option.paymentType = PaymentType.SODEXO
            option.bankCode = card.bankCode
            option.otherParams = hashMapOf<String, Any?>("bankCode" to card.bankCode)
            option.bankName = card.bankName ?: ""
            option.walletUrn = sodexoUrn
            mode(PaymentType.SODEXO, option)
        }

    private fun mode(type: PaymentType, option: PaymentOption) = PaymentMode().apply {
        this.type = type
        // Falls back to the enum name, e.g. SODEXO, when the bank name is null or empty.
        name = option.bankName?.takeIf { it.isNotEmpty() } ?: type.name
        optionDetail = arrayListOf(option)
    }
}
