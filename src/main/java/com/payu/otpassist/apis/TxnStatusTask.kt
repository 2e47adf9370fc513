package com.payu.otpassist.apis

import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.util.Log
import com.payu.otpassist.OtpAssistConfig
import java.net.URL
import java.util.TimerTask
import okhttp3.FormBody
import okhttp3.Headers
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import org.json.JSONException

/**
 * One transaction-status poll: posts the key and txnid of the payment in progress to the status
 * API and hands the reply to [PayUApiResponseHandler] on the main thread (0 when the call fails).
 */
class TxnStatusTask : TimerTask() {

    override fun run() {
        val config = OtpAssistConfig.config ?: return
        val paymentUrl = config.paymentUrl ?: return
        val post = Uri.parse("?" + (config.postData ?: ""))
        val url = backendUrl(paymentUrl.substringBeforeLast('/') + "/checkTxnStatus")
        val body = FormBody.Builder()
            .add("key", post.getQueryParameter("key") ?: "")
            .add("txnid", post.getQueryParameter("txnid") ?: "")
            .build()
        val (text, headers, code) = post(url, body)
        Handler(Looper.getMainLooper()).post {
            try {
                PayUApiResponseHandler().onPayUAsyncTaskResponse(url, text, headers, code)
            } catch (e: JSONException) {
                Log.w("TxnStatusTask", "Unreadable status reply: " + e.message)
            }
        }
    }

    companion object {
        private val client = OkHttpClient()

        /** Posts [body] to [url]: the reply's text, headers and code ("", null and 0 when the call fails). */
        internal fun post(url: String, body: RequestBody): Triple<String, Headers?, Int> = try {
            client.newCall(Request.Builder().url(url).post(body).build()).execute().use {
                Triple(it.body?.string() ?: "", it.headers, it.code)
            }
        } catch (e: Exception) {
            Triple("", null, 0)
        }

        /** The system property payu.backend.url (e.g. http://127.0.0.1:8080) replaces the URL's origin. */
        internal fun backendUrl(url: String): String {
            val base = System.getProperty("payu.backend.url") ?: return url
            return base.trimEnd('/') + URL(url).file
        }
    }
}
