/*
 * Exercises the AssistUtils helpers under Robolectric on a real FragmentActivity. It covers the
 * view helpers (loader, tint, keyboard, app icon, alert dialog), the network check through a
 * shadowed ConnectivityManager, and cookie reading through CookieManager. It also covers logging
 * split into chunks as recorded by ShadowLog, device analytics written as a JSON line in the app's
 * files directory, and Base64 decoding.
 */
package com.payu.otpassist.utils

import android.content.Context
import android.content.DialogInterface
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.util.Base64
import android.util.Log
import android.webkit.CookieManager
import android.widget.Button
import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.FragmentActivity
import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat
import com.payu.otpassist.R
import com.payu.otpassist.utils.AssistUtils.getAppIcon
import com.payu.otpassist.utils.AssistUtils.hideKeyboard
import com.payu.otpassist.utils.AssistUtils.isNetworkAvailable
import com.payu.otpassist.utils.AssistUtils.showLoader
import java.io.File
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowNetworkCapabilities

@RunWith(RobolectricTestRunner::class)
class AssistUtilsTest {
    private val app = RuntimeEnvironment.getApplication()
    private val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()

    @Test
    fun viewHelpersShowLoaderTintHideKeyboardAndBuildTheCancelDialog() {
        // showLoader gives the image view an animated vector drawable.
        val loader = AppCompatImageView(activity).apply { showLoader(activity) }
        assertTrue(loader.drawable is AnimatedVectorDrawableCompat)

        val button = Button(activity)
        AssistUtils.setButtonTint(button, 0xFF00FF00.toInt())
        assertEquals(0xFF00FF00.toInt(), button.backgroundTintList!!.defaultColor)

        // Only checks that hiding the keyboard on a live activity does not throw.
        activity.hideKeyboard()

        // Gives the application an icon resource so getAppIcon has a drawable to return.
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).applicationInfo.icon = R.drawable.payu_otp_pay_u_logo
        assertNotNull(app.getAppIcon())

        // buildAlertDialog returns a builder. The shown dialog carries the message, and the first
        // button label becomes the positive button.
        val dialog = AssistUtils.buildAlertDialog(activity, DialogInterface.OnClickListener { _, _ -> }, "Yes", "No", "Cancel payment?").show()
        assertEquals("Cancel payment?", shadowOf(dialog).message)
        assertEquals("Yes", dialog.getButton(DialogInterface.BUTTON_POSITIVE).text)
    }

    @Test
    fun networkCheckCountsWifiCellularAndEthernetOnly() {
        val manager = app.getSystemService(ConnectivityManager::class.java)
        // Replaces the active network's capabilities with one transport type and returns the
        // helper's answer for it.
        fun withTransport(transport: Int): Boolean {
            val caps = ShadowNetworkCapabilities.newInstance()
            shadowOf(caps).addTransportType(transport)
            shadowOf(manager).setNetworkCapabilities(manager.activeNetwork, caps)
            return app.isNetworkAvailable()
        }
        assertTrue(withTransport(NetworkCapabilities.TRANSPORT_CELLULAR))
        // Bluetooth alone does not count as a connection.
        assertFalse(withTransport(NetworkCapabilities.TRANSPORT_BLUETOOTH))
        shadowOf(manager).setDefaultNetworkActive(false)
        shadowOf(manager).setActiveNetworkInfo(null)
        // With no active network at all the check is false.
        assertFalse(app.isNetworkAvailable())
    }

    @Test
    fun cookiesLogsAnalyticsAndBase64() {
        CookieManager.getInstance().setCookie("https://bank.example", "sid=abc")
        CookieManager.getInstance().setCookie("https://bank.example", "tok=YWI=")
        // Cookies for a URL come back joined with "; " in the order they were set. A URL with none
        // gives an empty string, not null.
        assertEquals("sid=abc; tok=YWI=", AssistUtils.getCookies(app, "https://bank.example"))
        assertEquals("", AssistUtils.getCookies(app, "https://other.example"))

        // Marks the PAYU tag loggable at VERBOSE and above.
        ShadowLog.setLoggable("PAYU", Log.VERBOSE)
        AssistUtils.logChunked("x".repeat(9000))
        // 9000 characters are split into pieces of at most 4000, so the pieces are 4000, 4000 and
        // 1000.
        assertEquals(listOf(4000, 4000, 1000), ShadowLog.getLogsForTag("PAYU").map { it.msg.length })

        AssistUtils.sendDeviceAnalytics("mk", app, "t1")
        // The analytics event is one JSON line in payu_device_analytics, holding the txnid,
        // merchant key, SDK version, package name and OS version.
        val event = JSONObject(File(app.filesDir, "payu_device_analytics").readLines().single())
        assertEquals(listOf("t1", "mk", "1.6.6", app.packageName, "35"),
            listOf("txnid", "merchant_key", "otp_assist_sdk_version", "package_name", "os_version").map(event::getString))

        // Non-ASCII text survives the round trip: its UTF-8 bytes are encoded and then decoded
        // back.
        assertEquals("héllo", AssistUtils.decodeBase64(Base64.encodeToString("héllo".toByteArray(), Base64.DEFAULT)))
        // A single character cannot form a Base64 byte, so decoding gives null instead of
        // throwing.
        assertNull(AssistUtils.decodeBase64("A"))
    }
}
