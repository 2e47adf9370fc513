/*
 * Handles an API response for the OTP flow. It copies status, message and the first result element
 * into an ApiResponse2 and passes that to the OtpState listener, then drives the UI and the
 * merchant callback from it. A non-zero status leads to the result being parsed as JSON, and that
 * object's own "status" picks pending, success or failure handling. A status of 0 is reported
 * through onError. All shared state, the view model and the active launchOtp, lives in the
 * OtpState singleton.
 */
package com.payu.otpassist.apis

import com.payu.otpassist.OtpAssistConfig
import com.payu.otpassist.listeners.ResponseListener2
import com.payu.otpassist.models.ApiResponse2
import com.payu.otpassist.network.PayUAsyncTaskResponse
import java.net.HttpURLConnection
import okhttp3.Headers
import org.json.JSONException
import org.json.JSONObject

class PayUApiResponseHandler : PayUAsyncTaskResponse {
    private val listener: ResponseListener2 = OtpState

    @Throws(JSONException::class)
    override fun onPayUAsyncTaskResponse(url: String, uResponse: String, headers: Headers?, resCode: Int) {
        OtpState.viewModel?.logEvent("api", "Response: $uResponse")
        // Responses with code 0 or 504 are logged but otherwise dropped; the listener is not
        // called.
        if (resCode == 0 || resCode == HttpURLConnection.HTTP_GATEWAY_TIMEOUT) return
        val jsonObject = JSONObject(uResponse)
        val apiResponse = ApiResponse2()
        apiResponse.status = jsonObject.optInt("status")
        apiResponse.message = jsonObject.optString("message")
        // Only the first element of the "result" array is kept. A missing array gives an empty
        // string.
        var redirectResponse = jsonObject.optJSONArray("result")?.get(0)?.toString() ?: ""
        apiResponse.result = redirectResponse
        listener.onResponse(apiResponse)
        if (apiResponse.status == null || apiResponse.status != 0) {
            redirectResponse = apiResponse.result ?: return
            // An empty or non-object result makes JSONObject throw JSONException, which propagates
            // as declared.
            val redirectResponseJson = JSONObject(redirectResponse)
            OtpState.viewModel?.showProgress?.value = false

            // getString throws JSONException when the result object has no "status".
            when (redirectResponseJson.getString("status")) {
                "pending" -> {
                    val viewModel = OtpState.viewModel
                    if (viewModel?.isPendingAllowed == true) {
                        viewModel.showPending.value = true
                    }
                }
                "success" -> {
                    OtpState.viewModel?.onTransactionResult((apiResponse.result ?: ""))
                    // The callback fires only while a launchOtp is active. Cancelling it and
                    // setting it to null first means a later response cannot report the same
                    // payment again.
                    OtpState.launchOtp?.apply {
                        cancel()
                        OtpState.launchOtp = null
                        OtpAssistConfig.callback?.onPaymentSuccess(apiResponse.result, apiResponse.result)
                    }
                }
                else -> {
                    OtpState.viewModel?.onTransactionResult(apiResponse.result ?: "")
                    OtpState.launchOtp?.apply {
                        cancel()
                        OtpState.launchOtp = null
                        OtpAssistConfig.callback?.onPaymentFailure(apiResponse.result, apiResponse.result)
                    }
                }
            }
        } else {
            OtpState.launchOtp?.apply {
                cancel()
                OtpState.launchOtp = null
                // Reached only for status 0, which is passed to onError as the string "0" along
                // with the server message.
                OtpAssistConfig.callback?.onError(apiResponse.status.toString(), apiResponse.message)
            }
        }
    }
}
