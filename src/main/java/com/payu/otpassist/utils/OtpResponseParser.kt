/*
 * Turns JSON response strings from the OTP flow into model objects through static companion
 * functions that keep no state. Missing fields fall back to org.json defaults: an empty string
 * from optString, 0 from optInt and false from optBoolean. Text that is not valid JSON throws
 * JSONException. parseTransactionResponse fills a ParsedResponse section by section.
 * parseOtpStatus and parseSubmitOtp read a retry count and a status from the "metaData" block.
 * buildQueryString joins a map into key=value pairs.
 */
package com.payu.otpassist.utils

import com.payu.otpassist.models.BinData
import com.payu.otpassist.models.ParsedResponse
import com.payu.otpassist.models.PostToBank
import com.payu.otpassist.models.RedirectInfo
import com.payu.otpassist.models.ResendOtpMetaData
import com.payu.otpassist.models.ResendOtpStatus
import com.payu.otpassist.models.ResultData
import com.payu.otpassist.models.OtpStatusResponse
import com.payu.otpassist.models.PaymentMetaData
import com.payu.otpassist.models.SubmitOtpMetaData
import com.payu.otpassist.models.SubmitOtpResponse
import com.payu.otpassist.models.SubmitOtpStatus
import org.json.JSONException
import org.json.JSONObject

abstract class OtpResponseParser {

    companion object {

        @JvmStatic
        @Throws(JSONException::class)
        fun parseTransactionResponse(resp: String): ParsedResponse {

            val parsedResponse = ParsedResponse()
            val jsonResp = JSONObject(resp)
            //metaData
            if (jsonResp.has("metaData")) {
                // If "metaData" is present but is not an object, every PaymentMetaData field is
                // set to null.
                val metaData = jsonResp.optJSONObject("metaData")
                val paymentMetaData = PaymentMetaData()
                paymentMetaData.message = metaData?.optString("message")
                paymentMetaData.referenceId = metaData?.optString("referenceId")
                paymentMetaData.txnid = metaData?.optString("txnid")
                paymentMetaData.txnStatus = metaData?.optString("txnStatus")
                paymentMetaData.unmappedStatus = metaData?.optString("unmappedStatus")
                parsedResponse.metaData = paymentMetaData
            }

            // Bin data is skipped only for the exact status "failure". When "metaData" is absent,
            // unmappedStatus is null, so bin data is still read.
            if (parsedResponse.metaData?.unmappedStatus != "failure") {
                if (jsonResp.has("binData")) {
                    val binData = BinData()
                    val binDataJSON = jsonResp.optJSONObject("binData")
                    if (binDataJSON != null) {
                        binData.pureS2SSupported = binDataJSON.optBoolean("pureS2SSupported")
                        binData.issuingBank = binDataJSON.optString("issuingBank")
                        binData.category = binDataJSON.optString("category")
                        binData.cardType = binDataJSON.optString("cardType")
                        binData.isDomestic = binDataJSON.optBoolean("isDomestic")
                        parsedResponse.binData = binData
                    }
                } else if (parsedResponse.metaData?.unmappedStatus == "pending" || parsedResponse.metaData?.unmappedStatus != "failed") {
                    parsedResponse.binData = BinData()
                }
            }

            if (jsonResp.has("result")) {
                val resultJSON = jsonResp.optJSONObject("result")
                val resultData = ResultData()
                // A "result" that is not an object leaves resultData unset.
                if (resultJSON != null) {
                    resultData.otpPostUrl = resultJSON.optString("otpPostUrl")
                    resultData.issuerUrl = resultJSON.optString("issuerUrl")
                    resultData.acsTemplate = resultJSON.optString("acsTemplate")
                    if (resultJSON.has("postToBank")) {
                        val postToBankObject = resultJSON.optJSONObject("postToBank")
                        val postToBank = PostToBank()
                        // The bank's upper-case keys MD, PaReq and TermUrl map onto md, paRequest
                        // and termUrl.
                        postToBank.md = postToBankObject?.optString("MD")
                        postToBank.paRequest = postToBankObject?.optString("PaReq")
                        postToBank.termUrl = postToBankObject?.optString("TermUrl")
                        resultData.postToBank = postToBank
                    }
                    parsedResponse.resultData = resultData
                }
            }

            if (jsonResp.has("redirectURL")) {
                val redirectURL = jsonResp.getString("redirectURL")
                // Absent "redirectType" becomes an empty string, while redirectURL is read only
                // when its key exists.
                val redirectType = jsonResp.optString("redirectType")
                parsedResponse.redirectInfo = RedirectInfo(redirectURL, redirectType)
            }

            return parsedResponse
        }


        @JvmStatic
        @Throws(JSONException::class)
        fun parseOtpStatus(resp: String?): OtpStatusResponse {
            val jsonResp = JSONObject(resp)
            var metaData: ResendOtpMetaData? = null
            if (jsonResp.has("metaData")) {
                val metaDataObj = jsonResp.optJSONObject("metaData")
                val resendOtpObj = metaDataObj?.optJSONObject("resendOtp")
                val submitOtpObj = metaDataObj?.optJSONObject("submitOtp")
                var resendStatus: ResendOtpStatus? = null
                // "resendOtp" with attemptsLeft takes priority. Otherwise "submitOtp" with
                // retryAttemptCount is used, and that count fills the same slot. With neither
                // present, the status stays null.
                if (resendOtpObj != null && resendOtpObj.has("attemptsLeft")) {
                    val status = resendOtpObj.optString("status")
                    val attemptsLeft = resendOtpObj.optInt("attemptsLeft")
                    resendStatus = ResendOtpStatus(status, attemptsLeft)
                } else if (submitOtpObj != null && submitOtpObj.has("retryAttemptCount")) {
                    var status = submitOtpObj.optString("status")
                    // A submit still "in progress" is reported as "failed". Any other status
                    // passes through unchanged.
                    status = if (status == "in progress") "failed" else status
                    resendStatus = ResendOtpStatus(status, submitOtpObj.optInt("retryAttemptCount"))
                }

                // Built whenever "metaData" exists, even when no resend or submit status could be
                // read.
                metaData = ResendOtpMetaData(
                    metaDataObj?.optString("message"),
                    metaDataObj?.optString("referenceId"),
                    metaDataObj?.optString("statusCode"),
                    resendStatus,
                    metaDataObj?.optString("txnid"),
                    metaDataObj?.optString("unmappedStatus")
                )
            }

            return OtpStatusResponse(metaData)
        }

        @JvmStatic
        @Throws(JSONException::class)
        fun parseSubmitOtp(resp: String?): SubmitOtpResponse {

            val jsonResp = JSONObject(resp)
            var metaData: SubmitOtpMetaData? = null
            if (jsonResp.has("metaData")) {
                val metaDataObj = jsonResp.optJSONObject("metaData")
                var submitOtpStatus: SubmitOtpStatus? = null
                if (metaDataObj != null && metaDataObj.has("submitOtp")) {

                    // getJSONObject throws JSONException if "submitOtp" exists but is not an
                    // object.
                    val submitOtpObj = metaDataObj.getJSONObject("submitOtp")
                    // retryAttemptCount takes priority. Without it, the status and attemptsLeft
                    // are read instead, and a missing attemptsLeft becomes 0.
                    if (submitOtpObj.has("retryAttemptCount")) {
                        var status = submitOtpObj.optString("status")
                        status = if (status == "in progress") "failed" else status
                        submitOtpStatus =
                            SubmitOtpStatus(status, submitOtpObj.optInt("retryAttemptCount"))

                    } else {
                        val submitOtp = metaDataObj.optJSONObject("submitOtp")
                        submitOtpStatus =
                            SubmitOtpStatus(submitOtp?.optString("status"), submitOtp?.optInt("attemptsLeft"))
                    }
                }
                // A "metaData" without "submitOtp" still yields metadata, with a null
                // submitOtpStatus.
                metaData = SubmitOtpMetaData(
                    metaDataObj?.optString("message"),
                    metaDataObj?.optString("referenceId"),
                    metaDataObj?.optString("statusCode"),
                    submitOtpStatus,
                    metaDataObj?.optString("txnid"),
                    metaDataObj?.optString("unmappedStatus")
                )
            }

            return SubmitOtpResponse(metaData)
        }

        @JvmStatic
        fun buildQueryString(params: HashMap<String, String>): String {
            val stringBuilder = StringBuilder()
            if (params.size > 0) {
                for (key in params.keys) {
                    // Values are appended without URL encoding, and the pair order follows HashMap
                    // iteration, which is not specified. For example, {a=1, b=2} gives "a=1&b=2&"
                    // before trimming.
                    stringBuilder.append(key).append("=").append(params[key]).append("&")
                }
                // Cuts the final separator; every pair ends with "&", so the last one is always
                // the trailing separator. An empty map returns an empty string.
                return stringBuilder.toString().substring(0, stringBuilder.lastIndexOf("&"))
            }
            return ""
        }
    }
}
