/*
 * Runs the checkout activity end to end under Robolectric. PostServiceStandIn answers the SDK's
 * service calls, and PayUBackendStub serves the payment page and records payments. setUp gives
 * merchant mkey two saved cards and a UPI id under token tok, plus a card offer. launch() stores
 * that token only for logged-in runs and builds the activity from a fixed intent plus extras.
 * Loading runs off the main thread, so the steps use idleUntil, which pumps the main looper until
 * a condition holds or 15 seconds pass. Payments are checked by what the stub recorded and by the
 * returned result code and txnStatus.
 */
package com.payu.ui.view.fragments

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.robolectric.RuntimeEnvironment
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.payu.backend.PayUBackendStub
import com.payu.base.models.BnplOption
import com.payu.base.models.EMIOption
import com.payu.base.models.InternalConfig
import com.payu.base.models.NBOptions
import com.payu.base.models.PayUBeneficiaryAccountType
import com.payu.base.models.PayUBeneficiaryDetail
import com.payu.base.models.PayUBeneficiaryVerificationMode
import com.payu.base.models.OfferInfo
import com.payu.base.models.PaymentMode
import com.payu.base.models.PaymentOption
import com.payu.base.models.PaymentType
import com.payu.base.models.SelectedOfferInfo
import com.payu.base.models.SodexoCardOption
import com.payu.base.models.UPIOption
import com.payu.checkoutpro.factory.PaymentHashBuilder
import com.payu.checkoutpro.standin.PostServiceStandIn
import com.payu.checkoutpro.utils.PayuResponseHolder
import com.payu.ui.R
import com.payu.ui.SdkUiInitializer
import com.payu.ui.model.listeners.BottomSheetValidateResultListener
import com.payu.ui.model.listeners.ValidateOfferResultListener
import com.payu.ui.model.utils.Utils
import com.payu.ui.model.widgets.RoundedCornerBottomSheet
import com.payu.ui.view.activities.CheckoutActivity
import com.payu.ui.view.customViews.RewardsSheetFragment
import com.payu.ui.viewmodel.Event
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.nio.file.Files
import java.security.MessageDigest

@RunWith(RobolectricTestRunner::class)
class CheckoutActivityTest {
    private val backend = PostServiceStandIn()
    private val payu = PayUBackendStub(Files.createTempDirectory("payu").toFile()).install()
    /**
     * A getter, so each use asks Robolectric for the current test's application.
     */
    private val context: Context get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        backend.registerDetails("mkey")
        // listed by pgId: BANK2, BANK1, the UPI id
        backend.savedOptions["tok"] = JSONArray((1..2).map { card(it) } + JSONObject().put("pgTitle", "UPI-me@okbank")
            .put("paymentType", "UPI").put("ibiboCode", "UPI").put("pgDetails", "me@okbank").put("pgId", "3"))
        // The offer's only category is CARD; the offer test expects it accepted for pg CC and
        // refused for NB.
        backend.offers["OFF1"] = JSONObject().put("offerKey", "OFF1").put("title", "10% off").put("description", "On cards")
            .put("categories", JSONArray(listOf("CARD")))
        // The offer selections are static, so they are cleared before each test.
        InternalConfig.selectedOfferInfo = null
        InternalConfig.userSelectedOfferInfo = null
    }

    @After
    fun tearDown() {
        backend.close()
        payu.close()
        AdvertisingIdClient.id = null
        PayuResponseHolder.paymentModeList = null
    }

    /**
     * pgId is 3 - i, so card 1 gets 2 and card 2 gets 1. With the UPI id at 3, ordering by pgId
     * gives BANK2, BANK1, UPI, and quick-option position 1 is BANK1.
     */
    private fun card(i: Int) = JSONObject().put("pgTitle", "BANK$i-51234567890123$i").put("paymentType", "CC")
        .put("ibiboCode", "MAST").put("pgDetails", "token$i").put("pgId", "${3 - i}")

    private fun launch(loggedIn: Boolean = true, vararg extras: Pair<String, Any>): CheckoutActivity {
        // Only a logged-in launch stores token tok for the phone, the same key under which setUp
        // filed the saved options.
        if (loggedIn) Utils.storeGlobalVaultUserToken(context, "tok", "9876543210")
        val intent = Intent(context, CheckoutActivity::class.java).putExtra("key", "mkey").putExtra("amount", "100").putExtra("txnid", "t1")
            .putExtra("productInfo", "book").putExtra("firstName", "Asha").putExtra("email", "a@x.in").putExtra("salt", "S")
        // Booleans go in as boolean extras and everything else in its string form.
        extras.forEach { (k, v) -> if (v is Boolean) intent.putExtra(k, v) else intent.putExtra(k, v.toString()) }
        // Returns once either the other options or an error has arrived, so tests of failed
        // fetches also get an activity.
        return Robolectric.buildActivity(CheckoutActivity::class.java, intent).setup().get()
            .also { a -> idleUntil { a.viewModel.otherOptions.value != null || a.viewModel.errorSnackBar.value != null } }
    }

    private fun idleUntil(check: () -> Boolean) {
        val end = System.currentTimeMillis() + 15000
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            // The check runs after each idle pass and before the deadline assertion, so a
            // condition met on the last pass still succeeds. The 20 ms sleep lets background work
            // progress between passes.
            if (check()) return
            assertTrue("timed out", System.currentTimeMillis() < end)
            Thread.sleep(20)
        }
    }

    /**
     * Finds the options fragment by its tag; if it is absent, the cast throws.
     */
    private fun CheckoutActivity.options() = supportFragmentManager.findFragmentByTag("PaymentOptionsFragment") as PaymentOptionsFragment
    /**
     * A list without an adapter counts as 0.
     */
    private fun CheckoutActivity.count(id: Int) = findViewById<RecyclerView>(id).adapter?.itemCount ?: 0
    /**
     * Collects visible TextViews depth first, empty ones included; hidden views are skipped, and
     * shows() only looks for substrings.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> if (view.isShown) listOf(view.text.toString()) else emptyList()
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
    private fun CheckoutActivity.shows(text: String) = texts(window.decorView).any { it.contains(text) }
    /**
     * The nbRecyclerView of whatever fragment is in checkoutContainer; both the bank list and the
     * EMI lists are reached through it.
     */
    private fun CheckoutActivity.list() = supportFragmentManager.findFragmentById(R.id.checkoutContainer)!!.requireView().findViewById<RecyclerView>(R.id.nbRecyclerView)

    /** Net Banking, [bank], Pay: the payment the backend received, once the checkout has finished with its result. */
    private fun CheckoutActivity.payByBank(bank: String): MutableMap<String, String> {
        findViewById<RecyclerView>(R.id.rv_other_options).tap("Net Banking")
        list().tap(bank)
        findViewById<View>(R.id.btnCheckoutPay).performClick()
        idleUntil { isFinishing }
        // single() also fails if the stub recorded no payment or more than one.
        return payu.payments.single()
    }
    /**
     * Pairs the result code with metaData.txnStatus from the JSON response extra; a missing extra
     * makes !! throw.
     */
    private fun CheckoutActivity.result() = shadowOf(this).resultCode to
        JSONObject(shadowOf(this).resultIntent.getStringExtra(CheckoutActivity.EXTRA_RESPONSE)!!).getJSONObject("metaData").getString("txnStatus")

    @Test
    fun aBankPaysWithItsCodeTheSignedPaymentAndTheDeviceIdAndTheMerchantGetsTheResult() {
        // The advertising id set here is what device_info and the device details carry below.
        AdvertisingIdClient.id = "ad-1"
        payu.setTransactionStatus("t1", "success")
        val a = launch(false)
        val sent = a.payByBank("HDFC")
        // The expected hash is SHA-512, in lowercase hex, over the builder's payment_source hash
        // string with the intent's salt S appended. hash is removed so the remaining fields
        // compare as a whole map.
        val signed = PaymentHashBuilder(SdkUiInitializer.apiLayer!!.payUPaymentParams).createHashMap("payment_source")["hashString"] + "S"
        assertEquals(MessageDigest.getInstance("SHA-512").digest(signed.toByteArray()).joinToString("") { "%02x".format(it) }, sent.remove("hash"))
        // The bank shown as HDFC is sent with bankcode HDFB.
        assertEquals(mapOf("key" to "mkey", "txnid" to "t1", "amount" to "100", "productinfo" to "book", "firstname" to "Asha",
            "email" to "a@x.in", "bankcode" to "HDFB", "device_info" to "ad-1"), sent)
        assertEquals(Activity.RESULT_OK to "success", a.result())
        // the start sent the device details and kept the id for the MPIN requests
        assertEquals("ad-1", backend.commands.first { it["command"] == "device_details" }["deviceId"])
        assertEquals("ad-1", InternalConfig.deviceId)
    }

    @Test
    fun aTpvPaymentPostsTheBeneficiaryBlockThatItsHashSigns() {
        // A Net Banking bank with beneficiary details to be verified by net banking; otherParams
        // repeats its code.
        val bank = NBOptions().apply {
            bankName = "Federal"; bankCode = "FDRB"; paymentType = PaymentType.NB; otherParams = hashMapOf<String, Any>("bankCode" to "FDRB")
            beneficiaryDetails = PayUBeneficiaryDetail.Builder().setBeneficiaryName("Asha").setBeneficiaryAccountNumber("123456789012")
                .setBeneficiaryIfsc("FDRL0001234").setBeneficiaryAccountType(PayUBeneficiaryAccountType.SAVINGS)
                .setVerificationMode(PayUBeneficiaryVerificationMode.NET_BANKING).build()
        }
        // The payment-mode list is set before launch so the checkout offers this bank; tearDown
        // clears it.
        PayuResponseHolder.paymentModeList = arrayListOf(PaymentMode().apply { type = PaymentType.NB; name = "Net Banking"; optionDetail = arrayListOf(bank) })
        val sent = launch(false, "tpvAccountNumbers" to "123456789012").payByBank("Federal")
        // The hash string is built for tpv_payment_source with the bank passed in, so the
        // beneficiary block is part of it.
        val signed = PaymentHashBuilder(SdkUiInitializer.apiLayer!!.payUPaymentParams, null, bank).createHashMap("tpv_payment_source")["hashString"]!!
        // The beneficiary details are posted as one JSON object in beneficiarydetail.
        assertEquals("{\"beneficiaryName\":\"Asha\",\"beneficiaryAccountNumber\":\"123456789012\",\"ifscCode\":\"FDRL0001234\"," +
            "\"beneficiaryAccountType\":\"SAVINGS\",\"verificationMode\":\"NET_BANKING\"}", sent["beneficiarydetail"])
        // The signed string ends with six empty fields, that same JSON and a final separator, so
        // the hash covers exactly what was posted.
        assertTrue(signed.endsWith("||||||" + sent["beneficiarydetail"] + "|"))
    }

    /** No UPI app: the UPI entry opens the screen that verifies the UPI ID; a refused one keeps Pay off, a registered one pays. */
    @Test
    fun theUpiEntryVerifiesTheUpiIdAndPaysIt() {
        // Registering again with a block adds closed-loop wallet fields to the merchant details.
        backend.registerDetails("mkey") {
            put("closedLoopWalletPayAvailable", true).put("merchantInfo", JSONObject().put("walletIdentifier", "LAMPWAL"))
        }
        backend.registeredVpas += "asha@okaxis"
        payu.setTransactionStatus("t1", "success")
        val a = launch(false, "walletUrn" to "urn9")
        // the closed-loop wallet's entry has the wallet's name
        assertTrue(a.viewModel.otherOptions.value!!.any { it.name == "LAMPWAL" })
        a.findViewById<RecyclerView>(R.id.rv_other_options).tap("UPI")
        val v = (a.supportFragmentManager.findFragmentById(R.id.checkoutContainer) as CardDetailsFragment).requireView()
        val input = v.findViewById<TextView>(R.id.etDetailsInput)
        val pay = v.findViewById<TextView>(R.id.btnMakePayment)
        // nobody@paytm is not registered, so the message appears and the button stays Verify.
        input.text = "nobody@paytm"
        pay.performClick()
        idleUntil { v.findViewById<TextView>(R.id.tvDetailsMessage).text.toString() == "VPA is not registered" }
        assertEquals("Verify", pay.text.toString())
        // The registered VPA turns the button into Pay now, and a third click pays.
        input.text = "asha@okaxis"
        pay.performClick()
        idleUntil { pay.text.toString() == "Pay now" }
        pay.performClick()
        idleUntil { a.isFinishing }
        // The UPI payment posts bankcode UPI and the verified VPA.
        assertEquals(listOf("UPI", "asha@okaxis"), payu.payments.single().let { listOf(it["bankcode"], it["vpa"]) })
        assertEquals(Activity.RESULT_OK to "success", a.result())
    }

    @Test
    fun aPaymentTheBackendDoesNotTakeEndsTheCheckoutWithItsFailure() {
        // No status is set on the stub for t1 here, and the checkout ends with RESULT_CANCELED and
        // txnStatus failure.
        val a = launch(false)
        // SBI is sent as SBIB.
        assertEquals("SBIB", a.payByBank("SBI")["bankcode"])
        assertEquals(Activity.RESULT_CANCELED to "failure", a.result())
    }

    @Test
    fun anEmiBankOpensItsTenuresWhereEligibilityDecidesAndPayPays() {
        backend.eligiblePhones += "9876543210"
        payu.setTransactionStatus("t1", "success")
        // Each phone launches its own activity. Only the eligible one pays, so payments.single()
        // in the second round still sees exactly one payment.
        for (phone in listOf("9000000000", "9876543210")) {
            val a = launch(false, "phone" to phone)
            a.findViewById<RecyclerView>(R.id.rv_other_options).tap("EMI")
            a.list().tap("Credit card EMI")
            a.list().tap("HDFC")
            val emi = a.supportFragmentManager.findFragmentById(R.id.checkoutContainer)!!.requireView()
            // Once HDFC's tenures show, child 1, the 6 months tenure, is clicked. The total then
            // stays 100.00, so that tenure adds no charge here.
            assertTrue(texts(emi).containsAll(listOf("HDFC", "3 months", "6 months")))
            (emi.findViewById<ViewGroup>(R.id.llEmiTenures).getChildAt(1)).performClick()
            assertTrue("Pay ₹100.00" in texts(emi))
            // the service answers for the payer's phone: an ineligible one gets its error and Pay stays off
            emi.findViewById<View>(R.id.btnCheckEligibility).performClick()
            val pay = emi.findViewById<View>(R.id.btnEmiPay)
            // The ineligible phone stops before paying, and continue moves on to the eligible one.
            if (phone == "9000000000") {
                idleUntil { "Mobile number is not eligible" in texts(emi) }
                assertFalse(pay.isEnabled)
                continue
            }
            idleUntil { emi.findViewById<View>(R.id.btnCheckEligibility).visibility != View.VISIBLE }
            pay.performClick()
            idleUntil { a.isFinishing }
            // HDFC's 6 months tenure is sent as bankcode HDFC6.
            assertEquals("HDFC6" to (Activity.RESULT_OK to "success"), payu.payments.single()["bankcode"] to a.result())
        }
    }

    private fun RecyclerView.clickItem(position: Int) {
        // A RecyclerView has no children until it is measured and laid out. The raw 1000 specs
        // carry size 1000 in UNSPECIFIED mode, and !! fails if the position was not laid out.
        measure(1000, 1000); layout(0, 0, 1000, 1000)
        findViewHolderForAdapterPosition(position)!!.itemView.performClick()
    }

    @Test
    fun l1ShowsQuickOptionsOtherOptionsVaultPhoneAndErrors() {
        // Logged in with a TPV account extra. Two of the three saved options show until View all,
        // which shows all three, including the UPI id me@okbank.
        val a = launch(true, "tpvAccountNumbers" to "XXXX1234")
        idleUntil { a.count(R.id.rv_quick_options) == 2 }
        assertEquals("View all", a.findViewById<TextView>(R.id.tvViewAll).text.toString())
        a.findViewById<View>(R.id.tvViewAll).performClick()
        assertEquals(3, a.count(R.id.rv_quick_options))
        // Measured again so the added row exists before shows() reads the texts.
        a.findViewById<RecyclerView>(R.id.rv_quick_options).measure(1000, 1000)
        assertTrue(a.shows("me@okbank"))
        assertEquals("View less", a.findViewById<TextView>(R.id.tvViewAll).text.toString())
        // Five other options: Cards, UPI, Net Banking, Wallets and EMI.
        assertEquals(5, a.count(R.id.rv_other_options))
        assertEquals(1, a.count(R.id.rvrecommendedoptions)) // the TPV tile replaced the recommended tiles
        assertTrue(a.shows("9876543210") && a.shows("Pay from your registered bank account"))
        // An error event with no message shows the generic snackbar text.
        a.viewModel.errorSnackBar.value = Pair(Event(true), null)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(a.shows("Please try another payment option"))
    }

    @Test
    fun aSavedOptionThatCannotBeReadShowsTheError() {
        // The saved options become one card whose paymentType XX cannot be read, and the error
        // message names that type.
        backend.savedOptions["tok"] = JSONArray(listOf(card(1).put("paymentType", "XX")))
        val a = launch()
        idleUntil { a.viewModel.errorSnackBar.value != null }
        assertTrue(a.viewModel.errorSnackBar.value!!.second!!.contains("XX"))
    }

    @Test
    fun aCardWhoseBinTheServiceKnowsShowsItsTypeIssuerAndFeeAnUnknownOneItsSchemeOnly() {
        // BIN 411111 is known as DC from HDFC Bank, and the DC pair 10.0 and 1.8 is added to the
        // amount: 100 + 10 + 1.8 = 111.80.
        backend.cardBins["411111"] = "DC" to "HDFC Bank"
        backend.convenienceFees["DC"] = 10.0 to 1.8
        val a = launch(false)
        // Position 0 of the other options is Cards.
        a.findViewById<RecyclerView>(R.id.rv_other_options).clickItem(0)
        shadowOf(Looper.getMainLooper()).idle()
        val card = a.supportFragmentManager.findFragmentById(R.id.checkoutContainer)!!.requireView()
        fun text(id: Int) = card.findViewById<TextView>(id).text.toString()
        // Setting the text directly fires the field's text watchers, so the BIN lookup starts
        // without key events.
        card.findViewById<TextView>(R.id.et_add_card).text = "4111111111111111"
        idleUntil { text(R.id.tvBinDetails) == "411111 · VISA · Debit Card · HDFC Bank" }
        assertEquals("Pay ₹111.80", text(R.id.tvCardAmount))
        // 512345 has no entry, so only the scheme shows and no fee is added.
        card.findViewById<TextView>(R.id.et_add_card).text = "5123456789012346"
        // Waiting for the second getBinInfo command makes sure this number's lookup was sent; the
        // extra idle lets its answer reach the views.
        idleUntil { backend.commands.count { it["command"] == "getBinInfo" } == 2 }
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("512345 · MAST" to "Pay ₹100.00", text(R.id.tvBinDetails) to text(R.id.tvCardAmount))
    }

    @Test
    fun unlockTileComesFirstWithoutVaultToken() {
        // Logged out with quick pay and recommended options on, the recommended list leads with
        // the unlock tile.
        val a = launch(false, "quickPayEnabled" to true, "enableREOptions" to true)
        shadowOf(Looper.getMainLooper()).idle()
        idleUntil { a.count(R.id.rvrecommendedoptions) == 5 } // the tile, then UPI, Net Banking, Wallets and EMI
        assertTrue(a.shows("Unlock saved options") && a.shows("UPI"))
    }

    @Test
    fun offerValidatesOnCardShowsBannerAndDialogAndIsRefusedElsewhere() {
        // The user picked OFF1 before checkout; validate is then called directly on the options
        // fragment.
        InternalConfig.userSelectedOfferInfo = SelectedOfferInfo().apply { offerMap = linkedMapOf("OFF1" to OfferInfo("OFF1", "10% off", "")) }
        val a = launch()
        val results = ArrayList<Boolean>()
        val listener = object : ValidateOfferResultListener { override fun onValidateOfferResponse(isValid: Boolean) { results.add(isValid) } }
        // pg CC with BANK1 matches the offer's CARD category. The answer is true, and the banner
        // and a dialog show.
        a.options().validate(PaymentOption().apply { otherParams = hashMapOf<String, Any?>("pg" to "CC"); bankName = "BANK1" }, listener)
        idleUntil { results.isNotEmpty() }
        assertEquals(listOf(true), results)
        assertTrue(a.shows("10% off") && a.shows("On cards"))
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        // pg NB is refused: the answer is false and the message names NB.
        a.options().validate(PaymentOption().apply { otherParams = hashMapOf<String, Any?>("pg" to "NB") }, listener)
        idleUntil { results.size == 2 }
        assertFalse(results[1])
        assertTrue(a.shows("Offer not applicable on NB"))
        // An option without extra parameters validates and is revalidated on remove, as one with them.
        a.options().validate(PaymentOption(), object : BottomSheetValidateResultListener { override fun onValidateResultListener(isValid: Boolean) {} })
        // The remove button acts on the selected option, so a bare PaymentOption is set before the
        // click; afterwards the user's offer selection is null.
        a.viewModel.selectedPaymentOption = PaymentOption()
        a.findViewById<View>(R.id.tvRemoveOfferButton).performClick()
        assertNull(InternalConfig.userSelectedOfferInfo)
    }

    @Test
    fun selectionAndHeaderAmountReachTheViewModel() {
        val a = launch()
        // Waits for the two quick options; position 1 is BANK1 by the pgId order set in setUp.
        idleUntil { a.count(R.id.rv_quick_options) == 2 }
        a.findViewById<RecyclerView>(R.id.rv_quick_options).clickItem(1)
        assertEquals("BANK1", a.viewModel.selectedPaymentMode?.name)
        // The header adds the option's additionalCharge and gstValue to the amount: 100 + 10 + 1.8
        // = 111.80. Passing null returns it to 100.00.
        a.options().updateHeaderAmount(PaymentOption().apply { additionalCharge = 10.0; gstValue = 1.8 })
        assertEquals("Pay ₹111.80", a.findViewById<TextView>(R.id.tvHeaderAmount).text.toString())
        a.options().updateHeaderAmount(null)
        assertEquals("Pay ₹100.00", a.findViewById<TextView>(R.id.tvHeaderAmount).text.toString())
    }

    @Test
    fun manageOpensSavedOptionsAndShowAllOpensSavedCards() {
        val a = launch(false)
        // Three card modes are put into the quick options directly, so the manage screen receives
        // all three as PayUSavedCards.
        a.viewModel.updateQuickOptions(ArrayList((1..3).map { com.payu.base.models.PaymentMode().apply { name = "BANK$it"; type = PaymentType.CARD } }))
        a.findViewById<View>(R.id.ivManageOption).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val manage = a.supportFragmentManager.findFragmentById(R.id.checkoutContainer)
        assertTrue(manage is SavedOptionsFragment)
        assertEquals(3, manage!!.requireArguments().getParcelableArrayList<android.os.Parcelable>("PayUSavedCards")!!.size)
        // Returns to the options screen before the showAllSavedCards flag opens the saved-card
        // screen.
        a.supportFragmentManager.popBackStackImmediate()
        a.viewModel.showAllSavedCards.value = true
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(a.supportFragmentManager.findFragmentById(R.id.checkoutContainer) is SavedCardFragment)
    }

    @Test
    fun vaultLogoutFromSettingsRefetchesQuickPay() {
        val a = launch()
        // Either the settings icon or the two quick options shows that the logged-in screen has
        // loaded.
        idleUntil { a.findViewById<View>(R.id.ivGvSettings).visibility == View.VISIBLE || a.count(R.id.rv_quick_options) == 2 }
        a.findViewById<View>(R.id.ivGvSettings).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val sheet = a.supportFragmentManager.findFragmentByTag("payuBottomSheet") as RoundedCornerBottomSheet
        sheet.requireView().findViewById<View>(R.id.tvGvLogout).performClick()
        // Logout starts a second quick-pay fetch, sent with an empty userToken.
        idleUntil { backend.commands.count { it["command"] == "get_quick_pay_options" } == 2 }
        assertEquals("", backend.commands.last()["userToken"])
        // The fetch yields an empty list rather than an error; the phone settings row hides, and
        // the info link then requests the global vault info sheet.
        idleUntil { a.viewModel.savedOptions.value?.isEmpty() == true }
        assertNull(a.viewModel.errorSnackBar.value)
        assertEquals(View.GONE, a.findViewById<View>(R.id.phonesettinglayout).visibility)
        a.findViewById<View>(R.id.tvGvUnlockSavedOptionsResultInfo).performClick()
        assertEquals(R.layout.global_vault_info_bottomsheet, a.viewModel.showBottomSheet.value?.first)
    }

    @Test
    fun rewardsConsentSkipStoresRefusalConfirmStoresAndAppliesIt() {
        // Logged in with offers and personalised offers on, the rewards consent sheet appears
        // without any tap.
        val a = launch(true, "offerEnabled" to true, "personalisedOffers" to true)
        fun sheet() = a.options().childFragmentManager.findFragmentByTag("PaymentOptionFragment") as RewardsSheetFragment?
        idleUntil { sheet() != null }
        // Skip stores false as the consent and closes the sheet.
        sheet()!!.requireView().findViewById<View>(R.id.btnNegative).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(false, Utils.getUserConsent(context))
        assertNull(sheet())
        // Consent is reset to null and the sheet is raised again through showRewardsConsent, so
        // confirm can be tried on the same activity.
        Utils.storeUserConsent(context, null)
        a.viewModel.showRewardsConsent.value = Event(true)
        shadowOf(Looper.getMainLooper()).idle()
        // Confirm stores true and fetches quick pay again, seen as the second
        // get_quick_pay_options command.
        sheet()!!.requireView().findViewById<View>(R.id.btnPositive).performClick()
        idleUntil { backend.commands.count { it["command"] == "get_quick_pay_options" } == 2 }
        assertEquals(true, Utils.getUserConsent(context))
        assertNull(sheet())
    }

    @Test
    fun theOptionsAreThoseOfTheMerchantsPaymentDetails() {
        val a = launch(false)
        assertEquals(listOf("Cards", "UPI", "Net Banking", "Wallets", "EMI"), a.viewModel.otherOptions.value!!.map { it.name })
        // Cards is dropped, and the option details of the other four entries are destructured in
        // order.
        val (upi, banks, wallets, emi) = a.viewModel.otherOptions.value!!.drop(1).map { it.optionDetail!! }
        assertEquals(listOf("@ybl"), (upi.single() as UPIOption).upiHandles)
        assertEquals(listOf("SBI", "HDFC"), banks.map { it.bankName })
        // The first bank, SBI, carries a charge of 10.0 and a gstPercentageValue of 18.0.
        assertEquals(10.0 to 18.0, banks[0].additionalCharge to banks[0].gstPercentageValue)
        assertEquals("Paytm", wallets.single().bankName)
        // EMI nests three levels: one category holds one bank entry, which holds its two tenures.
        val bank = (emi.single() as EMIOption).optionList!!.single() as EMIOption
        assertTrue(bank.isBankOption && bank.optionList!!.map { it.bankName } == listOf("3 months", "6 months"))
        // The payment details request is sent with var1 set to default.
        assertEquals("default", backend.commands.first { it["command"] == "payment_related_details_for_mobile_sdk" }["var1"])
    }

    @Test
    fun aFailedFetchShowsTheErrorAndNoOptions() {
        backend.paymentDetails.clear()
        val a = launch(false)
        assertTrue(a.shows("Please try another payment option"))
        assertEquals(0, a.count(R.id.rv_other_options))
    }

    @Test
    fun aSodexoCardShowsItsBalanceIsLoadedWhenShortOfTheAmountAndPays() {
        backend.registerDetails("mkey") {
            put("mealCard", JSONArray(listOf(JSONObject().put("bankCode", "SODEXO").put("bankName", "Sodexo")))).put("sodexoAvailable", true).put("sodexoUrn", "urn1")
        }
        backend.walletBalances["urn1"] = "40"
        val a = launch(false)
        // The balance arrives later as the last entry's subtext, so the test waits for it;
        // position 5 is the entry clicked next.
        idleUntil { a.viewModel.otherOptions.value!!.last().l1OptionSubText != null }
        a.findViewById<RecyclerView>(R.id.rv_other_options).clickItem(5)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(a.shows("Balance ₹40"))
        val sheet = (a.options().childFragmentManager.findFragmentByTag("bottomSheetFragment") as RoundedCornerBottomSheet).requireView()
        assertEquals("Sodexo", sheet.findViewById<TextView>(R.id.tvBankName).text.toString())
        // The balance 40 falls short of the amount 100, so the sheet proposes loading 100 - 40 =
        // 60.0.
        assertEquals("60.0", sheet.findViewById<TextView>(R.id.etLoadAmount).text.toString())
        sheet.findViewById<View>(R.id.btnLoadAndPay).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        a.findViewById<View>(R.id.btnCheckoutPay).apply { assertTrue(isShown) }.performClick()
        // The layer's payment option is a SodexoCardOption holding the load amount the sheet
        // proposed.
        val paid = (com.payu.ui.SdkUiInitializer.apiLayer as com.payu.checkoutpro.layers.PayUbizApiLayer).paymentModel?.paymentOption
        assertEquals("60.0", (paid as SodexoCardOption).loadAmount)
        idleUntil { a.isFinishing }
        assertEquals("SODEXO", payu.payments.single()["bankcode"])
    }

    @Test
    fun recommendedTileOpensUpiSheetOrShowsNetworkError() {
        // Logged out with recommended options on. Tile 0 opens a RewardsSheetFragment under the
        // tag PaymentOptionFragment.
        val a = launch(false, "enableREOptions" to true)
        shadowOf(Looper.getMainLooper()).idle()
        val tiles = a.findViewById<RecyclerView>(R.id.rvrecommendedoptions)
        val manager = a.getSystemService(ConnectivityManager::class.java)
        val connectivity = shadowOf(manager)
        // The current network info is kept so it can be restored after null simulates having no
        // connection.
        @Suppress("DEPRECATION") val network = manager.activeNetworkInfo
        connectivity.setActiveNetworkInfo(null)
        tiles.clickItem(0)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(a.shows("No internet connection"))
        connectivity.setActiveNetworkInfo(network)
        tiles.clickItem(0)
        shadowOf(Looper.getMainLooper()).idle()
        val sheet = a.options().childFragmentManager.findFragmentByTag("PaymentOptionFragment") as RewardsSheetFragment
        // The VPA is registered before Verify is pressed, so the sheet reports Verified and
        // Proceed pays.
        backend.registeredVpas += "me@upi"
        sheet.requireView().findViewById<TextView>(R.id.etPhoneAndUPI).text = "me@upi"
        sheet.requireView().findViewById<View>(R.id.btnVerify).performClick()
        idleUntil { sheet.requireView().findViewById<TextView>(R.id.tvVerifyResult).text.toString() == "Verified" }
        payu.setTransactionStatus("t1", "success")
        sheet.requireView().findViewById<View>(R.id.btnProceed).performClick()
        idleUntil { a.isFinishing }
        assertEquals(listOf("UPI", "me@upi"), payu.payments.single().let { listOf(it["bankcode"], it["vpa"]) })
        assertEquals(Activity.RESULT_OK to "success", a.result())
    }

    @Test
    fun bnplTileSheetGetsTheListedModesTextAndVerifiesThePhone() {
        backend.eligiblePhones += "9876543210"
        // A single BNPL option, LazyPay, under a mode whose l1OptionSubText becomes the sheet's
        // subtitle.
        val lazyPay = BnplOption().apply { bankName = "LazyPay"; bankCode = "LAZYPAY"; paymentType = PaymentType.BNPL; imageURL = "lazypay.png" }
        PayuResponseHolder.paymentModeList = arrayListOf(PaymentMode().apply {
            type = PaymentType.BNPL; name = "Pay Later"; l1OptionSubText = "Pay in 15 days"; optionDetail = arrayListOf(lazyPay)
        })
        // The static list is cleared in finally right after launch, also when launch fails.
        val a = try { launch(false, "enableREOptions" to true) } finally { PayuResponseHolder.paymentModeList = null }
        shadowOf(Looper.getMainLooper()).idle()
        a.findViewById<RecyclerView>(R.id.rvrecommendedoptions).clickItem(0)
        shadowOf(Looper.getMainLooper()).idle()
        val sheet = (a.options().childFragmentManager.findFragmentByTag("PaymentOptionFragment") as RewardsSheetFragment).requireView()
        assertEquals("Pay in 15 days", sheet.findViewById<TextView>(R.id.tvSheetSubtitle).text.toString())
        // This phone was made eligible, so verification succeeds and Proceed pays with bankcode
        // LAZYPAY.
        sheet.findViewById<TextView>(R.id.etPhoneAndUPI).text = "9876543210"
        sheet.findViewById<View>(R.id.btnVerify).performClick()
        idleUntil { sheet.findViewById<TextView>(R.id.tvVerifyResult).text.toString() == "Verified" }
        sheet.findViewById<View>(R.id.btnProceed).performClick()
        idleUntil { a.isFinishing }
        assertEquals("LAZYPAY", payu.payments.single()["bankcode"])
    }
}
