/*
 * Plain JUnit checks of OtpResponseParser, which maps PayU JSON replies to model objects. The
 * cases show which fields are copied, which get defaults when absent, and how an OTP status is
 * derived when the reply leaves it out. The last checks cover buildQueryString, which turns a map
 * into a form string.
 */
package com.payu.otpassist.utils

import com.payu.otpassist.models.RedirectInfo
import com.payu.otpassist.models.ResendOtpStatus
import com.payu.otpassist.models.SubmitOtpStatus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class OtpResponseParserTest {

    @Test
    fun parsesTheTransactionResponse() {
        // A full reply with metaData, binData, result and redirectURL, each parsed into its own
        // model.
        val parsed = OtpResponseParser.parseTransactionResponse("""{
            "metaData":{"message":"ok","referenceId":"r1","txnid":"t1","txnStatus":"enrolled","unmappedStatus":"pending"},
            "binData":{"pureS2SSupported":true,"issuingBank":"HDFC","category":"creditcard","cardType":"VISA","isDomestic":true},
            "result":{"otpPostUrl":"https://bank/otp","postToBank":{"MD":"md1","PaReq":"pa1","TermUrl":"https://term"}},
            "redirectURL":"https://bank/acs"}""")
        assertEquals(listOf("ok", "r1", "t1", "enrolled", "pending"), parsed.metaData!!.run { listOf(message, referenceId, txnid, txnStatus, unmappedStatus) })
        assertEquals(listOf(true, "HDFC", "creditcard", "VISA", true), parsed.binData!!.run { listOf(pureS2SSupported, issuingBank, category, cardType, isDomestic) })
        // issuerUrl and acsTemplate are absent from result, so they default to empty strings.
        assertEquals(listOf("https://bank/otp", "", ""), parsed.resultData!!.run { listOf(otpPostUrl, issuerUrl, acsTemplate) })
        // The bank form keys MD, PaReq and TermUrl map to md, paRequest and termUrl.
        assertEquals(listOf("md1", "pa1", "https://term"), parsed.resultData!!.postToBank!!.run { listOf(md, paRequest, termUrl) })
        // redirectURL fills the first field of RedirectInfo, and the second stays empty.
        assertEquals(RedirectInfo("https://bank/acs", ""), parsed.redirectInfo)

        // No binData: an empty one unless the payment failed; "failure" skips bin data altogether.
        assertEquals(false, OtpResponseParser.parseTransactionResponse("""{"metaData":{"unmappedStatus":"pending"}}""").binData!!.isDomestic)
        // A "failed" reply without binData gives null, and a "failure" reply drops binData even
        // when it is present.
        assertNull(OtpResponseParser.parseTransactionResponse("""{"metaData":{"unmappedStatus":"failed"}}""").binData)
        assertNull(OtpResponseParser.parseTransactionResponse("""{"metaData":{"unmappedStatus":"failure"},"binData":{}}""").binData)
    }

    @Test
    fun parsesOtpStatusesAndBuildsQueryStrings() {
        // When resendOtp is present it is used as it stands, and submitOtp does not affect it.
        val resend = OtpResponseParser.parseOtpStatus("""{"metaData":{"statusCode":"E0","resendOtp":{"status":"success","attemptsLeft":2},"submitOtp":{"status":"x","retryAttemptCount":5}}}""")
        assertEquals(ResendOtpStatus("success", 2), resend.metaData!!.resendOtp)
        assertEquals("E0", resend.metaData!!.statusCode)
        val fromSubmit = OtpResponseParser.parseOtpStatus("""{"metaData":{"submitOtp":{"status":"in progress","retryAttemptCount":1}}}""")
        // Without resendOtp the value is derived from submitOtp: the status "in progress" becomes
        // "failed", and retryAttemptCount 1 becomes attemptsLeft 1.
        assertEquals(ResendOtpStatus("failed", 1), fromSubmit.metaData!!.resendOtp)
        // A reply without metaData gives null metaData rather than an empty object.
        assertNull(OtpResponseParser.parseOtpStatus("{}").metaData)

        val submit = OtpResponseParser.parseSubmitOtp("""{"metaData":{"txnid":"t1","submitOtp":{"status":"in progress","retryAttemptCount":3}}}""")
        // For submitOtp, too, "in progress" is reported as "failed" and the retry count is kept.
        assertEquals(SubmitOtpStatus("failed", 3), submit.metaData!!.submitOtp)
        assertEquals("t1", submit.metaData!!.txnid)
        // A missing retryAttemptCount becomes 0.
        assertEquals(SubmitOtpStatus("success", 0),
            OtpResponseParser.parseSubmitOtp("""{"metaData":{"submitOtp":{"status":"success"}}}""").metaData!!.submitOtp)

        // Pairs are joined as key=value with "&" and values are not URL-encoded, so the space in
        // "x y" stays.
        assertEquals("a=1&b=x y", OtpResponseParser.buildQueryString(linkedMapOf("a" to "1", "b" to "x y").let { HashMap(it) }))
        assertEquals("", OtpResponseParser.buildQueryString(HashMap()))
    }
}
