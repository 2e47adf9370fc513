package com.payu.checkoutpro.models

import android.content.Context
import com.payu.base.models.BnplOption
import com.payu.base.models.EMIOption
import com.payu.base.models.InternalConfig
import com.payu.base.models.NBOptions
import com.payu.base.models.PayUPaymentParams
import com.payu.base.models.PaymentMode
import com.payu.base.models.PaymentOption
import com.payu.base.models.PaymentType
import com.payu.base.models.UPIOption
import com.payu.base.models.WalletOption
import com.payu.checkoutpro.reConverter.PaymentChargeApplier
import com.payu.checkoutpro.utils.PayuResponseHolder
import com.payu.india.Model.MerchantInfo
import com.payu.india.Model.PaymentDetails
import com.payu.india.Model.PayuResponse
import com.payu.india.Model.TaxSpecification
import com.payu.india.Model.Upi
import com.payu.ui.R
import org.json.JSONArray
import org.json.JSONObject

/**
 * The merchant's payment details (payment_related_details_for_mobile_sdk, signed with [hash]). The answer fills the
 * PayuResponse and PayuResponseHolder; [callback] gets the modes built from it, or null when the answer failed.
 * Its groups creditCard, debitCard, netBanks, cashCard, bnpl, mealCard and emi list {bankCode, bankName, additionalCharge,
 * options (an EMI kind's banks, a bank's tenures)}; upi is {additionalCharge, handles}; beside them taxSpecification,
 * merchantInfo.walletIdentifier, closedLoopWalletPayAvailable, sodexoAvailable, sodexoUrn (the user's Sodexo card), and
 * noCostEmi and offerBankListEmi (the codes of the EMI tenures that are no-cost or have an offer).
 */
class PaymentDetailsApiObject(
    val context: Context,
    val payUPaymentParams: PayUPaymentParams,
    val hash: String,
    val callback: (ArrayList<PaymentMode>?) -> Unit,
) : PayUApiObject() {
    override fun postData(): Map<String, String?> = linkedMapOf(
        "key" to payUPaymentParams.key, "command" to "payment_related_details_for_mobile_sdk",
        "var1" to (payUPaymentParams.userCredential?.takeIf { it.isNotEmpty() } ?: "default"), "hash" to hash,
    )

    override fun onResponse(reply: JSONObject?) {
        val answer = reply?.takeIf { it.optInt("status") == 1 } ?: return callback(null)
        PayuResponseHolder.payuResponse = PayuResponse().apply {
            creditCard = details(answer.optJSONArray("creditCard"))
            debitCard = details(answer.optJSONArray("debitCard"))
            netBanks = details(answer.optJSONArray("netBanks"))
            cashCard = details(answer.optJSONArray("cashCard"))
            bnpl = details(answer.optJSONArray("bnpl"))
            mealCard = details(answer.optJSONArray("mealCard"))
            emi = details(answer.optJSONArray("emi"))
            upi = answer.optJSONObject("upi")?.let { upiJson ->
                Upi(upiJson.optString("category", null), upiJson.optString("additionalCharge", null),
                    upiJson.optJSONArray("handles")?.let { handles -> (0 until handles.length()).mapTo(ArrayList()) { handles.getString(it) } })
            }
            taxSpecification = answer.optJSONObject("taxSpecification")?.let { taxes ->
                fun tax(name: String) = taxes.optString(name, null)
                TaxSpecification(tax("ccTaxValue"), tax("dcTaxValue"), tax("nbTaxValue"), tax("upiTaxValue"), tax("bnplTaxValue"),
                    tax("cashTaxValue"), tax("mealCardTaxValue"))
            }
            merchantInfo = MerchantInfo(answer.optJSONObject("merchantInfo")?.optString("walletIdentifier", null))
            isClosedLoopWalletPayAvailable = answer.optBoolean("closedLoopWalletPayAvailable")
            isSodexoAvailable = answer.optBoolean("sodexoAvailable")
        }
        PayuResponseHolder.sodexoUrn = answer.optString("sodexoUrn", null)
        fun codes(name: String) = answer.optJSONArray(name)?.let { list -> (0 until list.length()).mapTo(ArrayList()) { list.getString(it) } }
        InternalConfig.noCostEmi = codes("noCostEmi")
        InternalConfig.offerBankListEmi = codes("offerBankListEmi")
        PayuResponseHolder.paymentModeList = modes(PayuResponseHolder.payuResponse!!)
        callback(PayuResponseHolder.paymentModeList)
    }

    private fun details(array: JSONArray?): ArrayList<PaymentDetails>? = array?.let { list ->
        (0 until list.length()).mapTo(ArrayList()) { i ->
            val json = list.getJSONObject(i)
            PaymentDetails(json.optString("bankCode", null), json.optString("bankName", null), json.optString("additionalCharge", null),
                details(json.optJSONArray("options")))
        }
    }

    /** One mode per group the answer holds, each option with its charges, then the closed-loop wallet and Sodexo modes. */
    private fun modes(response: PayuResponse): ArrayList<PaymentMode> {
        fun mode(name: Int, type: PaymentType, options: List<PaymentOption>?, held: Boolean = !options.isNullOrEmpty()) =
            if (held) PaymentMode().apply { this.name = context.getString(name); this.type = type; optionDetail = ArrayList(options.orEmpty()) } else null
        // the UPI id option, which saved UPI ids are matched against
        val upi = response.upi?.let { option(UPIOption(), PaymentDetails("UPI", context.getString(R.string.payu_upi)), PaymentType.UPI, "UPI") }
        upi?.upiHandles = response.upi?.handles ?: arrayListOf()
        upi?.let { PayuResponseHolder.optionMap[PaymentType.UPI] = hashMapOf("UPI" to it) }
        val modes = listOfNotNull(
            mode(R.string.payu_cards, PaymentType.CARD, null, !response.creditCard.isNullOrEmpty() || !response.debitCard.isNullOrEmpty()),
            mode(R.string.payu_upi, PaymentType.UPI, listOfNotNull(upi)),
            mode(R.string.payu_netbanking, PaymentType.NB, response.netBanks?.map { option(NBOptions(), it, PaymentType.NB, "NB") }),
            mode(R.string.payu_wallet, PaymentType.WALLET, response.cashCard?.map { option(WalletOption(), it, PaymentType.WALLET, "CASH") }),
            mode(R.string.payu_pay_later, PaymentType.BNPL, response.bnpl?.map { option(BnplOption(), it, PaymentType.BNPL, "BNPL") }),
            mode(R.string.payu_emi_title, PaymentType.EMI, response.emi?.map { emi(it, 0) }),
        ).toCollection(ArrayList())
        PaymentChargeApplier.addSpecialModes(modes)
        return modes
    }

    /** An EMI kind (level 0), a bank of it (1, the option that pays) or a tenure of the bank (2). */
    private fun emi(details: PaymentDetails, level: Int): EMIOption = option(EMIOption(), details, PaymentType.EMI, "EMI").apply {
        isBankOption = level == 1
        optionList = details.options?.mapTo(ArrayList()) { emi(it, level + 1) }
    }

    private fun <T : PaymentOption> option(option: T, details: PaymentDetails, type: PaymentType, pg: String): T = option.apply {
        bankName = details.bankName ?: ""
        bankCode = details.bankCode
        paymentType = type
        otherParams = hashMapOf<String, Any?>("pg" to pg, "bankCode" to details.bankCode)
        PaymentChargeApplier.applyChargesByType(this, type)
    }
}
