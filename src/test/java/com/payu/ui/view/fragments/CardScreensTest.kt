/*
 * Drives the card, EMI, payment-details and saved-card screens of the checkout activity under
 * Robolectric, against PostServiceStandIn for service calls and a PayUBackendStub that records
 * payments. Each test starts a fresh CheckoutActivity whose intent carries key mkey, txnid t1,
 * amount 100 and a CC additional charge of 10. Fragments are placed into it through the activity's
 * view model, and their views are driven by id. After every UI action the helpers idle the main
 * looper, so posted work runs before the next assertion. Static holders such as PayuResponseHolder
 * and InternalConfig's offer selections are reset after each test.
 */
package com.payu.ui.view.fragments

import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import org.robolectric.RuntimeEnvironment
import com.payu.backend.PayUBackendStub
import com.payu.base.models.ApiResponse
import com.payu.base.models.BnplOption
import com.payu.base.models.EMIOption
import com.payu.base.models.InternalConfig
import com.payu.base.models.OfferInfo
import com.payu.base.models.PaymentFlowState
import com.payu.base.models.PaymentModel
import com.payu.base.models.PaymentState
import com.payu.base.models.PaymentType
import com.payu.base.models.SelectedOfferInfo
import com.payu.base.models.UPIOption
import com.payu.checkoutpro.layers.PayUbizApiLayer
import com.payu.checkoutpro.standin.PostServiceStandIn
import com.payu.checkoutpro.utils.PayuResponseHolder
import com.payu.nfc.standin.StandInCardTag
import com.payu.nfc.tasks.NfcTask
import com.payu.ui.R
import com.payu.ui.SdkUiInitializer
import com.payu.ui.model.listeners.VerificationResultListener
import com.payu.ui.model.models.VerificationResult
import com.payu.ui.model.utils.ViewUtils
import com.payu.ui.model.widgets.RoundedCornerBottomSheet
import com.payu.ui.view.activities.CheckoutActivity
import com.payu.ui.viewmodel.CardHeightViewModel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.nio.file.Files

@RunWith(RobolectricTestRunner::class)
class CardScreensTest {
    private val backend = PostServiceStandIn()
    private val payu = PayUBackendStub(Files.createTempDirectory("payu").toFile()).install()
    private lateinit var activity: CheckoutActivity
    /**
     * Read from SdkUiInitializer once the activity is up; tests look at the payment model it holds
     * after Pay is pressed.
     */
    private lateinit var layer: PayUbizApiLayer

    @Before
    fun start() {
        // Registered before the activity is built, because the launch below already uses the key
        // mkey.
        backend.registerDetails("mkey")
        val intent = Intent(RuntimeEnvironment.getApplication(), CheckoutActivity::class.java).putExtra("key", "mkey")
            .putExtra("txnid", "t1").putExtra("amount", "100").putExtra("phone", "9876543210").putExtra("additionalCharges", "CC:10")
            .putExtra("productInfo", "book").putExtra("firstName", "Asha").putExtra("email", "a@x.in")
        activity = Robolectric.buildActivity(CheckoutActivity::class.java, intent).setup().get()
        layer = SdkUiInitializer.apiLayer as PayUbizApiLayer
        backend.registeredVpas += "name@okhdfc"
        backend.eligiblePhones += "9876543210"
    }

    @After
    fun stop() {
        backend.close()
        payu.close()
        // These holders are static, so each is cleared to keep one test's options and offers away
        // from the next.
        PayuResponseHolder.paymentModeList = null
        InternalConfig.selectedOfferInfo = null
        InternalConfig.userSelectedOfferInfo = null
    }

    /**
     * Runs only what is queued on the main looper; work on other threads is covered by waitUntil
     * in the tests.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun <T : Fragment> show(fragment: T, vararg args: Pair<String, java.io.Serializable>): T {
        // Arguments are set only when pairs are given, so a fragment built with its own arguments,
        // as details() does, keeps them.
        if (args.isNotEmpty()) fragment.arguments = Bundle().apply { args.forEach { putSerializable(it.first, it.second) } }
        activity.viewModel.addFragment(fragment, null, null)
        idle()
        return fragment
    }

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()
    private fun View.shown(id: Int) = findViewById<View>(id).visibility == View.VISIBLE
    private fun View.click(id: Int) = findViewById<View>(id).performClick().also { idle() }
    /**
     * type and click idle after acting, so updates posted by text watchers and click handlers land
     * before the caller reads the views.
     */
    private fun View.type(id: Int, text: String) = findViewById<EditText>(id).setText(text).also { idle() }

    /**
     * One bank, HDFC, with a single 3 months tenure that adds a charge of 5.0. Its phone is the
     * one that start() makes eligible.
     */
    private fun emiBank() = EMIOption().apply {
        bankName = "HDFC"
        optionList = arrayListOf(EMIOption().apply { bankName = "3 months"; paymentType = PaymentType.EMI; additionalCharge = 5.0; phoneNumber = "9876543210" })
    }

    @Test
    fun cardEntryShowsBinDetailsFeeOfferTenureAndErrorsThenPays() {
        // An empty offer selection is set before the card screen opens; with it set, the screen is
        // expected to show its offer line.
        InternalConfig.userSelectedOfferInfo = SelectedOfferInfo()
        val card = show(CardFragment(), "initiated_from" to "Cards", "emiOptions" to arrayListOf(emiBank()))
        val v = card.requireView()
        // The 16 digits are regrouped into blocks of four. The leading 4 yields VISA both as
        // scheme and in the BIN line, which shows the first six digits.
        v.type(R.id.et_add_card, "4111111111111112")
        assertEquals("4111 1111 1111 1112", v.text(R.id.et_add_card))
        assertEquals("VISA", v.text(R.id.tvCardScheme))
        assertEquals("411111 · VISA", v.text(R.id.tvBinDetails))
        // 111.80 is the amount 100, plus the CC charge 10 from the intent's additionalCharges,
        // plus 1.80 more.
        assertEquals("Pay ₹111.80", v.text(R.id.tvCardAmount))
        assertTrue(v.shown(R.id.tvCardOffer))
        // This number differs from the one typed next only in its last digit: the first is
        // refused, and the second clears the error.
        assertEquals("Invalid card number", v.text(R.id.tvCardNumberError))
        v.type(R.id.et_add_card, "4111111111111111")
        assertFalse(v.shown(R.id.tvCardNumberError))

        val tenureField = v.findViewById<View>(R.id.clTenure)
        // While tenures load, the tenure field is dimmed to half alpha and disabled; clearing the
        // flag restores full alpha.
        card.emiViewModel!!.tenureLoading.value = true
        assertEquals(0.5f, tenureField.alpha)
        assertFalse(tenureField.isEnabled)
        card.emiViewModel!!.tenureLoading.value = false
        assertEquals(1f, tenureField.alpha)
        // opening the tenure picker shows the errors of the fields not yet valid
        tenureField.performClick()
        idle()
        assertEquals("Invalid expiry date", v.text(R.id.tvExpiryError))
        assertEquals("Invalid CVV", v.text(R.id.tvCvvError))
        // The picker is a bottom sheet in the card fragment's child manager under the tag tenures.
        // Its first row is the 3 months tenure of emiBank.
        val sheet = card.childFragmentManager.findFragmentByTag("tenures") as RoundedCornerBottomSheet
        sheet.requireView().findViewById<LinearLayout>(R.id.llTenures).getChildAt(0).performClick()
        idle()
        // 105.0 is the amount 100 plus that tenure's additionalCharge of 5.0.
        assertEquals(105.0, activity.viewModel.totalAmount.value!!, 0.001)
        assertEquals("3 months", v.text(R.id.tvTenureHint))

        v.type(R.id.etExpiry, "12/30")
        v.type(R.id.etCvv, "123")
        assertFalse(v.shown(R.id.tvExpiryError) || v.shown(R.id.tvCvvError))
        // the bank asks for an OTP on the payment page; the right one pays
        payu.setOtp("t1", "123456")
        v.click(R.id.btnPay)
        // A lambda, because the fragment in checkoutContainer changes after Pay; each call looks
        // up the current one.
        val page = { activity.supportFragmentManager.findFragmentById(R.id.checkoutContainer)!!.requireView() }
        waitUntil { page().findViewById<View?>(R.id.payu_otp_form)?.visibility == View.VISIBLE }
        page().type(R.id.payu_otp_field, "123456")
        page().click(R.id.payu_otp_submit)
        // The activity finishing marks the end of checkout, and only then is the recorded payment
        // read.
        waitUntil { activity.isFinishing }
        // The expiry 12/30 is sent split into month 12 and four-digit year 2030. single() also
        // fails unless exactly one payment was recorded.
        assertEquals(listOf("4111111111111111", "12", "2030", "123"), payu.payments.single().let { listOf(it["ccnum"], it["ccexpmon"], it["ccexpyr"], it["ccvv"]) })
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(activity).resultCode)
    }

    @Test
    fun emiScreenPicksBankAndTenureChecksEligibilityPaysAndShowsTheOfferBar() {
        // the user's offer, validated on a card typed on the card screen, shows on the EMI screen
        InternalConfig.userSelectedOfferInfo = SelectedOfferInfo().apply { offerMap = linkedMapOf("o1" to OfferInfo("o1", "", "")) }
        backend.offers["o1"] = org.json.JSONObject().put("offerKey", "o1").put("title", "10% off").put("description", "on HDFC EMI")
            .put("categories", org.json.JSONArray(listOf("CARD")))
        show(CardFragment()).requireView().type(R.id.et_add_card, "4111111111111111")
        waitUntil { activity.viewModel.offerSelected.value == true }
        val emi = show(EmiFragment(), "emiOptions" to arrayListOf(emiBank()))
        val v = emi.requireView()
        assertEquals(listOf("10% off", "on HDFC EMI"), listOf(v.text(R.id.tvOfferTitle), v.text(R.id.tvOfferDisc)))
        // Tapping tvSelectBank lists the banks. Its first row is HDFC, and picking it fills the
        // tenure list, whose first row is 3 months.
        v.click(R.id.tvSelectBank)
        v.findViewById<LinearLayout>(R.id.llBanks).getChildAt(0).performClick()
        idle()
        assertEquals("HDFC", v.text(R.id.tvSelectBank))
        v.findViewById<LinearLayout>(R.id.llEmiTenures).getChildAt(0).performClick()
        idle()
        assertEquals("3 months", v.text(R.id.tvEmiSubtitle))
        // Pay ₹105.00 is the amount 100 plus the tenure's charge of 5.
        assertEquals("Pay ₹105.00", v.text(R.id.tvEmiTotal))
        // Phone 9876543210 was made eligible in start(), so the check button hides, no error shows
        // and Pay becomes enabled.
        v.click(R.id.btnCheckEligibility)
        waitUntil { !v.shown(R.id.btnCheckEligibility) }
        assertFalse(v.shown(R.id.tvEmiError))
        assertTrue(v.findViewById<View>(R.id.btnEmiPay).isEnabled)
        v.click(R.id.btnEmiPay)
        // The option handed to the layer is the tenure EMIOption, so its bankName is 3 months, not
        // HDFC.
        assertEquals("3 months", layer.paymentModel!!.paymentOption!!.bankName)

        // Removing the offer clears the user's selection in InternalConfig and hides the offer
        // bar.
        v.click(R.id.tvRemoveOfferButton)
        assertEquals(null, InternalConfig.userSelectedOfferInfo)
        assertFalse(v.shown(R.id.removeOfferToolbar))
        // Close only marks the activity finishing, so the same screen can still take the back
        // click that follows, which removes just the EMI fragment.
        v.click(R.id.ivEmiClose)
        assertTrue(activity.isFinishing)
        v.click(R.id.ivEmiBack)
        assertFalse(emi.isAdded)
    }

    /**
     * Builds the details screen with a PaymentModel for the option in the VPA state, passed as a
     * parcelable argument. show() adds it without touching these arguments.
     */
    private fun details(option: UPIOption) = show(CardDetailsFragment().apply {
        arguments = Bundle().apply { putParcelable("paymentModel", PaymentModel(option, PaymentFlowState(PaymentState.VPA))) }
    })

    @Test
    fun cardDetailsRefusesAMalformedUpiIdAddsCardGoesBackAndCloses() {
        val upi = UPIOption().apply { paymentType = PaymentType.UPI; upiHandles = arrayListOf("@ybl") }
        val f = details(upi)
        val v = f.requireView()
        assertEquals("Pay by UPI ID", v.text(R.id.tvDetailsTitle))
        // bad has no @ and is refused on Pay with a message.
        v.type(R.id.etDetailsInput, "bad")
        v.click(R.id.btnMakePayment)
        assertEquals("Please enter a valid UPI ID", v.text(R.id.tvDetailsMessage))
        // Add card puts the card screen into the container. Popping the back stack returns to the
        // details screen, so its back button can be tried.
        v.click(R.id.tvAddCard)
        assertTrue(activity.supportFragmentManager.findFragmentById(R.id.checkoutContainer) is CardFragment)
        activity.supportFragmentManager.popBackStack()
        idle()
        v.click(R.id.ivDetailsBack)
        assertFalse(f.isAdded)
        // A second details screen is opened only to try its close button, which finishes the
        // activity.
        details(upi).requireView().click(R.id.ivDetailsClose)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun pickedUpiHandleReplacesTheHandleOfTheVerifiedVpa() {
        val v = details(UPIOption().apply { paymentType = PaymentType.UPI; upiHandles = arrayListOf("@ybl") }).requireView()
        // name@okhdfc was registered in start(), so verification succeeds and the button text
        // turns into Pay now.
        v.type(R.id.etDetailsInput, "name@okhdfc")
        v.click(R.id.btnMakePayment)
        waitUntil { v.text(R.id.btnMakePayment) == "Pay now" }
        // The first handle row is @ybl. Picking it keeps the part before @ and swaps the rest, so
        // name@okhdfc becomes name@ybl.
        v.findViewById<LinearLayout>(R.id.llHandles).getChildAt(0).performClick()
        idle()
        assertEquals("name@ybl", v.text(R.id.etDetailsInput))
        // a VPA without '@', or none, keeps what there is and appends the handle
        val vm = (activity.supportFragmentManager.findFragmentById(R.id.checkoutContainer) as CardDetailsFragment).viewModel!!
        // VpaSuffixUpdater writes its result to pendingInput rather than to the field, so the view
        // model is driven and read directly.
        vm.currentInput = "name"
        VpaSuffixUpdater(vm).invoke("@upi")
        assertEquals("name@upi", vm.pendingInput.value)
    }

    @Test
    fun savedCardsPublishTheirHeightAndACardPaysWithItsCvv() {
        // The static height is zeroed first, so the later equality shows that the saved-card
        // screen wrote it.
        ViewUtils.savedCardHeightWithAddCard = 0
        // One saved Visa card under user token ut, which is stored for the activity's phone and
        // loaded on demand by fetchQuickPay.
        backend.savedOptions["ut"] = org.json.JSONArray(listOf(org.json.JSONObject().put("pgTitle", "HDFC-4111XXXXXXXX1111")
            .put("paymentType", "CC").put("ibiboCode", "VISA").put("pgDetails", "tok1")))
        com.payu.ui.model.utils.Utils.storeGlobalVaultUserToken(activity, "ut", "9876543210")
        activity.viewModel.fetchQuickPay()
        // Both lists must be loaded before the other-options list can be clicked.
        waitUntil { activity.viewModel.savedOptions.value != null && activity.viewModel.otherOptions.value != null }
        val entries = activity.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rv_other_options)
        // The RecyclerView is measured and laid out by hand, since otherwise it has no view
        // holders to click. Position 0 is Cards.
        entries.measure(1000, 1000); entries.layout(0, 0, 1000, 1000)
        entries.findViewHolderForAdapterPosition(0)!!.itemView.performClick() // Cards
        idle()
        val saved = activity.supportFragmentManager.findFragmentById(R.id.checkoutContainer) as SavedCardFragment
        // CardHeightViewModel is scoped to the activity, so the test sees the same instance the
        // saved-card fragment publishes into.
        val heights = ViewModelProvider(activity)[CardHeightViewModel::class.java]
        assertTrue(heights.cardHeight.value!! > 0)
        assertEquals(heights.cardHeight.value, ViewUtils.savedCardHeightWithAddCard)
        // without the list view the height published is 0, not a crash
        saved.savedCardsView = null
        // Without savedCardsView, each flag setting is checked with its own height sources zeroed,
        // and each publishes 0.
        saved.savedCardsOnly = true
        ViewUtils.savedCardHeight = 0
        CardHeightLayoutListener(saved).onGlobalLayout()
        assertEquals(0, heights.cardHeight.value)
        saved.savedCardsOnly = false
        ViewUtils.savedCardHeightWithAddCard = 0
        saved.measuredCardHeight = 0
        CardHeightLayoutListener(saved).onGlobalLayout()
        assertEquals(0, heights.cardHeight.value)

        // a saved card opens with its masked number and takes a CVV of its length
        saved.requireView().findViewById<LinearLayout>(R.id.llSavedCards).getChildAt(0).performClick()
        idle()
        // The first saved row opens the details screen titled with the card's masked number and a
        // CVV hint.
        val v = (activity.supportFragmentManager.findFragmentById(R.id.checkoutContainer) as CardDetailsFragment).requireView()
        assertEquals("4111XXXXXXXX1111" to "CVV", v.text(R.id.tvDetailsTitle) to v.findViewById<EditText>(R.id.etDetailsInput).hint.toString())
        // 12 is too short and is refused. Then 1234 is typed, yet 123 reaches the payment, so the
        // field keeps only as many digits as the card's CVV takes.
        v.type(R.id.etDetailsInput, "12")
        v.click(R.id.btnMakePayment)
        assertEquals("Invalid CVV", v.text(R.id.tvDetailsMessage))
        v.type(R.id.etDetailsInput, "1234")
        v.click(R.id.btnMakePayment)
        // The success status for t1 is set just before the last Pay, so the checkout ends with
        // RESULT_OK.
        payu.setTransactionStatus("t1", "success")
        v.click(R.id.btnMakePayment)
        waitUntil { activity.isFinishing }
        // The card pays with its stored token tok1 rather than a card number.
        assertEquals("tok1" to "123", payu.payments.single().let { it["store_card_token"] to it["ccvv"] })
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(activity).resultCode)
    }

    @Test
    fun upiIdAndBnplPhoneAreVerifiedFromTheSheet() {
        val host = show(CardFragment())
        // Collects every result the listeners report, so the waits can count answers.
        val results = ArrayList<VerificationResult>()
        val listener = object : VerificationResultListener { override fun onResult(result: VerificationResult) { results += result } }
        val sheet = LinearLayout(activity).apply { addView(EditText(activity).apply { id = R.id.etPhoneAndUPI; setText("name@okhdfc") }) }
        val upi = UPIOption()
        // name@okhdfc is registered, so the first answer is eligible.
        UpiVerificationListener(host, upi).onClick(sheet, listener)
        waitUntil { results.size == 1 }
        assertTrue(results.last().isEligible)
        // With no view there is nothing to read: the option's vpa becomes empty and the answer is
        // not eligible.
        UpiVerificationListener(host, upi).onClick(null, listener)
        assertEquals("", upi.vpa)
        waitUntil { results.size == 2 }
        assertFalse(results.last().isEligible)
        // The BNPL sheet here has no phone field, and the answer is not eligible, with the message
        // asserted below.
        BnplSubmitListener(host, BnplOption()).onClick(LinearLayout(activity), listener)
        waitUntil { results.size == 3 }
        assertEquals(VerificationResult(false, "This mobile number is not eligible", null), results.last())
        // an answer with no option is reported as not eligible, with its own message
        BnplEligibilityListener(host, listener).eligibilityDetails(ApiResponse(false, null, "Could not verify", arrayListOf()))
        // This answer is checked with no wait, so the listener reports it during the call itself.
        assertEquals(VerificationResult(false, "Could not verify", null), results.last())
    }

    @Test
    fun nfcCardReadFillsNumberAndExpiry() {
        val card = show(CardFragment())
        // the record sits where the card's file locator says: file 4, record 6
        NfcTask(StandInCardTag("4111111111111111", "301231", sfi = 4, record = 6)::transceive, NfcReadCallback(card)).run()
        // NfcTask.run() executes on the test thread, and idle then applies what NfcReadCallback
        // posted to the card fragment. The tag's expiry digits 301231 end up as 12/30.
        idle()
        assertEquals("4111 1111 1111 1111", card.cardNumberText!!.text.toString())
        assertEquals("12/30", card.expiryText!!.text.toString())
    }

    @Test
    fun touchOnTheScreensEndsEditing() {
        // One ACTION_DOWN event at (1, 1) is reused on both screens.
        val down = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 1f, 1f, 0)
        val card = show(CardFragment()).requireView()
        // The CVV field takes focus first, so losing it can be observed.
        val cvv = card.findViewById<EditText>(R.id.etCvv).apply { requestFocus() }
        assertTrue(cvv.hasFocus())
        // Index 0 serves the card screen and 1 the EMI screen. Each returns false, leaving the
        // touch to the views, and drops the focus.
        assertFalse(SwitchTouchListener(0).onTouch(card, down))
        assertFalse(cvv.hasFocus())
        val emi = show(EmiFragment()).requireView()
        // The Pay button is made focusable in touch mode, so it can hold focus before the touch.
        val button = emi.findViewById<View>(R.id.btnEmiPay).apply { isFocusableInTouchMode = true; requestFocus() }
        assertFalse(SwitchTouchListener(1).onTouch(emi, down))
        assertNotEquals(true, button.hasFocus())
    }
}
