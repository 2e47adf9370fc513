package com.payu.ui.view.fragments

import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.payu.backend.PayUBackendStub
import com.payu.base.models.EMIOption
import com.payu.base.models.InternalConfig
import com.payu.base.models.OfferInfo
import com.payu.base.models.OlwPaymentOption
import com.payu.base.models.PaymentMode
import com.payu.base.models.PaymentOption
import com.payu.base.models.PaymentType
import com.payu.base.models.SelectedOfferInfo
import com.payu.base.models.UPIOption
import com.payu.checkoutpro.layers.PayUbizApiLayer
import com.payu.checkoutpro.standin.PostServiceStandIn
import com.payu.checkoutpro.utils.PayuResponseHolder
import com.payu.ui.R
import com.payu.ui.SdkUiInitializer
import com.payu.ui.model.utils.Utils
import com.payu.ui.model.widgets.RoundedCornerBottomSheet
import com.payu.ui.view.activities.CheckoutActivity
import com.payu.ui.view.fragments.wallet.WalletDetailsSheet
import com.payu.ui.view.fragments.wallet.WalletMPinFragment
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.android.controller.ActivityController
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.nio.file.Files
import org.robolectric.shadows.ShadowDialog

/** The bank-list screen as the checkout activity loads it: lists, selection, fees, add-new, offers, EMI and login. */
@RunWith(RobolectricTestRunner::class)
class NetBankingFragmentTest {
    /**
     * Answers from maps that each test fills, and keeps every received command in commands for the
     * assertions.
     */
    private val standIn = PostServiceStandIn()
    private val payu = PayUBackendStub(Files.createTempDirectory("payu").toFile()).install()
    private lateinit var activity: CheckoutActivity
    private lateinit var controller: ActivityController<CheckoutActivity>

    /**
     * Static fields outlive a single test in the same JVM, so each one a test may set is cleared
     * here.
     */
    @After
    fun tearDown() {
        standIn.close()
        payu.close()
        AdvertisingIdClient.id = null
        PayuResponseHolder.paymentModeList = null
        InternalConfig.selectedOfferInfo = null
        InternalConfig.userSelectedOfferInfo = null
        InternalConfig.noCostEmi = null
    }

    /**
     * Runs everything queued on the paused main looper, so posted UI work is finished before the
     * next assertion.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Polls for up to 5000 ms, sleeping 20 ms and draining the main looper between checks; the
     * final assertTrue fails the test if the check never held.
     */
    private fun waitFor(check: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (!check() && System.currentTimeMillis() < end) { Thread.sleep(20); idle() }
        assertTrue(check())
    }

    /**
     * Publishes the modes before the activity is built. The extras lambda runs on the intent after
     * key, txnid, amount 1000 and phone are put. The controller is kept so a test can recreate the
     * activity.
     */
    private fun start(vararg modes: PaymentMode, extras: Intent.() -> Unit = {}): CheckoutActivity {
        PayuResponseHolder.paymentModeList = arrayListOf(*modes)
        val intent = Intent(org.robolectric.RuntimeEnvironment.getApplication(), CheckoutActivity::class.java)
            .putExtra("key", "mkey").putExtra("txnid", "t1").putExtra("amount", "1000").putExtra("phone", "9876543210").apply(extras)
        controller = Robolectric.buildActivity(CheckoutActivity::class.java, intent).setup()
        activity = controller.get()
        return activity
    }

    /**
     * Fills the given option, or a plain PaymentOption, with name, code and type; otherParams gets
     * bankCode and the type's name as pg. Passing o lets callers use UPIOption, EMIOption or
     * OlwPaymentOption.
     */
    private fun option(name: String, code: String, type: PaymentType = PaymentType.NB, o: PaymentOption = PaymentOption()) =
        o.apply { bankName = name; bankCode = code; paymentType = type; otherParams = hashMapOf<String, Any>("bankCode" to code, "pg" to type.name) }

    private fun mode(type: PaymentType, banks: ArrayList<PaymentOption>) = PaymentMode().apply { this.type = type; name = type.name; optionDetail = banks }

    /** Starts the checkout with one mode of the type and taps it among the other payment options. */
    private fun open(type: PaymentType, banks: ArrayList<PaymentOption>, extras: Intent.() -> Unit = {}): Fragment {
        start(mode(type, banks), extras = extras)
        // The single mode passed to start is the first row of the other options.
        activity.findViewById<RecyclerView>(R.id.rv_other_options).holders().first().itemView.performClick()
        idle()
        return activity.supportFragmentManager.findFragmentById(R.id.checkoutContainer)!!
    }

    /** A list opened with the arguments no tap of the program passes (offers, the login row). */
    private fun load(type: PaymentType, banks: ArrayList<PaymentOption>, args: Bundle.() -> Unit): Fragment {
        // The arguments go under allBanksList and paymentType, followed by any the test adds, such
        // as showLoginView, offersList or isSkuOffer.
        val fragment = NetBankingFragment().apply {
            arguments = Bundle().apply { putParcelableArrayList("allBanksList", banks); putSerializable("paymentType", type); args() }
        }
        // Loaded through the view model into the checkout container; the timer test later pops
        // back to such a list after loading another.
        activity.viewModel.loadFragment(fragment, "NetBankingFragment", type)
        idle()
        return fragment
    }

    private fun list(f: Fragment) = f.requireView().findViewById<RecyclerView>(R.id.nbRecyclerView)
    private fun holders(f: Fragment) = list(f).holders()

    /**
     * A row with no tvName, such as the search box, is reported as "[search]".
     */
    private fun rows(f: Fragment) = holders(f).map { h ->
        h.itemView.findViewById<TextView?>(R.id.tvName)?.text?.toString() ?: "[search]"
    }

    /**
     * Secondary text of the named row, used for a wallet balance and for the login timer.
     */
    private fun subText(f: Fragment, name: String) =
        holders(f).first { it.itemView.findViewById<TextView?>(R.id.tvName)?.text == name }.itemView.findViewById<TextView>(R.id.tvSubText).text.toString()

    private fun click(f: Fragment, name: String) = list(f).tap(name)

    private fun snackbarText() = activity.findViewById<TextView>(com.google.android.material.R.id.snackbar_text)?.text?.toString()

    /**
     * Five NB banks; in the list, SBI and HDFC come out as top banks and the other three under All
     * Banks.
     */
    private fun banks() = arrayListOf(option("SBI", "SBIB"), option("HDFC", "HDFB"), option("Canara", "CNRB"), option("Yes", "YESB"), option("Indus", "INDB"))

    @Test
    fun bankListShowsTopBanksSearchAndFilters() {
        val f = open(PaymentType.NB, banks())
        assertEquals("L2 NB", activity.viewModel.paymentLevelText.value)
        // Order: the search box, the two top banks, the All Banks header, then the rest as given.
        assertEquals(listOf("[search]", "SBI", "HDFC", "All Banks", "Canara", "Yes", "Indus"), rows(f))
        // The All Banks header carries a left drawable.
        assertNotNull(holders(f)[3].itemView.findViewById<TextView>(R.id.tvName).compoundDrawables[0])
        holders(f)[0].itemView.findViewById<EditText>(R.id.search_src_text).setText("ind")
        // The filter applies later, so the test waits; "ind" leaves only Indus under the header.
        waitFor { rows(f).takeLast(2) == listOf("All Banks", "Indus") }
    }

    @Test
    fun selectingABankSelectsItWithItsChargesInTheTotalAndUnselectingClearsTheSelection() {
        // Canara's 10.0 charge with 18% tax adds 10.0 + 1.8, so the total is 1011.8.
        val f = open(PaymentType.NB, banks().onEach { if (it.bankName == "Canara") { it.additionalCharge = 10.0; it.gstPercentageValue = 18.0 } })
        click(f, "Canara")
        assertEquals(1011.8, activity.viewModel.totalAmount.value!!, 1e-9)
        assertEquals("Canara", activity.viewModel.selectedPaymentOption?.bankName)
        assertTrue(InternalConfig.isPaymentOptionSelected)
        // A second tap on the selected bank clears the selection and the global selected flag.
        click(f, "Canara")
        assertNull(activity.viewModel.selectedPaymentOption)
        assertEquals(false, InternalConfig.isPaymentOptionSelected)
    }

    @Test
    fun twidOrOlamBankTogglesTheSkuSheetOtherBanksDoNot() {
        // With a valid offer in place, SBI leaves showSkuDetails unset while Twid and Olam set it
        // to true.
        InternalConfig.selectedOfferInfo = SelectedOfferInfo().apply { isValid = true }
        val f = open(PaymentType.NB, arrayListOf(option("SBI", "SBIB"), option("Twid", "TWID"), option("Olam", "OLAM")))
        click(f, "SBI")
        assertNull(activity.viewModel.showSkuDetails.value)
        click(f, "Twid")
        assertEquals(true, activity.viewModel.showSkuDetails.value)
        // Reset to false so that the true read after the Olam tap is shown to come from Olam.
        activity.viewModel.showSkuDetails.value = false
        click(f, "Olam")
        assertEquals(true, activity.viewModel.showSkuDetails.value)
    }

    @Test
    fun upiPreAuthItemShowsTheOtmSheetWhosePrivacyLinkAndProceedWork() {
        val f = open(PaymentType.UPI, arrayListOf(option("PhonePe", "INTENT", PaymentType.UPI, UPIOption()))) {
            // Marks the payment as pre-auth, so tapping the UPI app shows the OTM sheet in the
            // list's child fragment manager.
            putExtra("siParams", hashMapOf<String, Any?>("isPreAuthTxn" to true))
        }
        click(f, "PhonePe")
        val sheet = f.childFragmentManager.fragments.single() as RoundedCornerBottomSheet
        sheet.requireView().findViewById<android.view.View>(R.id.tvOtmPrivacyPolicy).performClick()
        // The privacy link starts a VIEW intent.
        assertEquals(Intent.ACTION_VIEW, shadowOf(activity).nextStartedActivity.action)
        sheet.requireView().findViewById<android.view.View>(R.id.btnOtmProceed).performClick()
        idle()
        // Proceed sets the picked option on the API layer and dismisses the sheet; the checkout
        // then finishes.
        assertEquals("PhonePe", (SdkUiInitializer.apiLayer as PayUbizApiLayer).paymentModel!!.paymentOption!!.bankName)
        assertTrue(f.childFragmentManager.fragments.isEmpty())
        waitFor { activity.isFinishing }
    }

    @Test
    fun walletItemFetchesTheBalanceWhenLoggedInElseAsksForLoginAndItsMPinPays() {
        // Becomes the deviceId inside the verify_mpin command.
        AdvertisingIdClient.id = "ad-2"
        val f = open(PaymentType.OLW, arrayListOf(option("Paywallet", "PWLT", PaymentType.OLW, OlwPaymentOption().apply { category = "CLW" }))) {
            putExtra("productInfo", "book").putExtra("firstName", "Asha").putExtra("email", "a@x.in")
        }
        click(f, "Paywallet")
        // No vault token is stored yet, so the tap asks for login with the global vault info
        // sheet.
        assertEquals(R.layout.global_vault_info_bottomsheet, activity.viewModel.showBottomSheet.value!!.first)
        Utils.storeGlobalVaultUserToken(activity, "token", "9876543210")
        standIn.walletBalances["9876543210"] = "250.0"
        standIn.mPinSet += "9876543210"
        click(f, "Paywallet")
        click(f, "Paywallet")
        // Both the fetched balance on the row and the wallet details sheet must appear.
        waitFor { subText(f, "Paywallet") == "Balance ₹250.0" && activity.viewModel.bottomSheetContent.value is WalletDetailsSheet }
        idle()
        activity.viewModel.bottomSheetContent.value!!.requireView().findViewById<android.view.View>(R.id.btnAction).performClick()
        idle()
        // its MPIN is set: the MPIN is asked for (with the device id) before it pays
        val mPin = (activity.viewModel.bottomSheetContent.value as WalletMPinFragment).requireView()
        mPin.findViewById<EditText>(R.id.etNumberField).setText("123456")
        // Marks t1 as successful on the stub, so the checkout ends with RESULT_OK.
        payu.setTransactionStatus("t1", "success")
        mPin.findViewById<android.view.View>(R.id.btnAction).performClick()
        waitFor { activity.isFinishing }
        assertEquals("PWLT", payu.payments.single()["bankcode"])
        // The var3 of the MPIN check is JSON whose deviceId is the advertising id.
        assertEquals("ad-2", JSONObject(standIn.commands.single { it["command"] == "verify_mpin" }["var3"]!!)["deviceId"])
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(activity).resultCode)
    }

    @Test
    fun aBankTheServiceChargesShowsItsFeeAndTaxAnotherTheBareAmount() {
        // The service's fee for Canara: 1000 + 20.0 + 3.6 = 1023.6.
        standIn.convenienceFees["CNRB"] = 20.0 to 3.6
        val f = open(PaymentType.NB, banks())
        click(f, "Canara")
        waitFor { activity.viewModel.totalAmount.value == 1023.6 }
        click(f, "Canara")
        click(f, "Yes")
        // Waits for the fee answer for Yes before reading the total, which is back to 1000.0.
        waitFor { activity.viewModel.feeDetailsOption.value?.bankName == "Yes" }
        assertEquals(1000.0, activity.viewModel.totalAmount.value!!, 1e-9)
        // Each fee request carries JSON in var1; one is sent per pick, first for CNRB and then for
        // YESB.
        val sent = standIn.commands.filter { it["command"] == "get_vas_convenience_fee" }.map { JSONObject(it["var1"]!!) }
        assertEquals(listOf("CNRB", "YESB"), sent.map { it.getJSONArray("variableDynamicAttributes").getJSONObject(0).getString("ibiboCode") })
        // Every request names the merchant key, the base amount of 1000.0 and isSITxn false.
        assertTrue(sent.all { it.getString("merchantKey") == "mkey" && it.getDouble("amount") == 1000.0 && !it.getBoolean("isSITxn") })
    }

    /** UPI and TEZOMNI, no intent apps: the screen takes either; a phone number the service finds eligible pays with TEZOMNI. */
    @Test
    fun upiOrPhoneWithoutIntentAppsPaysAnEligiblePhoneWithTezOmni() {
        // Only this phone is eligible for TEZOMNI.
        standIn.eligiblePhones += "9123456789"
        val v = (open(PaymentType.UPI, arrayListOf(option("UPI", "UPI", PaymentType.UPI, UPIOption()), option("Tez", "TEZOMNI", PaymentType.UPI, UPIOption())))
            as CardDetailsFragment).requireView()
        val pay = v.findViewById<TextView>(R.id.btnMakePayment)
        v.findViewById<EditText>(R.id.etDetailsInput).setText("9123456789")
        pay.performClick()
        // The first tap checks the phone; once it is eligible the button reads Pay now, and a
        // second tap pays.
        waitFor { pay.text == "Pay now" }
        pay.performClick()
        waitFor { activity.isFinishing }
        // Paid with TEZOMNI and with no VPA posted.
        assertEquals(listOf("TEZOMNI", null), payu.payments.single().let { listOf(it["bankcode"], it["vpa"]) })
    }

    @Test
    fun addNewWithoutCollectOptionAsksForAnotherPayment() {
        val f = open(PaymentType.NB, banks()) as NetBankingFragment
        // With no collect option in the list, add-new shows the snackbar asking for another
        // payment option.
        f.addNewCard()
        idle()
        assertEquals("Please try another payment option", snackbarText())
    }

    @Test
    fun offerRowRemovesTheOffer() {
        // The same object sits in both fields, so the list shows the Offer applied row.
        InternalConfig.selectedOfferInfo = SelectedOfferInfo()
        InternalConfig.userSelectedOfferInfo = InternalConfig.selectedOfferInfo
        val f = open(PaymentType.NB, banks())
        assertTrue("Offer applied" in rows(f))
        // Tapping the row removes the user's offer, clears offerSelected and drops the row.
        click(f, "Offer applied")
        assertNull(InternalConfig.userSelectedOfferInfo)
        assertEquals(false, activity.viewModel.offerSelected.value)
        assertFalse("Offer applied" in rows(f))
    }

    /** A stored vault user's list shows the login row; a pick waits under the progress dialog, then shows the offer's answer; logout drops the row. */
    @Test
    fun aPickWaitsUnderTheLoaderThenShowsTheOffersAnswerAndLogoutDropsTheLoginRow() {
        Utils.storeGlobalVaultUserToken(org.robolectric.RuntimeEnvironment.getApplication(), "token", "9876543210")
        // An empty saved-options answer for the stored token.
        standIn.savedOptions["token"] = org.json.JSONArray()
        InternalConfig.userSelectedOfferInfo = SelectedOfferInfo().apply { offerMap = linkedMapOf("OFF1" to OfferInfo("OFF1", "5% off", "")) }
        standIn.offers["OFF1"] = org.json.JSONObject().put("offerKey", "OFF1").put("title", "5% off").put("categories", org.json.JSONArray(listOf("NB")))
        start()
        // The stored token logs in on start, and the list is loaded only after that.
        waitFor { activity.viewModel.loginStateChanged.value == true }
        val f = load(PaymentType.NB, banks()) { putBoolean("showLoginView", true) }
        assertTrue("9876543210" in rows(f))
        holders(f).first { it.itemView.findViewById<TextView?>(R.id.tvName)?.text == "SBI" }.itemView.performClick()
        // The pick shows a progress dialog while the offer is validated.
        val loader = ShadowDialog.getLatestDialog()
        assertTrue(loader.isShowing)
        waitFor { activity.viewModel.offerSelected.value == true && activity.viewModel.feeDetailsOption.value != null }
        assertFalse(loader.isShowing)
        assertEquals("SBIB", standIn.commands.last { it["command"] == "validate_offer_details" }["bankCode"])
        // The loader is closed, so this latest showing dialog is a different one, opened after the
        // answer.
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        standIn.offers.clear()
        click(f, "Canara")
        waitFor { snackbarText() == "Offer not applicable on NB" }
        // Tapping the login row opens the vault sheet, whose logout removes the row.
        click(f, "9876543210")
        (activity.supportFragmentManager.findFragmentByTag("payuBottomSheet") as RoundedCornerBottomSheet).requireView()
            .findViewById<android.view.View>(R.id.tvGvLogout).performClick()
        idle()
        assertFalse("9876543210" in rows(f))
    }

    /** The login timer reaches the login row shown after a second login, and after the list is shown again from the back stack. */
    @Test
    fun theLoginTimerReachesTheRowShownAfterASecondLoginAndAfterTheListComesBack() {
        Utils.storeGlobalVaultUserToken(org.robolectric.RuntimeEnvironment.getApplication(), "token", "9876543210")
        standIn.savedOptions["token"] = org.json.JSONArray()
        start()
        waitFor { activity.viewModel.loginStateChanged.value == true }
        val f = load(PaymentType.NB, banks()) { putBoolean("showLoginView", true) }
        // A second login after the list is shown; the timer must still reach the login row.
        activity.viewModel.loginStateChanged.value = true
        activity.viewModel.gvTimerText.value = "04:59"
        idle()
        assertEquals("04:59", subText(f, "9876543210"))
        // Stacks a second list over f and then pops back, so f's view is built again.
        load(PaymentType.NB, banks()) {}
        activity.supportFragmentManager.popBackStackImmediate()
        idle()
        activity.viewModel.gvTimerText.value = "04:58"
        idle()
        // The timer text reaches the rebuilt row of the same fragment.
        assertEquals("04:58", subText(f, "9876543210"))
    }

    @Test
    fun aTpvPaymentListsTheBanksAsGiven() {
        // With a TPV account no top banks are picked out: All Banks comes first, then the banks as
        // given.
        val f = open(PaymentType.NB, banks()) { putExtra("tpvAccountNumbers", "XXXX1234") }
        assertEquals(listOf("All Banks", "SBI", "HDFC", "Canara", "Yes", "Indus"), rows(f).takeLast(6))
    }

    @Test
    fun anEmptyListShowsItsEmptyStateOnce() {
        assertEquals(listOf("No options available"), rows(open(PaymentType.NB, arrayListOf())))
    }

    @Test
    fun aRecreatedCheckoutKeepsTheOpenListAndOpensItNoSecondTime() {
        open(PaymentType.NB, banks())
        val entries = activity.supportFragmentManager.backStackEntryCount
        // Recreation restores the open list; the unchanged back stack count shows it was not
        // opened a second time.
        activity = controller.recreate().get()
        idle()
        assertEquals(entries, activity.supportFragmentManager.backStackEntryCount)
        assertTrue(activity.supportFragmentManager.findFragmentById(R.id.checkoutContainer) is NetBankingFragment)
    }

    @Test
    fun skuOfferRowOpensTheSkuSheet() {
        start()
        val f = load(PaymentType.NB, arrayListOf()) {
            // An offers list with isSkuOffer set; the level then reads L3 NB.
            putParcelableArrayList("offersList", arrayListOf(option("Sku offer", "SKU1"))); putBoolean("isSkuOffer", true)
        }
        assertEquals("L3 NB", activity.viewModel.paymentLevelText.value)
        click(f, "Sku offer")
        assertEquals(true, activity.viewModel.showSkuDetails.value)
    }

    @Test
    fun emiKindOpensItsBanksAndBankPlanGoesToPaymentWithNoCostFlags() {
        // HDFC3 is the plan's code, so the no-cost flag shows on the bank and the kind above it.
        InternalConfig.noCostEmi = arrayListOf("HDFC3")
        val plan = option("HDFC 3 months", "HDFC3", PaymentType.EMI, EMIOption()) as EMIOption
        val bank = option("HDFC", "HDFC", PaymentType.EMI, EMIOption().apply { isBankOption = true; optionList = arrayListOf(plan) }) as EMIOption
        val kind = option("Credit card EMI", "CC", PaymentType.EMI, EMIOption().apply { optionList = arrayListOf(bank) }) as EMIOption
        val f = open(PaymentType.EMI, arrayListOf(kind))
        assertTrue(kind.noCostEmi && bank.noCostEmi)
        // The kind opens a third-level screen of its banks, and tapping a bank there sets that
        // bank as the payment option.
        click(f, "Credit card EMI")
        val banksScreen = activity.supportFragmentManager.findFragmentById(R.id.checkoutContainer)!!
        assertEquals("L3 EMI", activity.viewModel.paymentLevelText.value)
        click(banksScreen, "HDFC")
        assertEquals(bank.bankName, (SdkUiInitializer.apiLayer as PayUbizApiLayer).paymentModel!!.paymentOption!!.bankName)
    }
}
