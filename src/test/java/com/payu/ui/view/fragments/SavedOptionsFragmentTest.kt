/*
 * Test helpers and one Robolectric test of the saved-options management screen. launchCheckout
 * builds a CheckoutActivity, registerDetails fills a PostServiceStandIn's payment details, idle
 * and waitUntil drive the main looper, and holders, tap and texts read a RecyclerView and its
 * text. The test seeds saved tokens per user credential and pushes nine quick-option modes into
 * the view model. It then opens the manage screen and runs confirm sheets, offline handling, a
 * refused delete and two successful deletes in that order. Each step starts from the list and
 * stack the step before left behind.
 */
package com.payu.ui.view.fragments

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.payu.base.models.BnplOption
import com.payu.base.models.CardBinInfo
import com.payu.base.models.CardType
import com.payu.base.models.PaymentMode
import com.payu.base.models.PaymentOption
import com.payu.base.models.PaymentType
import com.payu.base.models.SavedCardOption
import com.payu.base.models.UPIOption
import com.payu.checkoutpro.standin.PostServiceStandIn
import com.payu.checkoutpro.utils.PayuResponseHolder
import com.payu.ui.R
import com.payu.ui.model.managers.OfferFilterManager
import com.payu.ui.view.activities.CheckoutActivity
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The checkout activity on sample params (order amount 500), for a test of one screen: with no modes, none fetched. */
internal fun launchCheckout(): CheckoutActivity = try {
    // The holder keeps this list only while setup runs; the finally block puts null back even if
    // setup throws, so other tests never see it.
    PayuResponseHolder.paymentModeList = arrayListOf()
    // setup() takes the activity through create, start and resume, so its views exist when this
    // returns; amount 500 is the order total the wallet tests subtract balances from.
    Robolectric.buildActivity(CheckoutActivity::class.java,
        Intent(RuntimeEnvironment.getApplication(), CheckoutActivity::class.java).putExtra("key", "K").putExtra("txnid", "T1")
            .putExtra("amount", "500").putExtra("userCredential", "K:u").putExtra("salt", "S")).setup().get()
} finally { PayuResponseHolder.paymentModeList = null }

/** Registers with the stand-in the payment details of [key]: cards, UPI (one handle), two banks, a wallet, an EMI kind; then [more]. */
internal fun PostServiceStandIn.registerDetails(key: String, more: JSONObject.() -> Unit = {}) {
    // An entry gets an "options" array only when nested options are passed, so a leaf has no such
    // key; the EMI entry nests a bank that nests two tenures.
    fun entry(code: String, name: String, vararg options: JSONObject) = JSONObject().put("bankCode", code).put("bankName", name)
        .apply { if (options.isNotEmpty()) put("options", JSONArray(options.toList())) }
    // more runs after every default is put, and JSONObject.put replaces an existing name, so it
    // can override any of these fields as well as add new ones.
    paymentDetails[key] = JSONObject().put("creditCard", JSONArray(listOf(entry("CC", "Credit card"))))
        .put("upi", JSONObject().put("handles", JSONArray(listOf("@ybl"))))
        .put("netBanks", JSONArray(listOf(entry("SBIB", "SBI").put("additionalCharge", "10"), entry("HDFB", "HDFC"))))
        .put("taxSpecification", JSONObject().put("nbTaxValue", "18")).put("cashCard", JSONArray(listOf(entry("PAYTM", "Paytm"))))
        .put("emi", JSONArray(listOf(entry("CC", "Credit card EMI", entry("HDFC", "HDFC", entry("HDFC3", "3 months"), entry("HDFC6", "6 months"))))))
        .apply(more)
}

/**
 * Runs the tasks already due on the paused main looper without moving its clock, so delayed posts
 * stay queued until a test calls idleFor.
 */
internal fun idle() = shadowOf(Looper.getMainLooper()).idle()

/** Runs the main looper until [done] holds (answers come from the loopback stand-in on another thread). */
internal fun waitUntil(done: () -> Boolean) {
    // The limit is wall-clock time, because the looper clock does not move while the worker thread
    // answers.
    val end = System.currentTimeMillis() + 10_000
    while (!done()) {
        // check throws IllegalStateException, which fails the test instead of letting it hang.
        check(System.currentTimeMillis() < end) { "timed out" }
        // Each round first runs what the worker thread posted and then sleeps 20 ms, so there are
        // at most about 500 rounds in the 10 seconds.
        idle(); Thread.sleep(20)
    }
}

/** The list's rows, each a holder the adapter made and bound. */
internal fun RecyclerView.holders(): List<RecyclerView.ViewHolder> = adapter!!.let { adapter ->
    (0 until adapter.itemCount).map { adapter.createViewHolder(this, adapter.getItemViewType(it)).apply { adapter.bindViewHolder(this, it) } }
}

/** Taps the first row of the list that shows [text], and runs what the tap posts. */
internal fun RecyclerView.tap(text: String) {
    // holders() builds and binds a fresh holder for every position, whether or not it is laid out;
    // the match is on a TextView's whole text, and first throws if no row has it.
    holders().first { text in texts(it.itemView) }.itemView.performClick()
    // Without this, anything the click listener posted would not have run by the time the caller
    // checks.
    idle()
}

/**
 * Depth-first, in child order; Button and EditText count as TextView, and visibility is ignored,
 * so hidden text is listed as well.
 */
internal fun texts(view: View): List<String> = when (view) {
    is TextView -> listOf(view.text.toString())
    is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
    else -> emptyList()
}

/**
 * The steps share one activity and one service, so their order matters.
 */
@RunWith(RobolectricTestRunner::class)
class SavedOptionsFragmentTest {
    /**
     * Mutates the option passed in, setting its paymentType to the mode's type; the mode's name is
     * the enum constant's name.
     */
    private fun mode(type: PaymentType, option: PaymentOption) = PaymentMode().apply {
        this.type = type; name = type.name; optionDetail = arrayListOf(option.apply { paymentType = type })
    }

    /**
     * Card n carries token "tokn", which matches the pgDetails entries the test seeds.
     */
    private fun card(n: Int) = SavedCardOption().apply { bankName = "HDFC"; cardNumber = "4111 XXXX 111$n"; cardToken = "tok$n"; cardBinInfo = CardBinInfo().apply { cardType = CardType.CC } }

    @Test
    fun manageSavedOptionsListsConfirmsAndDeletes() = PostServiceStandIn().use { service ->
        // the service holds tok1 and tok2 for this user (credential K:u); tok3 only for another user
        service.savedOptions["K:u"] = JSONArray(listOf(JSONObject().put("pgDetails", "tok1"), JSONObject().put("pgDetails", "tok2")))
        // tok3 is held only under another credential, so deleting card 3 as K:u must be refused.
        service.savedOptions["other"] = JSONArray(listOf(JSONObject().put("pgDetails", "tok3")))
        // The expected rows put card 2 at position 5 and card 3 at 6, so the test expects the
        // SODEXO and CLOSED_LOOP_WALLET modes to be left out of the list.
        val modes = arrayListOf(mode(PaymentType.CARD, card(1)), mode(PaymentType.UPI, UPIOption().apply { vpa = "a@upi"; bankName = "UPI" }),
            mode(PaymentType.NETBANKING, PaymentOption().apply { bankName = "SBI" }), mode(PaymentType.WALLET, PaymentOption().apply { bankName = "Paytm" }),
            mode(PaymentType.BNPL, BnplOption().apply { bankName = "LazyPay"; phoneNumber = "98" }),
            mode(PaymentType.SODEXO, PaymentOption()), mode(PaymentType.CLOSED_LOOP_WALLET, PaymentOption()),
            mode(PaymentType.CARD, card(2)), mode(PaymentType.CARD, card(3)))
        val activity = launchCheckout()
        // paymentStack is shared across tests, so it is cleared for the last assertion to see only
        // this screen's entry.
        OfferFilterManager.paymentStack.clear()
        activity.viewModel.updateQuickOptions(modes)
        activity.findViewById<View>(R.id.ivManageOption).performClick()
        idle()
        val list = activity.findViewById<RecyclerView>(R.id.rcvSavedOptions)
        fun row(i: Int): View {
            // findViewHolderForAdapterPosition finds only laid-out rows, so the list is measured
            // and laid out again on each call, after any deletion; a row outside the 4000 px makes
            // the !! throw.
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
            list.layout(0, 0, 1080, 4000)
            return list.findViewHolderForAdapterPosition(i)!!.itemView
        }
        fun openSheet(i: Int): View {
            row(i).findViewById<View>(R.id.ivDelete).performClick(); idle()
            // requireView throws if the sheet has no view yet; the idle above commits the dialog
            // first.
            return (activity.supportFragmentManager.findFragmentByTag("savedCardBottomSheet") as com.payu.ui.model.widgets.RoundedCornerBottomSheet).requireView()
        }
        // Nine modes in, seven rows out.
        assertEquals(7, list.adapter!!.itemCount)

        // the confirm sheet per type; No dismisses it
        val filled = (0 until 5).map { i ->
            val sheet = openSheet(i)
            // Bank line and number line are joined with "|", so one string per row covers both.
            val shown = sheet.findViewById<TextView>(R.id.tvBankName).text.toString() + "|" + sheet.findViewById<TextView>(R.id.tvCardNumber).text
            sheet.findViewById<View>(R.id.btnNo).performClick(); idle()
            assertEquals(null, activity.supportFragmentManager.findFragmentByTag("savedCardBottomSheet"))
            shown
        }
        // Cards show bank plus "Credit Card" and the masked number, net banking and wallets fixed
        // subtitles, BNPL the phone number.
        assertEquals(listOf("HDFC Credit Card|4111 XXXX 1111", "UPI|a@upi", "SBI Net Banking|Pay using your net banking account",
            "Paytm Wallets|Pay using your wallet", "LazyPay|98"), filled)

        // offline: the no-internet snackbar, nothing sent
        val connectivity = shadowOf(activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager)
        // The current network is saved so the same object can be restored after the offline step.
        val network = (activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).activeNetworkInfo
        connectivity.setActiveNetworkInfo(null)
        // With no active network the Yes tap is expected to show the snackbar and send nothing.
        openSheet(0).findViewById<View>(R.id.tvYes).performClick(); idle()
        assertTrue(texts(activity.window.decorView).contains("No internet connection"))
        connectivity.setActiveNetworkInfo(network)

        // a token this user does not hold: the service's refusal shows, the other user's card stays
        openSheet(6).findViewById<View>(R.id.tvYes).performClick()
        waitUntil { texts(activity.window.decorView).contains("No saved option with this token") }
        // The other user's token is still there and the list keeps all seven rows.
        assertEquals(1, service.savedOptions["other"]!!.length())
        assertEquals(7, list.adapter!!.itemCount)

        // two deletes in a row: progress while each runs, the checkout told, the screen's stack entry kept
        openSheet(0).findViewById<View>(R.id.tvYes).performClick()
        // The progress dialog is already showing right after the tap, before any answer arrives.
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        waitUntil { list.adapter!!.itemCount == 6 }
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
        // After row 0 (card 1) is gone, rows are UPI, net banking, wallet, BNPL, card 2, so
        // position 4 is card 2 (tok2).
        openSheet(4).findViewById<View>(R.id.tvYes).performClick()
        waitUntil { list.adapter!!.itemCount == 5 }
        // Both tokens this user held are now deleted.
        assertEquals(0, service.savedOptions["K:u"]!!.length())
        assertEquals(true, activity.viewModel.deleteResult.value)
        assertEquals(listOf("SavedOptionsFragment"), OfferFilterManager.paymentStack.toList())
    }
}
