/*
 * Runs TxnStatusTask, the transaction status poll, under Robolectric against a PayUBackendStub.
 * The task takes no arguments and reads static state instead: the merchant callback and config in
 * OtpAssistConfig, and the view model, the OTP job and the last response in OtpState. flow()
 * resets all of it before each test. poll() runs one check on the test thread and then idles the
 * main looper, so callbacks and LiveData updates posted there have landed before the asserts.
 */
package com.payu.otpassist.apis

import android.os.Looper
import com.payu.backend.PayUBackendStub
import com.payu.otpassist.OtpAssistConfig
import com.payu.otpassist.OtpAssistViewModel
import com.payu.otpassist.PayUOtpAssistConfig
import com.payu.otpassist.listeners.PayUOtpAssistCallback
import java.nio.file.Files
import kotlinx.coroutines.Job
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class StatusPollingTest {
    private val calls = mutableListOf<String>()
    private val viewModel = OtpAssistViewModel()
    /**
     * Plays the running OTP job: a final verdict must cancel it and clear OtpState.launchOtp,
     * while other replies leave it alone.
     */
    private val job = Job()
    private val backend = PayUBackendStub(Files.createTempDirectory("payu").toFile()).install()

    @Before
    fun flow() {
        OtpAssistConfig.callback = object : PayUOtpAssistCallback {
            override fun onPaymentSuccess(merchantResponse: String?, payUResponse: String?) { calls += "success $payUResponse" }
            override fun onPaymentFailure(merchantResponse: String?, payUResponse: String?) { calls += "failure $payUResponse" }
            override fun onError(errorCode: String, errorMessage: String?) { calls += "error $errorCode $errorMessage" }
        }
        OtpAssistConfig.config = PayUOtpAssistConfig().apply {
            // The txnid and key in postData pick the backend record and appear again in the reply
            // passed to the merchant.
            postData = "key=mk&txnid=t1&amount=10.00"; paymentUrl = "https://secure.payments.example/_payment"
        }
        OtpState.viewModel = viewModel
        OtpState.launchOtp = job
        // Starts null so the last test can show that a run without a reply stores nothing.
        OtpState.lastResponse = null
    }

    @After
    fun stop() = backend.close()

    private fun poll() {
        TxnStatusTask().run()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun statusPollHandsTheBackendVerdictToTheMerchantOnce() {
        backend.setTransactionStatus("t1", "success")
        poll()
        val result = JSONObject(calls.single().removePrefix("success "))
        assertEquals(listOf("success", "t1", "mk"), listOf(result["status"], result["txnid"], result["key"]))
        // The same JSON the merchant received is posted to the view model's transactionResult, and
        // the progress indicator is turned off.
        assertEquals(result.toString(), JSONObject(viewModel.transactionResult.value!!).toString())
        assertEquals(false, viewModel.showProgress.value)
        assertTrue(job.isCancelled)
        assertNull(OtpState.launchOtp)
        // A second run after the verdict adds no callback.
        poll()
        assertEquals(1, calls.size)
    }

    @Test
    fun pendingFailureAndErrorRepliesTakeTheirBranches() {
        backend.setTransactionStatus("t1", "pending")
        // With pending allowed, a "pending" status only sets showPending; it neither cancels the
        // job nor calls the merchant.
        viewModel.isPendingAllowed = true
        poll()
        assertEquals(listOf(true, false), listOf(viewModel.showPending.value, job.isCancelled))
        assertEquals(emptyList<String>(), calls)

        backend.setTransactionStatus("t1", "failure")
        poll()
        assertTrue(calls.single().startsWith("failure {"))

        // Gives the error case a fresh running job.
        OtpState.launchOtp = Job()
        // For an unknown txnid the backend's reply reaches onError as code 0 with the message
        // "Transaction not found".
        OtpAssistConfig.config!!.postData = "key=mk&txnid=unknown"
        poll()
        assertEquals("error 0 Transaction not found", calls.last())
    }

    @Test
    fun unreachableOrTimedOutBackendIsIgnored() {
        val handler = PayUApiResponseHandler()
        // A timeout reply (status 0, HTTP 504) handed straight to the response handler must not
        // throw or reach the merchant; calls is checked empty at the end.
        handler.onPayUAsyncTaskResponse("u", "{\"status\":0,\"message\":\"timeout\"}", null, 504)
        // A loopback port that was just freed: the call is refused.
        val down = PayUBackendStub(Files.createTempDirectory("payu").toFile())
        val url = down.baseUrl()
        down.close()
        // Points the SDK at the closed port for this one poll; the finally block clears it so
        // later tests reach a running backend.
        System.setProperty(PayUBackendStub.URL_PROPERTY, url)
        try {
            poll()
        } finally {
            System.clearProperty(PayUBackendStub.URL_PROPERTY)
        }
        // A refused connection changes nothing: no stored response, the same live job, and no
        // merchant callback.
        assertNull(OtpState.lastResponse)
        assertSame(job, OtpState.launchOtp)
        assertEquals(emptyList<String>(), calls)
    }
}
