/*
 * Plain holders for OTP Assist backend replies. ApiResponse2 carries a status, message and result
 * string, while ParsedResponse groups payment metadata, card BIN data, result data with its bank
 * post fields, and a redirect target. The resend and submit OTP replies each wrap a metadata
 * object whose nested status holds the attempts left. Most fields are nullable or default to
 * false; only RedirectInfo's two strings and ResendOtpStatus's attempt count must be given.
 */
package com.payu.otpassist.models

enum class ApiEnvironment { SECURE }

class ApiResponse2 {
    var status: Int? = null
    var message: String? = null
    var result: String? = null
}

class PaymentMetaData {
    var message: String? = null
    var referenceId: String? = null
    var txnid: String? = null
    var txnStatus: String? = null
    var unmappedStatus: String? = null
}

class BinData {
    var pureS2SSupported = false
    var issuingBank: String? = null
    var category: String? = null
    var cardType: String? = null
    var isDomestic = false
}

class PostToBank {
    var md: String? = null
    var paRequest: String? = null
    var termUrl: String? = null
}

class ResultData {
    var otpPostUrl: String? = null
    var issuerUrl: String? = null
    var acsTemplate: String? = null
    var postToBank: PostToBank? = null
}

/**
 * Both values are non-null, so a redirect can only be built once its URL and type are known.
 */
data class RedirectInfo(val redirectURL: String, val redirectType: String)

class ParsedResponse {
    var metaData: PaymentMetaData? = null
    var binData: BinData? = null
    var resultData: ResultData? = null
    var redirectInfo: RedirectInfo? = null
}

/**
 * attemptsLeft is a plain Int here but nullable in SubmitOtpStatus, so a resend status always
 * carries a count.
 */
data class ResendOtpStatus(val status: String?, val attemptsLeft: Int)

data class ResendOtpMetaData(
    val message: String?, val referenceId: String?, val statusCode: String?,
    val resendOtp: ResendOtpStatus?, val txnid: String?, val unmappedStatus: String?
)

data class OtpStatusResponse(val metaData: ResendOtpMetaData?)

data class SubmitOtpStatus(val status: String?, val attemptsLeft: Int?)

data class SubmitOtpMetaData(
    val message: String?, val referenceId: String?, val statusCode: String?,
    val submitOtp: SubmitOtpStatus?, val txnid: String?, val unmappedStatus: String?
)

data class SubmitOtpResponse(val metaData: SubmitOtpMetaData?)
