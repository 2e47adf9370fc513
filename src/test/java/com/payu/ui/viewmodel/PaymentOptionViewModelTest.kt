/*
 * Robolectric tests of PaymentOptionViewModel. They check how it sets header, hint, length and
 * colour LiveData for each payment type and state, and how verification answers change them. They
 * also check how convenience fees come from CFManager's cache or from the fee service. Before each
 * test a PayUbizApiLayer with fixed params and a constant hash callback becomes
 * SdkUiInitializer.apiLayer, and the service gets its eligible phones and registered VPAs. After
 * each test the service is closed and the shared fee cache is cleared.
 */
package com.payu.ui.viewmodel

import android.app.Application
import org.robolectric.RuntimeEnvironment
import com.payu.base.models.ApiResponse
import com.payu.base.models.BnplOption
import com.payu.base.models.EMIOption
import com.payu.base.models.PayUPaymentParams
import com.payu.base.models.PaymentFlowState
import com.payu.base.models.PaymentModel
import com.payu.base.models.PaymentOption
import com.payu.base.models.PaymentState
import com.payu.base.models.PaymentType
import com.payu.base.models.UPIOption
import com.payu.base.models.WalletOption
import com.payu.checkoutpro.layers.PayUbizApiLayer
import com.payu.checkoutpro.standin.PostServiceStandIn
import com.payu.ui.R
import com.payu.ui.SdkUiInitializer
import com.payu.ui.model.managers.CFManager
import com.payu.base.models.FeeCombinations
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import com.payu.ui.view.fragments.waitUntil

@RunWith(RobolectricTestRunner::class)
class PaymentOptionViewModelTest {
    private val app: Application = RuntimeEnvironment.getApplication()
    private val backend = PostServiceStandIn()

    @Before
    fun layer() {
        // The phone here is the one the service treats as eligible, so the BNPL view model starts
        // with it filled in.
        val params = PayUPaymentParams().apply { key = "mkey"; amount = "100"; phone = "9876543210"; additionalCharges = "CC:10" }
        // Every hash request is answered at once with the same string.
        SdkUiInitializer.apiLayer = PayUbizApiLayer(app, params) { _, cb -> cb("hash") }
        backend.eligiblePhones += "9876543210"
        backend.registeredVpas += "name@okhdfc"
    }

    @After
    fun stop() {
        backend.close()
        // CFManager's map is shared, so a fee left in it would change the next test's fetch.
        CFManager.convFeeCombinations.clear()
    }

    /**
     * The view model finds its option and flow state under the "paymentModel" entry of the map;
     * every option gets the same bank name.
     */
    private fun vm(option: PaymentOption, type: PaymentType, state: PaymentState) = PaymentOptionViewModel(app,
        mapOf<String?, Any?>("paymentModel" to PaymentModel(option.apply { paymentType = type; bankName = "HDFC" }, PaymentFlowState(state))))

    @Test
    fun configuresEachOptionTypeAndVerifiesItsCredential() {
        val bnpl = vm(BnplOption(), PaymentType.BNPL, PaymentState.MobileEligibility)
        assertEquals("ENTER CREDENTIAL", bnpl.headerText.value)
        assertEquals("9876543210", bnpl.phoneNumber.value)
        assertEquals(app.getString(R.string.payu_phone_number), bnpl.hintText.value)
        assertEquals(listOf(2, 10), listOf(bnpl.inputMinLength.value, bnpl.inputMaxLength.value))
        bnpl.verifyInput("9876543210")
        // The eligibility answer comes from the worker thread, so the test waits for Continue to
        // turn on.
        waitUntil { bnpl.isContinueEnabled.value == true }
        assertEquals(R.color.one_payu_colorPrimary, bnpl.accentColor.value)
        // With false passed, the test expects the not-eligible error and Continue turned off.
        bnpl.verifyPhoneNumber(bnpl.paymentOption!!, "9876543210", false)
        assertEquals(app.getString(R.string.payu_mobile_not_eligible_error), bnpl.messageText.value)
        assertFalse(bnpl.isContinueEnabled.value!!)

        val emi = vm(EMIOption(), PaymentType.EMI, PaymentState.MobileEligibility)
        assertEquals("Mobile number registered with HDFC", emi.hintText.value)
        // an answer with no EMI option is not eligible
        emi.eligibilityDetails(ApiResponse(false, null, "Could not verify", null))
        assertEquals(app.getString(R.string.payu_mobile_not_eligible_error), emi.messageText.value)
        assertFalse(emi.isContinueEnabled.value!!)

        val upi = vm(UPIOption().apply { upiHandles = arrayListOf("@okhdfc") }, PaymentType.UPI, PaymentState.VPA)
        assertEquals(app.getString(R.string.payu_pay_by_upi_id), upi.headerText.value)
        assertEquals(listOf(32, 100), listOf(upi.inputMinLength.value, upi.inputMaxLength.value))
        // "name" has no handle, so the VPA is rejected at once, shown in the error colour.
        upi.verifyInput("name")
        assertEquals(app.getString(R.string.payu_invalid_vpa), upi.messageText.value)
        assertEquals(R.color.payu_color_de350b, upi.messageColor.value)
        upi.verifyInput("name@okhdfc")
        waitUntil { upi.isVerifiedStatus.value == true }
        assertTrue(upi.isContinueEnabled.value!!)
        assertEquals(R.color.payu_color_338f9dbd, upi.accentColor.value)

        // This bank code turns Continue on with no verification at all.
        val twid = vm(WalletOption().apply { otherParams = hashMapOf("bankCode" to "TWID") }, PaymentType.WALLET, PaymentState.MobileEligibility)
        assertTrue(twid.isContinueEnabled.value!!)
        // a wallet without otherParams is verified instead of crashing
        val wallet = vm(WalletOption(), PaymentType.WALLET, PaymentState.MobileEligibility)
        // The surrounding spaces are trimmed before the number is stored on the option.
        wallet.verifyInput(" 9876543210 ")
        assertEquals("9876543210", wallet.paymentOption!!.phoneNumber)
        waitUntil { wallet.isVerified.value == true }
        assertTrue(wallet.isContinueEnabled.value!!)
    }

    @Test
    fun convenienceFeeComesFromTheCacheOrTheFeeService() {
        // The service has a fee for this bank code, so the first fetch goes over the network.
        backend.convenienceFees["PAYTM"] = 5.0 to 0.9
        val option = WalletOption().apply { otherParams = hashMapOf("bankCode" to "PAYTM") }
        val model = vm(option, PaymentType.WALLET, PaymentState.MobileEligibility)
        model.fetchConvenienceFee(null, false)
        // The event holds true while the fetch runs and false once it is done.
        assertTrue(model.convFeeEvent.value!!.peekContent())
        waitUntil { !model.convFeeEvent.value!!.peekContent() }
        assertSame(option, model.optionReady.value)
        assertTrue(CFManager.checkIfCFPresent("PAYTM", false))

        val cached = FeeCombinations()
        // A cached entry is served at once: no wait, and the option gets this exact object.
        CFManager.convFeeCombinations["PAYTM"] = cached
        // Reset so the next assertion sees a fresh post and not the first fetch's value.
        model.optionReady.value = null
        model.fetchConvenienceFee(null, false)
        assertSame(cached, option.feeCombinations)
        assertSame(option, model.optionReady.value)

        // an option without a bank code asks for no fee
        val noCode = vm(WalletOption().apply { otherParams = hashMapOf<String, Any?>() }, PaymentType.WALLET, PaymentState.MobileEligibility)
        noCode.fetchConvenienceFee(null, true)
        // Without a bank code no fetch starts, so the event is never set.
        assertNull(noCode.convFeeEvent.value)
    }
}
