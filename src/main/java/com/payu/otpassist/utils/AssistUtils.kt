/*
 * Holds stateless helpers for the OTP screens. Some drive the UI: a looping loader animation,
 * button tinting, hiding the keyboard and building the cancel dialog. Others read the environment:
 * network transport, the app icon and WebView cookies for a URL. The rest are string and logging
 * helpers: chunked verbose logging, Base64 decoding and one-shot device analytics for a
 * transaction.
 */
package com.payu.otpassist.utils

import android.app.Activity
import android.app.AlertDialog
import android.app.Application
import android.content.Context
import android.content.DialogInterface
import android.content.pm.PackageManager
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.util.Base64
import android.util.DisplayMetrics
import android.util.Log
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.webkit.CookieManager
import android.widget.Button
import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.FragmentActivity
import androidx.vectordrawable.graphics.drawable.Animatable2Compat
import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat
import com.payu.otpassist.R
import com.payu.payuanalytics.analytics.factory.AnalyticsFactory
import com.payu.payuanalytics.analytics.model.AnalyticsType
import com.payu.payuanalytics.analytics.model.PayUDeviceAnalytics
import java.lang.ref.WeakReference
import org.json.JSONObject

object AssistUtils {

    fun AppCompatImageView.showLoader(context: Context) {
        val loader = AnimatedVectorDrawableCompat.create(context, R.drawable.payu_loader)
        setImageDrawable(loader)
        // The non-null assertion throws NullPointerException if the animated drawable cannot be
        // created from the resource.
        loader!!.apply {
            // Restarts the loader animation whenever it ends.
            registerAnimationCallback(object : Animatable2Compat.AnimationCallback() {
                override fun onAnimationEnd(drawable: Drawable?) {
                    // Restarting from onAnimationEnd makes the loader loop until the drawable is
                    // replaced or the view goes away.
                    start()
                }
            })
            start()
        }
    }

    fun setButtonTint(button: Button?, tintColor: Int?) {
        // Tint is applied only when the button has a background to tint.
        if (tintColor != null && button != null && button.background != null) {
            button.backgroundTintList = ColorStateList.valueOf(tintColor)
        }

    }

    fun Application.isNetworkAvailable(): Boolean {
        val connectivityManager = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // No active network, or no capabilities for it, counts as offline.
        val network = connectivityManager.activeNetwork ?: return false
        val networkCapabilities = connectivityManager.getNetworkCapabilities(network) ?: return false

        // Only the Wi-Fi, cellular and ethernet transports count. This checks the transport type
        // only, not whether the internet can actually be reached.
        return when {
            networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> {
                true
            }
            networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> {
                true
            }
            networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> {
                true
            }
            else -> false
        }
    }

    fun Activity.hideKeyboard() {
        val inputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // When nothing has focus, a new View created here is used to obtain the window token.
        inputMethodManager.hideSoftInputFromWindow((currentFocus ?: View(this)).windowToken, 0)
    }

    @Throws(PackageManager.NameNotFoundException::class)
    fun Context.getAppIcon(): Drawable? {
        // Throws NameNotFoundException if the package cannot be resolved.
        val appInfo = packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA)
        val resources = packageManager.getResourcesForApplication(appInfo)
        // Always asks for the XXXHIGH density version of the icon, whatever the screen density of
        // the device.
        return resources.getDrawableForDensity(appInfo.icon, DisplayMetrics.DENSITY_XXXHIGH, null)
    }

    fun buildAlertDialog(
        activity: FragmentActivity,
        clickListener: DialogInterface.OnClickListener?,
        positiveBtnText: String?,
        negativeBtnText: String?,
        message: String?
    ): AlertDialog.Builder {
        val builder = AlertDialog.Builder(activity, R.style.PayU_Otp_Acs_Cancel_Dialog)
        // Without a click listener, no message and no buttons are set, and only the styled empty
        // builder is returned.
        if (clickListener != null) {
            message?.let {
                builder.setMessage(it)
            }
            positiveBtnText?.let {
                builder.setPositiveButton(it, clickListener)
            }
            negativeBtnText?.let {
                builder.setNegativeButton(it, clickListener)
            }
        }
        return builder
    }

    fun getCookies(context: Application, url: String): String {
        var cookieString = ""
        try {
            val cookieManager = CookieManager.getInstance()
            val cookie = cookieManager.getCookie(url)
            if (cookie != null) {
                // Rebuilds the cookie header from pairs split on ";" and then on the first "=".
                // For example, "a=1; b=2" becomes "a=1; b=2;" and, after the last ";" is cut,
                // "a=1; b=2", with the leading space kept. A pair with no "=" throws inside the
                // try; the exception is printed and the string built so far is returned.
                val cookiesPair = cookie.split(";".toRegex()).toTypedArray()
                for (c in cookiesPair) {
                    val keyPair = c.split("=", limit = 2).toTypedArray()
                    cookieString = cookieString + keyPair[0] + "=" + keyPair[1] + ";"
                }
            }
            if (cookieString.isNotEmpty()) {
                cookieString = cookieString.substring(0, cookieString.length - 1)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return cookieString
    }

    /**
     * Logs [text] at verbose level in chunks of at most 4000 characters.
     */
    @Synchronized
    fun logChunked(text: String) {
        // Nothing is logged unless the "PAYU" tag is loggable at VERBOSE.
        if (Log.isLoggable("PAYU", Log.VERBOSE)) {
            // Recurses on the remainder, so 9000 characters are logged as 4000, 4000 and 1000.
            // @Synchronized keeps chunks from concurrent calls from interleaving, and the
            // recursion re-enters the same lock.
            if (text.length > 4000) {
                Log.v("PAYU", text.substring(0, 4000))
                logChunked(text.substring(4000))
            } else {
                Log.v("PAYU", text)
            }
        }
    }

    fun sendDeviceAnalytics(merchantKey: String, context: Application?, txnId: String) {
        val contextWeakReference = WeakReference(context)
        // A null context sends nothing.
        contextWeakReference.get()?.apply {
            val deviceMap = JSONObject()
            try {
                deviceMap.put("txnid", txnId)
                deviceMap.put("merchant_key", merchantKey)
                deviceMap.put("os_version", Build.VERSION.SDK_INT.toString() + "")
                deviceMap.put("device_manufacturer", Build.MANUFACTURER)
                deviceMap.put("device_model", Build.MODEL)
                deviceMap.put("otp_assist_sdk_version", "1.6.6")
                deviceMap.put("package_name", packageName)
                // The factory result is cast to PayUDeviceAnalytics, and any failure is printed
                // rather than thrown.
                val deviceAnalytics = AnalyticsFactory(applicationContext)
                    .getAnalyticsClass(AnalyticsType.PAYU_DEVICE_ANALYTICS) as PayUDeviceAnalytics
                deviceAnalytics.log(deviceMap.toString())
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Base64 decoder utility method.
     */
    fun decodeBase64(base64String: String): String? {
        // Malformed Base64 yields null instead of an exception, and the decoded bytes are read as
        // UTF-8.
        return try {
            val decodedBytes = Base64.decode(base64String, Base64.DEFAULT)
            String(decodedBytes, Charsets.UTF_8)
        } catch (e: IllegalArgumentException) {
            null
        }
    }
}
