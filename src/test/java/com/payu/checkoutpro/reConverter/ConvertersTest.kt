/*
 * Checks the converters that build base payment options from QuickPaySavedOption records, and the
 * charge helpers; all of them read global state in PayuResponseHolder. setUp replaces payuResponse
 * before each test with per-category charges and tax values, and additionalCharge and
 * gstPercentageValue come from there. Tests that write optionMap, sodexoUrn, baseApiLayer or
 * isFlowBlocked change that same shared holder.
 */
package com.payu.checkoutpro.reConverter

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import org.robolectric.RuntimeEnvironment
import com.payu.base.models.BaseApiLayer
import com.payu.base.models.ImageParam
import com.payu.base.models.PayUPaymentParams
import com.payu.base.models.PaymentMode
import com.payu.base.models.PaymentOption
import com.payu.base.models.PaymentType
import com.payu.base.models.SodexoCardOption
import com.payu.base.models.UPIOption
import com.payu.base.listeners.OnDeleteSavedOptionListener
import com.payu.base.listeners.OnFetchImageListener
import com.payu.checkoutpro.utils.PayuResponseHolder
import com.payu.india.Model.MerchantInfo
import com.payu.india.Model.PaymentDetails
import com.payu.india.Model.PayuResponse
import com.payu.india.Model.QuickPay.QuickPaySavedOption
import com.payu.india.Model.TaxSpecification
import com.payu.india.Model.Upi
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ConvertersTest {
    @Before
    fun setUp() {
        PayuResponseHolder.payuResponse = PayuResponse().apply {
            creditCard = arrayListOf(PaymentDetails("visa", additionalCharge = "7.5"))
            // Two netBanks entries share one bank code; the NB case below gets 3, the charge of
            // the first entry.
            netBanks = arrayListOf(PaymentDetails("HDFC", additionalCharge = "3"), PaymentDetails("HDFC", additionalCharge = "4"))
            upi = Upi(additionalCharge = "1")
            // upiTaxValue does not parse as a number, so UPI options get a GST of 0.0.
            taxSpecification = TaxSpecification(ccTaxValue = "18", nbTaxValue = "12", upiTaxValue = "bad")
        }
    }

    /**
     * pgDetails serves as the VPA for UPI options, and isPgUP true shows up as isBankDown false.
     */
    private fun saved(title: String, ibibo: String, type: String) = QuickPaySavedOption().apply {
        pgTitle = title; ibiboCode = ibibo; paymentType = type; pgDetails = "tok@upi"; isTokenTxn = true; isPgUP = true
        category = "CC"; phoneNumber = "99"
    }

    @Test
    fun savedCardGetsBinInfoAndCharges() {
        // pgTitle splits at the hyphen into bank name and card number, and the number's first six
        // digits become the BIN. The charge 7.5 comes from the creditCard entry and the 18 from
        // ccTaxValue.
        val card = SavedCardConverter.convertSavedOptions(saved("HDFC-5123456789012346", "VISA", "cc"))[0]
        assertEquals(listOf("HDFC", "5123456789012346", "512345", false, 7.5, 18.0),
            listOf(card.bankName, card.cardNumber, card.cardBinInfo!!.binNumber, card.isBankDown, card.additionalCharge, card.gstPercentageValue))
        // The card scheme is taken from ibiboCode.
        assertEquals("VISA", card.cardBinInfo!!.cardScheme!!.name)
        // Without isTokenTxn the saved card yields no option.
        assertTrue(SavedCardConverter.convertSavedOptions(saved("A-1234567", "MAST", "DC").apply { isTokenTxn = false }).isEmpty())
    }

    @Test
    fun quickPayUpiMatchesInstalledIntentApps() {
        PayuResponseHolder.optionMap[PaymentType.UPI] = hashMapOf("INTENT" to UPIOption(), "upi" to UPIOption())
        val context = RuntimeEnvironment.getApplication()
        // This is a collect-type option: the bank code comes from the title before the hyphen, the
        // VPA from pgDetails, the charge 1.0 from upi, and the GST 0.0 from the unparseable tax
        // value.
        val vpa = QuickPayUpiConverter.createUpiOptions(context, saved("HDFC-x", "upi", "upi"))[0]
        assertEquals(listOf(PaymentType.UPI, "HDFC", "tok@upi", 1.0, 0.0, false), listOf(vpa.paymentType, vpa.bankCode, vpa.vpa, vpa.additionalCharge, vpa.gstPercentageValue, vpa.isBankDown))
        assertTrue(QuickPayUpiConverter.createUpiOptions(context, saved("GooglePay-x", "INTENT", "upi")).isEmpty())

        shadowOf(context.packageManager).addResolveInfoForIntent(Intent(Intent.ACTION_VIEW, Uri.parse("upi://pay")), listOf(ResolveInfo().apply {
            nonLocalizedLabel = "GPay"
            activityInfo = ActivityInfo().apply { packageName = "com.gpay"; name = "Pay" }
        }))
        val intent = QuickPayUpiConverter.createUpiOptions(context, saved("GooglePay-x", "INTENT", "upi"))[0]
        // The title prefix becomes both bankName and upiAppName, and isL1Option is set to true.
        assertEquals(listOf(PaymentType.UPI_INTENT, "GooglePay", "com.gpay", "GooglePay", true),
            listOf(intent.paymentType, intent.bankName, intent.packageName, (intent.otherParams as Map<*, *>)["upiAppName"], (intent.otherParams as Map<*, *>)["isL1Option"]))
    }

    @Test
    fun chargesBySpecialModesAndPgIdOrder() {
        val nb = PaymentOption().apply { bankCode = "HDFC" }
        PaymentChargeApplier.applyChargesByType(nb, PaymentType.NB)
        // 3.0 is the charge of the first matching netBanks entry, and 12.0 is the nbTaxValue.
        assertEquals(3.0 to 12.0, nb.additionalCharge to nb.gstPercentageValue)

        PayuResponseHolder.payuResponse!!.apply {
            isClosedLoopWalletPayAvailable = true; merchantInfo = MerchantInfo("W1"); isSodexoAvailable = true
            mealCard = arrayListOf(PaymentDetails("SODEXO", additionalCharge = "2"))
        }
        PayuResponseHolder.sodexoUrn = "urn"
        // The overrides do nothing; what this object carries is payment params with a walletUrn
        // entry.
        PayuResponseHolder.baseApiLayer = object : BaseApiLayer() {
            override fun getImageForPaymentOption(imageParam: ImageParam, listener: OnFetchImageListener) {}
            override fun deleteSavedOption(paymentOption: PaymentOption, listener: OnDeleteSavedOptionListener) {}
            override fun fetchGvQuickPay(params: HashMap<String, String>, isLogin: Boolean, listener: com.payu.base.listeners.OnGvQuickPayListener) {}
            override fun validateOfferDetails(category: String, bankCode: String, cardToken: String, paymentOption: PaymentOption, listener: com.payu.base.listeners.OnValidateOfferListener) {}
            override fun verifyEligibilityAPI(paymentOption: PaymentOption, listener: com.payu.base.listeners.VerifyServiceListener) {}
            override fun updatePaymentState(paymentModel: com.payu.base.models.PaymentModel, toolbar: com.payu.base.models.PayUToolbar) {}
            override fun verifyMPin(mPin: String, category: String, bankCode: String, mobile: String, listener: com.payu.base.listeners.OnMPinResponseListener) {}
            override fun setMPin(otp: String, mPin: String, mobile: String, category: String, bankCode: String, action: String, listener: com.payu.base.listeners.OnMPinResponseListener) {}
            override fun sendOlwOtp(mobile: String, category: String, bankCode: String, listener: com.payu.base.listeners.OnMPinResponseListener) {}
            override fun fetchBalanceForOlw(paymentOption: com.payu.base.models.OlwPaymentOption, mobileNumber: String, bankCode: String, callback: (com.payu.base.models.OlwPaymentOption) -> Unit) {}
            override fun fetchIfscDetails(ifscCode: String, callback: (String) -> Unit) {}
        }.apply { payUPaymentParams = PayUPaymentParams().apply { additionalParams = hashMapOf("walletUrn" to "wu") } }
        val modes = ArrayList<PaymentMode>()
        // With both wallets available, addSpecialModes appends the closed-loop mode first and then
        // the second wallet mode.
        PaymentChargeApplier.addSpecialModes(modes)
        assertEquals(listOf(PaymentType.CLOSED_LOOP_WALLET, PaymentType.SODEXO), modes.map { it.type })
        val sodexo = modes[1].optionDetail!![0] as SodexoCardOption
        // A fresh card option has fetchedStatus -1. Its charge 2.0 comes from mealCard, and its
        // GST is 0.0 because taxSpecification sets no value for it.
        assertEquals(listOf(-1, 2.0, 0.0), listOf(sodexo.fetchedStatus, sodexo.additionalCharge, sodexo.gstPercentageValue))
        // While isFlowBlocked is true no special modes are added; the flag is reset right after so
        // it does not leak into other tests.
        PayuResponseHolder.isFlowBlocked = true
        PaymentChargeApplier.addSpecialModes(modes.apply { clear() })
        PayuResponseHolder.isFlowBlocked = false
        assertTrue(modes.isEmpty())

        // PgIdComparator orders pgId numerically; string order would give 10, 2, 7.
        val byPgId = listOf("10", "2", "7").map { QuickPaySavedOption().apply { pgId = it } }.sortedWith(PgIdComparator())
        assertEquals(listOf("2", "7", "10"), byPgId.map { it.pgId })
    }
}
