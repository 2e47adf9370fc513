package com.payu.otpassist

import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import androidx.fragment.app.FragmentActivity
import com.payu.otpassist.apis.OtpState
import com.payu.otpassist.listeners.PayUOtpAssistCallback
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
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
    private val callback = object : PayUOtpAssistCallback {
        override fun onPaymentSuccess(merchantResponse: String?, payUResponse: String?) {}
        override fun onPaymentFailure(merchantResponse: String?, payUResponse: String?) {}
        override fun onError(errorCode: String, errorMessage: String?) {}
    }
    private val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()

    @Before
    fun appIcon() {
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).applicationInfo.icon =
            R.drawable.payu_otp_pay_u_logo
    }

    @Test
    fun openStartsTheOtpAssistScreenWithThePostData() {
        val config = PayUOtpAssistConfig().apply { postData = "key=mk&txnid=t1"; isProduction = true }
        PayUOtpAssist.open(activity, callback, config)

        assertEquals("https://secure.payments.example/_payment", config.paymentUrl)
        assertSame(callback, OtpAssistConfig.callback)
        assertSame(config, OtpAssistConfig.config)
        assertNotNull(config.merchantLogo)
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(PayUOtpAssistActivity::class.java.name, started.component!!.className)
        assertEquals("key=mk&txnid=t1", started.getStringExtra("post_data"))

        val screen = Robolectric.buildActivity(PayUOtpAssistActivity::class.java, started).setup().get()
        val page = screen.supportFragmentManager.fragments.single() as OtpAssistFragment
        assertEquals("key=mk&txnid=t1", page.requireArguments().getString("post_data"))
    }

    @Test
    fun seamlessReturnsThePageAndMissingPostDataOnlyLogs() {
        val config = PayUOtpAssistConfig().apply { postData = "key=mk&txnid=t2" }
        val page = PayUOtpAssist.INSTANCE.openSeamless(activity, callback, config) as OtpAssistFragment
        assertEquals("key=mk&txnid=t2", page.requireArguments().getString("post_data"))
        assertEquals("https://test.payments.example/_payment", config.paymentUrl)

        OtpAssistConfig.config = null
        PayUOtpAssist.open(activity, callback, PayUOtpAssistConfig().apply { postData = "" })
        assertNull(PayUOtpAssist.INSTANCE.openSeamless(activity, callback, PayUOtpAssistConfig()))
        assertNull(OtpAssistConfig.config)
        assertNull(shadowOf(activity).nextStartedActivity)
        assertEquals(2, ShadowLog.getLogs().count { it.msg == "Postdata mandatory param missing." })
    }

    @Test
    fun statusServicePollsInTheForegroundUntilStopped() {
        val service = Robolectric.buildService(CheckTxnStatusForegroundService::class.java,
            Intent("com.payu.otpassist.START_API_CALL")).create().startCommand(0, 1).get()
        val shadow = shadowOf(service)
        val notification = shadow.lastForegroundNotification
        assertEquals("CheckTxnStatusChannel", notification.channelId)
        assertEquals("Processing your payment", notification.extras.getString(Notification.EXTRA_TITLE))
        assertNotNull(app.getSystemService(NotificationManager::class.java).getNotificationChannel("CheckTxnStatusChannel"))
        OtpState.timer!!.cancel()

        service.onStartCommand(Intent("com.payu.otpassist.STOP_SERVICE"), 0, 2)
        assertTrue(shadow.isForegroundStopped)
        assertTrue(shadow.isStoppedBySelf)
    }
}
