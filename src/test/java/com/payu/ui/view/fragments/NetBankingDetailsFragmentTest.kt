package com.payu.ui.view.fragments

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.EditText
import android.widget.RadioButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.payu.backend.PayUBackendStub
import com.payu.base.models.NBOptions
import com.payu.base.models.PayUBeneficiaryAccountType
import com.payu.base.models.PayUBeneficiaryDetail
import com.payu.base.models.PayUBeneficiaryVerificationMode
import com.payu.base.models.PaymentMode
import com.payu.base.models.PaymentType
import com.payu.checkoutpro.factory.PaymentHashBuilder
import com.payu.checkoutpro.layers.PayUbizApiLayer
import com.payu.checkoutpro.standin.PostServiceStandIn
import com.payu.checkoutpro.utils.PayuResponseHolder
import com.payu.ui.R
import com.payu.ui.SdkUiInitializer
import com.payu.ui.model.widgets.RoundedCornerBottomSheet
import com.payu.ui.view.activities.CheckoutActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.nio.file.Files
import java.security.MessageDigest

/** The beneficiary form of a mandate payment, as the checkout activity shows it. */
@RunWith(RobolectricTestRunner::class)
class NetBankingDetailsFragmentTest {
    /**
     * Maps an IFSC to the bank and branch the lookup returns, which the form shows joined, as in
     * "HDFC, 001234".
     */
    private val standIn = PostServiceStandIn().apply { branches["HDFC0001234"] = "HDFC" to "001234" }
    /**
     * Stub backend whose payments list holds each posted payment as field-to-value pairs; it is
     * closed after every test.
     */
    private val payu = PayUBackendStub(Files.createTempDirectory("payu").toFile()).install()
    private lateinit var activity: CheckoutActivity
    private lateinit var layer: PayUbizApiLayer
    private lateinit var form: View

    /** A mandate payment (SI extras) whose Net Banking entry is tapped and a bank picked: the program opens the form. */
    private fun open(beneficiary: PayUBeneficiaryDetail? = null) {
        val option = NBOptions().apply {
            bankName = "HDFC"; bankCode = "HDFB"; paymentType = PaymentType.NB; additionalCharge = 5.0; gstValue = 0.9; otherParams = hashMapOf<String, Any>("bankCode" to "HDFB")
            beneficiaryDetails = beneficiary
        }
        // Static list the checkout takes its modes from; it is set before the activity is built
        // and cleared in close so it does not carry into another test.
        PayuResponseHolder.paymentModeList = arrayListOf(PaymentMode().apply { type = PaymentType.NB; name = "Net Banking"; optionDetail = arrayListOf(option) })
        // SI extras make the payment a mandate; billingCycle and billingInterval reappear in the
        // posted si_details as "MONTHLY" and "1".
        val si = hashMapOf<String, Any?>("billingAmount" to "250", "billingCurrency" to "INR", "billingCycle" to "monthly", "billingInterval" to 1,
            "paymentStartDate" to "2027-01-05", "paymentEndDate" to "2028-01-05")
        val intent = Intent(RuntimeEnvironment.getApplication(), CheckoutActivity::class.java)
            .putExtra("key", "mkey").putExtra("txnid", "t2").putExtra("amount", "1000").putExtra("siParams", si)
            .putExtra("productInfo", "book").putExtra("firstName", "Asha").putExtra("email", "a@x.in")
        activity = Robolectric.buildActivity(CheckoutActivity::class.java, intent).setup().get()
        layer = SdkUiInitializer.apiLayer as PayUbizApiLayer
        // Asks for a secure window: the first test sees FLAG_SECURE set while the form is open and
        // cleared once Pay is tapped.
        layer.config.protectedScreen = true
        activity.findViewById<RecyclerView>(R.id.rv_other_options).tap("Net Banking")
        // Registered after Net Banking is tapped but before HDFC is, so it is in place for the
        // HDFC pick: 1000 + 4.0 + 0.72 gives the 1004.72 total.
        standIn.convenienceFees["HDFB"] = 4.0 to 0.72
        (activity.supportFragmentManager.findFragmentById(R.id.checkoutContainer) as NetBankingFragment).requireView()
            .findViewById<RecyclerView>(R.id.nbRecyclerView).tap("HDFC")
        // The form replaces the bank list in the checkout container later, so its view is read
        // only after it appears.
        waitUntil { activity.supportFragmentManager.findFragmentById(R.id.checkoutContainer) is NetBankingDetailsFragment }
        form = activity.supportFragmentManager.findFragmentById(R.id.checkoutContainer)!!.requireView()
    }

    @After
    fun close() {
        standIn.close()
        payu.close()
        PayuResponseHolder.paymentModeList = null
    }

    /**
     * Focuses the field, sets its text and then calls idle, so the test reads the form after it
     * has reacted to the entry.
     */
    private fun type(id: Int, text: String) {
        form.findViewById<EditText>(id).apply { requestFocus(); setText(text) }
        idle()
    }

    /**
     * Taps the selector field to open its bottom sheet, finds the sheet by its fragment tag and
     * clicks one radio button in it.
     */
    private fun pick(viewId: Int, tag: String, radio: Int) {
        form.findViewById<View>(viewId).performClick()
        idle()
        val sheet = activity.supportFragmentManager.findFragmentByTag(tag) as RoundedCornerBottomSheet
        sheet.requireView().findViewById<RadioButton>(radio).performClick()
        idle()
    }

    /**
     * The IFSC line holds either the found bank and branch or an error text, and the tests compare
     * it against both.
     */
    private fun ifscText() = form.findViewById<TextView>(R.id.tvIfscError).text.toString()

    @Test
    fun filledFormPaysWithTheBeneficiaryOnTheMandate() {
        open()
        assertEquals(1004.72, activity.viewModel.totalAmount.value!!, 1e-9)
        assertTrue(activity.window.attributes.flags and WindowManager.LayoutParams.FLAG_SECURE != 0)
        type(R.id.et_account_number, "123456789012")
        // Typed in lower case; the saved beneficiary carries it upper-cased as HDFC0001234.
        type(R.id.etIfsc, "hdfc0001234")
        // The branch lookup answers later, so the test waits for the bank and branch before
        // filling the rest.
        waitUntil { ifscText() == "HDFC, 001234" }
        // Padded with spaces on both sides; the saved name is trimmed to "Asha Rao".
        type(R.id.et_account_holder_name, " Asha Rao ")
        pick(R.id.et_account_type, "AccountType_Bottom_Sheet_Tag", R.id.rb_savings)
        pick(R.id.et_verification_mode, "VerificationMode_Bottom_Sheet_Tag", R.id.rb_net_banking)
        val pay = form.findViewById<Button>(R.id.btnPay)
        assertTrue(pay.isEnabled)
        pay.performClick()
        // Tapping Pay writes the beneficiary into the SI params of the layer's payment params.
        val detail = layer.payUPaymentParams.payUSIParams!!.beneficiaryDetail
        assertEquals(listOf("Asha Rao", "123456789012", "HDFC0001234"), listOf(detail.beneficiaryName, detail.beneficiaryAccountNumber, detail.beneficiaryIfsc))
        assertEquals(PayUBeneficiaryAccountType.SAVINGS to PayUBeneficiaryVerificationMode.NET_BANKING, detail.beneficiaryAccountType to detail.verificationMode)
        assertEquals(0, activity.window.attributes.flags and WindowManager.LayoutParams.FLAG_SECURE)
        // the mandate payment carries its bank and the SI details that its hash signs, as the same text
        waitUntil { activity.isFinishing }
        // Exactly one payment reaches the stub.
        val sent = payu.payments.single()
        // Rebuilds the string that the SI hash signs from the same payment params, so it can be
        // compared with what was posted.
        val signed = PaymentHashBuilder(layer.payUPaymentParams).createHashMap("si_payment_source")["hashString"]!!
        assertEquals("HDFB", sent["bankcode"])
        // The keys come out start date first, with billingCycle upper-cased and billingInterval as
        // a string, exactly as the posted text.
        assertEquals("{\"paymentStartDate\":\"2027-01-05\",\"paymentEndDate\":\"2028-01-05\",\"billingAmount\":\"250\"," +
            "\"billingCurrency\":\"INR\",\"billingCycle\":\"MONTHLY\",\"billingInterval\":\"1\"}", sent["si_details"])
        // The signed string ends with six empty fields, the posted si_details and a closing pipe,
        // so the hash covers the SI text as sent.
        assertTrue(signed.endsWith("||||||" + sent["si_details"] + "|"))
        // The posted hash is the lowercase hex of SHA-512 over that signed string.
        assertEquals(MessageDigest.getInstance("SHA-512").digest(signed.toByteArray()).joinToString("") { "%02x".format(it) }, sent["hash"])
    }

    /** A prefilled beneficiary: Pay is on once its branch is found (the answer comes in order on the main thread), then pays. */
    @Test
    fun aPrefilledFormIsPayableOnceItsBranchIsFoundAndPays() {
        // A second branch for the prefilled IFSC, answered as "Federal Bank, Aluva".
        standIn.branches["FDRL0001234"] = "Federal Bank" to "Aluva"
        open(PayUBeneficiaryDetail.Builder().setBeneficiaryAccountNumber("123456789012").setBeneficiaryIfsc("FDRL0001234")
            .setBeneficiaryName("Asha Rao").setBeneficiaryAccountType(PayUBeneficiaryAccountType.SAVINGS)
            .setVerificationMode(PayUBeneficiaryVerificationMode.NET_BANKING).build())
        // No field is typed: the prefilled IFSC alone starts the lookup, and Pay is checked only
        // after its answer shows.
        waitUntil { ifscText() == "Federal Bank, Aluva" }
        val pay = form.findViewById<Button>(R.id.btnPay)
        assertTrue(pay.isEnabled)
        pay.performClick()
        waitUntil { activity.isFinishing }
        // the mandate's hash signs no beneficiary block, so none is posted
        assertEquals("HDFB" to null, payu.payments.single().let { it["bankcode"] to it["beneficiarydetail"] })
    }

    @Test
    fun malformedOrUnknownIfscShowsItsErrorAndPayStaysOff() {
        open()
        // Rejected at once as malformed; the assertion below reads the error without waiting.
        type(R.id.etIfsc, "HDFX1234567")
        type(R.id.et_account_holder_name, "Asha")
        assertEquals("Invalid IFSC code", ifscText())
        assertEquals(false, form.findViewById<Button>(R.id.btnPay).isEnabled)
        // well formed but no branch the service knows
        type(R.id.etIfsc, "SBIN0000001")
        // Unlike the malformed code, this error comes back from the lookup, so the test waits for
        // it.
        waitUntil { ifscText() == "Could not fetch the bank details, retry" }
        assertEquals(false, form.findViewById<Button>(R.id.btnPay).isEnabled)
    }

    @Test
    fun payOfflineShowsNoInternetAndKeepsTheMandateUnchanged() {
        open()
        val manager = activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // With no active network, the checkout sees no connection when Pay is tapped.
        shadowOf(manager).setActiveNetworkInfo(null)
        form.findViewById<Button>(R.id.btnPay).performClick()
        idle()
        assertEquals(activity.getString(R.string.payu_no_internet_connection),
            activity.findViewById<TextView>(com.google.android.material.R.id.snackbar_text).text.toString())
        // The failed tap leaves no beneficiary on the SI params.
        assertNull(layer.payUPaymentParams.payUSIParams!!.beneficiaryDetail)
    }
}
