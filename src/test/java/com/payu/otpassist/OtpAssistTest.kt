/*
 * Drives the OTP Assist flow end to end under Robolectric. A plain FragmentActivity plays the
 * merchant, calls PayUOtpAssist.open, and the test builds the PayUOtpAssistActivity from the
 * intent that call started. A PayUBackendStub answers the SDK's calls, and each test seeds it with
 * the OTP for its txnid. Results come back through callback, which logs each call as a string in
 * calls. Tests wait on that list or on views with waitUntil, then check the started service
 * intents and the shared OtpState.timer to confirm polling ended after the final reply.
 */
package com.payu.otpassist

import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.payu.backend.PayUBackendStub
import com.payu.otpassist.apis.OtpState
import com.payu.otpassist.apis.TxnStatusTask
import com.payu.otpassist.listeners.PayUOtpAssistCallback
import com.payu.ui.view.fragments.waitUntil
import java.nio.file.Files
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class OtpAssistTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Entries are "success <payUResponse>", "failure <payUResponse>" or "error <code>"; tests
     * strip the prefix and parse the JSON that remains.
     */
    private val calls = mutableListOf<String>()
    private val callback = object : PayUOtpAssistCallback {
        override fun onPaymentSuccess(merchantResponse: String?, payUResponse: String?) { calls += "success $payUResponse" }
        override fun onPaymentFailure(merchantResponse: String?, payUResponse: String?) { calls += "failure $payUResponse" }
        override fun onError(errorCode: String, errorMessage: String?) { calls += "error $errorCode" }
    }
    private val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
    /**
     * A fresh backend per test over its own temporary directory; it is closed in stop().
     */
    private val backend = PayUBackendStub(Files.createTempDirectory("payu").toFile()).install()

    @Before
    fun appIcon() {
        // Edits the package info in place so the application reports this drawable as its icon
        // during the test.
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).applicationInfo.icon =
            R.drawable.payu_otp_pay_u_logo
    }

    @After
    fun stop() = backend.close()

    /** Opens OTP Assist from an activity, as a merchant does, and waits for the payment's reply. */
    private fun open(txnid: String): PayUOtpAssistActivity {
        // postData is a form-encoded string with the payment fields, and its txnid picks which OTP
        // set on the backend applies.
        val config = PayUOtpAssistConfig().apply { postData = "key=mk&txnid=$txnid&amount=10.00&productinfo=p&firstname=f&email=e&hash=h"; isProduction = true }
        PayUOtpAssist.open(activity, callback, config)
        // open() only starts an activity, so the test takes the intent from the merchant activity
        // and builds the OTP screen from it itself.
        val screen = Robolectric.buildActivity(PayUOtpAssistActivity::class.java, shadowOf(activity).nextStartedActivity)
            .setup().get()
        // The screen either closes (the payment was refused) or shows the OTP form; both end the
        // wait.
        waitUntil { screen.isFinishing || screen.findViewById<View>(R.id.payu_otp_form).visibility == View.VISIBLE }
        return screen
    }

    private fun submit(screen: PayUOtpAssistActivity, otp: String) {
        screen.findViewById<EditText>(R.id.payu_otp_field).setText(otp)
        screen.findViewById<View>(R.id.payu_otp_submit).performClick()
    }

    /**
     * Takes the next started service intent off the queue and returns its action, or null when no
     * service was started.
     */
    private fun startedAction() = shadowOf(app).nextStartedService?.action

    @Test
    fun theRightOtpPaysAndNoPollRunsAfterTheFinalReply() {
        backend.setOtp("t1", "123456")
        val screen = open("t1")
        // Opening the screen asked for the status service with START_API_CALL. The test starts
        // that service by hand from the same intent so the poll timer is created.
        val start = shadowOf(app).nextStartedService
        assertEquals("com.payu.otpassist.START_API_CALL", start.action)
        Robolectric.buildService(CheckTxnStatusForegroundService::class.java, start).create().startCommand(0, 1)
        // Kept so the test can check afterwards that the timer was cancelled; a cancelled
        // java.util.Timer throws IllegalStateException on schedule.
        val timer = OtpState.timer!!

        submit(screen, "123456")
        waitUntil { calls.isNotEmpty() }
        // The PayU response passed to onPaymentSuccess is JSON carrying the status and the txnid.
        assertEquals(listOf("success", "t1"), JSONObject(calls.single().removePrefix("success ")).let {
            listOf(it["status"], it["txnid"])
        })
        assertTrue(screen.isFinishing)
        // After the final reply the SDK sends STOP_SERVICE to the status service and cancels the
        // timer.
        assertEquals("com.payu.otpassist.STOP_SERVICE", startedAction())
        assertThrows(IllegalStateException::class.java) { timer.schedule(TxnStatusTask(), 0L) }
    }

    @Test
    fun aWrongOtpShowsTheAttemptsLeftUntilTheyRunOut() {
        backend.setOtp("t2", "123456")
        val screen = open("t2")
        val message = screen.findViewById<TextView>(R.id.payu_otp_message)
        submit(screen, "000000")
        waitUntil { message.text.isNotEmpty() }
        // Each wrong OTP lowers the count: 000000 leaves 2, 111111 leaves 1, and 222222 ends the
        // payment with a failure callback.
        assertEquals("Wrong OTP. Attempts left: 2", message.text.toString())
        // A wrong OTP with attempts left neither closes the screen nor calls the merchant.
        assertEquals(listOf(false, emptyList<String>()), listOf(screen.isFinishing, calls))

        submit(screen, "111111")
        waitUntil { message.text.endsWith("1") }
        submit(screen, "222222")
        waitUntil { calls.isNotEmpty() }
        assertTrue(calls.single().startsWith("failure "))
        assertTrue(screen.isFinishing)
    }

    @Test
    fun aPaymentTheBackendDoesNotHoldFails() {
        // The backend holds no payment "unknown", so the screen closes during setup and the
        // merchant gets a failure whose metaData.txnStatus is "failure".
        val screen = open("unknown")
        assertTrue(screen.isFinishing)
        val reply = JSONObject(calls.single().removePrefix("failure "))
        assertEquals("failure", reply.getJSONObject("metaData").getString("txnStatus"))
        assertEquals("com.payu.otpassist.STOP_SERVICE", startedAction())
    }

    @Test
    fun seamlessReturnsThePageAndMissingPostDataOnlyLogs() {
        val config = PayUOtpAssistConfig().apply { postData = "key=mk&txnid=t2" }
        // openSeamless returns a fragment instead of starting an activity and passes the post data
        // in its arguments under "post_data". With isProduction left unset, paymentUrl is filled
        // with the test endpoint.
        val page = PayUOtpAssist.INSTANCE.openSeamless(activity, callback, config) as OtpAssistFragment
        assertEquals("key=mk&txnid=t2", page.requireArguments().getString("post_data"))
        assertEquals("https://test.payments.example/_payment", config.paymentUrl)

        // Clears the shared config so the checks below can show that neither invalid call stores
        // one.
        OtpAssistConfig.config = null
        // Empty post data and default post data both log "Postdata mandatory param missing." and
        // stop. open starts no activity and openSeamless returns null, which gives the two log
        // lines counted below.
        PayUOtpAssist.open(activity, callback, PayUOtpAssistConfig().apply { postData = "" })
        assertNull(PayUOtpAssist.INSTANCE.openSeamless(activity, callback, PayUOtpAssistConfig()))
        assertNull(OtpAssistConfig.config)
        assertNull(shadowOf(activity).nextStartedActivity)
        assertEquals(2, ShadowLog.getLogs().count { it.msg == "Postdata mandatory param missing." })
    }

    @Test
    fun statusServicePollsInTheForegroundUntilStopped() {
        // Starting the service with START_API_CALL puts it in the foreground. Its notification
        // uses the "CheckTxnStatusChannel" channel, which the service registers with the
        // NotificationManager.
        val service = Robolectric.buildService(CheckTxnStatusForegroundService::class.java,
            Intent("com.payu.otpassist.START_API_CALL")).create().startCommand(0, 1).get()
        val shadow = shadowOf(service)
        val notification = shadow.lastForegroundNotification
        assertEquals("CheckTxnStatusChannel", notification.channelId)
        assertEquals("Processing your payment", notification.extras.getString(Notification.EXTRA_TITLE))
        assertNotNull(app.getSystemService(NotificationManager::class.java).getNotificationChannel("CheckTxnStatusChannel"))

        // A STOP_SERVICE intent through the same entry point leaves the foreground, stops the
        // service and cancels the shared poll timer.
        service.onStartCommand(Intent("com.payu.otpassist.STOP_SERVICE"), 0, 2)
        assertTrue(shadow.isForegroundStopped)
        assertTrue(shadow.isStoppedBySelf)
        assertThrows(IllegalStateException::class.java) { OtpState.timer!!.schedule(TxnStatusTask(), 0L) }
    }
}
