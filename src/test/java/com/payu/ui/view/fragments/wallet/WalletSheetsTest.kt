/*
 * Robolectric tests of the closed-loop wallet sheets: top-up details, MPIN entry, MPIN setup with
 * OTP, and the status sheet. Each test uses one lazily launched CheckoutActivity and shows sheets
 * by setting the view model's bottomSheetContent. A PayUBackendStub installed at construction, and
 * a PostServiceStandIn where a test opens one, answer the network calls. paid reads the option
 * held by the api layer's payment model, which is how a test sees that a payment started. settle
 * then waits for the activity to finish before closing the backend.
 */
package com.payu.ui.view.fragments.wallet

import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.payu.backend.PayUBackendStub
import com.payu.base.models.MPinAction
import com.payu.base.models.OlwPaymentOption
import com.payu.base.models.PaymentType
import com.payu.checkoutpro.layers.PayUbizApiLayer
import com.payu.checkoutpro.standin.PostServiceStandIn
import com.payu.ui.R
import com.payu.ui.SdkUiInitializer
import com.payu.ui.model.models.EnterMPinData
import com.payu.ui.model.models.SetMPinData
import com.payu.ui.model.models.SimpleStatusBottomSheetData
import com.payu.ui.model.utils.Utils
import com.payu.ui.view.activities.CheckoutActivity
import com.payu.ui.view.fragments.idle
import com.payu.ui.view.fragments.launchCheckout
import com.payu.ui.view.fragments.waitUntil
import com.payu.ui.viewmodel.TopUpAmountCallback
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import android.os.Looper
import java.nio.file.Files
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class WalletSheetsTest {
    /**
     * Built on first use, after the field initializers have run, so the backend below is installed
     * before the activity launches.
     */
    private val activity: CheckoutActivity by lazy { launchCheckout() }
    private val vm get() = activity.viewModel
    /**
     * A balance of 100 against the order amount of 500 leaves 400 to top up, the figure several
     * assertions expect.
     */
    private val option = OlwPaymentOption().apply {
        bankName = "Sodexo"; paymentType = PaymentType.CLOSED_LOOP_WALLET; category = "CLW"; balance = "100"; otherParams = hashMapOf("bankCode" to "SDX")
    }
    /**
     * Null until a payment model exists; the cast throws if apiLayer is another layer type.
     */
    private val paid get() = (SdkUiInitializer.apiLayer as PayUbizApiLayer).paymentModel?.paymentOption
    /**
     * JUnit makes a new instance for each test, so each test gets its own temporary directory.
     */
    private val payu = PayUBackendStub(Files.createTempDirectory("payu").toFile()).install()

    /** A payment started goes on to its page and its result, which closes the checkout. */
    @After
    fun settle() {
        // Only a started payment is waited for; otherwise the activity may never finish and
        // waitUntil would time out after 10 seconds.
        if (paid != null) waitUntil { activity.isFinishing }
        payu.close()
    }

    private fun show(sheet: androidx.fragment.app.DialogFragment): View {
        // Setting the value lets the activity react, and idle runs the fragment transaction, so
        // requireView does not throw.
        vm.bottomSheetContent.value = sheet
        idle()
        return sheet.requireView()
    }

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()
    private fun View.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)
    private fun View.click(id: Int) = findViewById<View>(id).performClick()
    private fun View.enabled(id: Int) = findViewById<View>(id).isEnabled
    /**
     * INVISIBLE and GONE both count as not shown.
     */
    private fun View.shown(id: Int) = findViewById<View>(id).visibility == View.VISIBLE

    @Test
    fun walletDetailsTopUpAndProceed() = PostServiceStandIn().use { service ->
        Utils.storeGlobalVaultUserToken(vm.application, "ut", "9876543210")
        vm.openTopUp(option)
        idle()
        val v = vm.bottomSheetContent.value!!.requireView()
        // ₹400 is 500 minus the balance of 100, filled in as the suggested top-up.
        assertEquals(listOf("Sodexo", "₹100", "₹400"), listOf(v.text(R.id.tvWalletName), v.text(R.id.tvBalanceAmount), v.text(R.id.etTopUpAmount)))
        assertTrue(v.shown(R.id.tvBalanceWarning) && v.enabled(R.id.btnAction) && !v.shown(R.id.llEnterMPinContainer))
        v.click(R.id.tvTopUp3)
        // The expected values show the chips add to the amount: 400 + 1000 = 1,400, and later 3 +
        // 2000 = 2,003.
        assertEquals("₹1,400", v.text(R.id.etTopUpAmount))
        v.type(R.id.etTopUpAmount, "3")
        assertEquals("₹3", v.text(R.id.etTopUpAmount))
        // ₹3 is under the 400 still needed, so the action stays off.
        assertFalse(v.enabled(R.id.btnAction))
        v.click(R.id.tvTopUp4)
        v.click(R.id.btnAction)
        // no MPIN yet: the set-MPIN sheet opens with the whole amount, grouping comma and all
        assertEquals("2003.0", option.loadAmount)
        idle()
        // single() throws if zero sheets or more than one are in the fragment manager.
        val setup = activity.supportFragmentManager.fragments.filterIsInstance<MPinSetupBottomSheetFragment>().single()
        assertEquals(MPinAction.SET to "Set MPIN for Sodexo", setup.setMPinData!!.setMPinAction to setup.requireView().text(R.id.tvHeader))
        // resend: the send-OTP request reaches the service, and resend waits out its timer
        setup.requireView().click(R.id.tvReAction); idle()
        waitUntil { service.commands.any { it["command"] == "send_otp" } }
        // var3 holds the request's JSON body, with the mobile number stored at the start of the
        // test.
        assertTrue(service.commands.last()["var3"]!!.contains("\"customerMobile\":\"9876543210\""))
        assertEquals("Resend OTP in 30 sec", setup.requireView().text(R.id.tvReAction))
        assertFalse(setup.requireView().enabled(R.id.tvReAction))
        // Moves the looper clock 31 s, one past the 30-second resend timer, so its final tick
        // runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31))
        assertEquals("Resend OTP", setup.requireView().text(R.id.tvReAction))
        assertTrue(setup.requireView().enabled(R.id.tvReAction))
        // with an MPIN set, Proceed asks for it before paying
        option.setMPinSet(true)
        v.click(R.id.btnAction)
        assertTrue(vm.bottomSheetContent.value is WalletMPinFragment)
    }

    @Test
    fun enterMPinVerifiesResetsAndGoesBack() = PostServiceStandIn().use {
        // The service treats this mobile number as one that already has an MPIN.
        it.mPinSet += "9876543210"
        // The back button clears this selection, which the end of the test checks.
        vm.selectedPaymentOption = option
        val data = EnterMPinData(option, "Sodexo", 100.0, 400.0, showTopUpAmountConfirmation = true, showSecondaryButton = true,
            mPinLength = 4, reActionText = "Reset MPIN", actionText = "Proceed")
        val v = show(WalletMPinFragment().apply { enterMPinData = data })
        assertEquals("₹400", v.text(R.id.tvTopupAmount))
        // Proceed stays off until the MPIN field holds mPinLength (4) digits.
        assertFalse(v.enabled(R.id.btnAction))
        v.type(R.id.etNumberField, "1234")
        assertTrue(v.enabled(R.id.btnAction))

        // no mobile number known: progress, then the service's error and Proceed off
        v.click(R.id.btnAction)
        assertTrue(v.shown(R.id.llProgressScreen) && !v.shown(R.id.clMainContainer))
        // loadingState turns false only after the answer comes back from the worker thread.
        waitUntil { vm.loadingState.value == false }
        assertEquals("missing customerMobile", v.text(R.id.etError))
        assertTrue(v.shown(R.id.etError) && !v.enabled(R.id.btnAction))

        // reset: the MPIN setup sheet (forgot) is posted to the view model
        v.click(R.id.tvReAction)
        // The reset sheet goes to bottomSheetLiveData, not to bottomSheetContent where the entry
        // sheet was shown.
        val setup = vm.bottomSheetLiveData.value as MPinSetupBottomSheetFragment
        assertEquals(listOf("Reset MPIN for Sodexo", "FORGOT"), listOf(setup.setMPinData!!.bankName, setup.setMPinData!!.setMPinAction.name))
        idle(); setup.requireView().click(R.id.ivCloseIcon); idle()

        // With the mobile number now stored, the retry succeeds and the payment starts with the
        // entered MPIN and an issued token.
        Utils.storeGlobalVaultUserToken(vm.application, "ut", "9876543210")
        v.type(R.id.etNumberField, "1234")
        v.click(R.id.btnAction)
        waitUntil { paid === option }
        assertEquals("1234", option.mPin)
        assertNotNull(option.token)

        // back: selection cleared, sheet gone
        val back = WalletMPinFragment().apply { enterMPinData = data }
        show(back).click(R.id.btnSecondaryAction); idle()
        assertFalse(back.isAdded)
        assertEquals(null, vm.selectedPaymentOption)
    }

    @Test
    fun setMPinWithOtpValidatesAndSubmits() = PostServiceStandIn().use {
        // The service reports a balance of 100 for this number.
        it.walletBalances["9876543210"] = "100"
        fun data(action: MPinAction, mobile: String) = SetMPinData("Set MPIN for Sodexo", 100.0, mobileNumber = mobile, otpLength = 6, mPinLength = 4,
            reActionText = "Resend OTP", actionText = "Submit", mPinAction = action, paymentOption = option, topUpAmountCallback = TopUpAmountCallback(100.0, vm, option))
        val sheet = MPinSetupBottomSheetFragment().apply { setMPinData = data(MPinAction.SET, "9876543210") }
        val v = show(sheet)
        // The re-entered MPIN differs in its last digit, so the mismatch error shows and Submit
        // stays off.
        v.type(R.id.etOtpField, "123456"); v.type(R.id.etEnterMpin, "1234"); v.type(R.id.etReEnterMpin, "1235")
        assertFalse(v.enabled(R.id.btnAction))
        assertEquals("MPIN and re-entered MPIN are not the same", v.text(R.id.etReEnterMpinError))
        v.type(R.id.etReEnterMpin, "1234")
        assertTrue(v.enabled(R.id.btnAction) && !v.shown(R.id.etReEnterMpinError))

        v.click(R.id.btnAction)
        assertTrue(v.shown(R.id.llProgressScreen))
        // isMPinSet changes only when the service answers; then this sheet is dismissed and a
        // status sheet posted.
        waitUntil { option.isMPinSet }
        idle()
        assertFalse(sheet.isAdded)
        assertEquals("MPIN set successfully", (vm.bottomSheetContent.value as StatusBottomSheetFragment).data!!.title)

        // a refused request shows its message under the OTP
        val refused = show(MPinSetupBottomSheetFragment().apply { setMPinData = data(MPinAction.FORGOT, "") })
        refused.type(R.id.etOtpField, "123456"); refused.type(R.id.etEnterMpin, "1234"); refused.type(R.id.etReEnterMpin, "1234")
        refused.click(R.id.btnAction)
        waitUntil { vm.isLoading.value == false }
        assertEquals("missing customerMobile", refused.text(R.id.etError))

        // an expired token: one MPIN entry, then the payment goes on with the new token
        vm.selectedPaymentOption = option
        option.token = null
        // The apply block runs while the sheet is built, so the token is "new" before the sheet
        // shows.
        val expired = show(MPinSetupBottomSheetFragment().apply { setMPinData = data(MPinAction.TOKENEXPIRED, "9876543210"); option.token = "new" })
        // TOKENEXPIRED hides the re-entry field, so a single MPIN entry is enough.
        assertFalse(expired.shown(R.id.etReEnterMpin))
        expired.type(R.id.etOtpField, "654321"); expired.type(R.id.etEnterMpin, "4321")
        expired.click(R.id.btnAction)
        // No waiting: MPIN, OTP and token are already set on the option when the click returns.
        assertEquals(listOf("4321", "654321", "new"), listOf(option.mPin, option.otp, option.token))
        assertTrue(vm.isPaymentInProgress.value!!)
        assertSame(option, paid)
    }

    @Test
    fun statusSheetActionOpensTopUpOrCompletes() {
        fun status(balance: String, after: (() -> Unit)? = null): View = show(StatusBottomSheetFragment().apply {
            // apply changes the shared option's balance in place, so each call sets the balance
            // for what follows.
            data = SimpleStatusBottomSheetData("MPIN set", null, option.apply { this.balance = balance }, isSetMPinSuccess = true, postDelayAction = after)
        })
        // balance 100 of an amount of 500: the top-up sheet asks for at least 400
        status("100").findViewById<Button>(R.id.btnStatusAction).performClick(); idle()
        // 500 minus a balance of 100 needs at least 400; a delta of 0.0 means an exact match.
        assertEquals(400.0, (vm.bottomSheetContent.value as WalletDetailsSheet).walletData!!.minTopUpAmountNeeded, 0.0)
        // balance 800 covers it: the MPIN step (which issued a token) completes and the wallet pays
        option.token = "issued"
        // A balance of 800 covers 500, so no top-up is needed and the payment starts with the
        // issued token.
        status("800").findViewById<Button>(R.id.btnStatusAction).performClick(); idle()
        assertSame(option, paid)
        assertTrue(option.isMPinSet)
        // a post-delay action runs by itself after the delay, instead of the MPIN paths
        var ran = false
        status("100") { ran = true }
        // Moves the looper clock by exactly the sheet's delay, so the posted action runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(StatusBottomSheetFragment.AUTO_ACTION_DELAY_MS))
        assertTrue(ran)
        assertFalse((vm.bottomSheetContent.value as StatusBottomSheetFragment).isAdded)
    }
}
