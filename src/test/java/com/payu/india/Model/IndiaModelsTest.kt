/*
 * Checks the request builders and parcelable results of the India models. Each builder's json is
 * parsed back and its key order compared, which relies on org.json keeping insertion order. Unset
 * optional keys are left out, flags become 1 or 0, and mpin fields are encrypted, with the wrapped
 * key sent alongside them. Result holders are written to a Parcel and read back through their
 * CREATOR to show the set fields survive.
 */
package com.payu.india.Model

import android.os.Parcel
import android.os.Parcelable
import android.util.Base64
import com.payu.india.Model.Olw.OlwSDKInfo
import com.payu.india.Model.Olw.SendOtpRequest
import com.payu.india.Model.Olw.SetMPinRequest
import com.payu.india.Model.Olw.SetMpinResponse
import com.payu.india.Model.Olw.VerifyMPinRequest
import com.payu.india.Model.binBaseDetails.BinBaseDetailsRequest
import com.payu.india.Model.binBaseDetails.BinBaseDetailsResponse
import com.payu.india.Model.fetchConvenienceFee.Charges
import com.payu.india.Model.fetchConvenienceFee.CommonDynamicAttributes
import com.payu.india.Model.fetchConvenienceFee.FetchConvFeeCombinations
import com.payu.india.Model.fetchConvenienceFee.FetchConvFeeRequest
import com.payu.india.Model.fetchConvenienceFee.FetchConvFeeResponse
import com.payu.india.Model.fetchConvenienceFee.VariableDynamicAttributes
import com.payu.india.Model.validateOffer.ValidateOfferDetails
import com.payu.india.Model.validateOffer.ValidateOfferRequest
import com.payu.paymentparamhelper.siparams.SIParamsDetails
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class IndiaModelsTest {

    /**
     * Shared by the SetMPin and VerifyMPin cases; its clientTxnId, requestDateTime and
     * customerMobile appear in their bodies.
     */
    private val otpRequest = SendOtpRequest.Builder().setClientTxnId("t1").setRequestDateTime("2024-01-01 10:00:00")
        .setCustomerMobile("9999999999").build()

    /**
     * Lists keys in insertion order, as org.json keeps them, so the order checks are meaningful.
     */
    private fun keys(json: String) = JSONObject(json).keys().asSequence().toList()

    @Test
    fun requestBodiesWriteTheirKeysLiteralsAndLeaveOutNulls() {
        val common = CommonDynamicAttributes("CC", "authorize").apply { compoundingPercentage = "10" }
        val fee = JSONObject(FetchConvFeeRequest.Builder().setPayuId("p1").setMerchantKey("mk").setAmount(10.5)
            .setCommonDynamicAttributes(common)
            .setVariableDynamicAttributesList(listOf(VariableDynamicAttributes("CC-VISA", "CC")))
            .setValidateOfferRequest(ValidateOfferRequest("10.5", listOf("OFF1")))
            .setSi(true).setFreeTrial(false).setSiDetails(SIParamsDetails(mapOf("billingCycle" to "MONTHLY")))
            .setDisableConvFeeCompounding(true).setCompoundingPercentage("5").build().json)
        // isPricingCFEnable is written even though it is never set, and freeTrial comes last,
        // after si_details.
        assertEquals(listOf("payuId", "merchantKey", "amount", "commonDynamicAttributes", "variableDynamicAttributes",
            "validateOfferRequest", "isPricingCFEnable", "si", "disableConvFeeCompounding", "compoundingPercentage",
            "si_details", "freeTrial"), fee.keys().asSequence().toList())
        // The top-level compoundingPercentage 5 and the 10 inside commonDynamicAttributes are kept
        // apart.
        assertEquals("5", fee.getString("compoundingPercentage"))
        // The body carries action capture even though authorize was passed in.
        assertEquals("capture", fee.getJSONObject("commonDynamicAttributes").getString("action"))
        assertEquals("10", fee.getJSONObject("commonDynamicAttributes").getString("compoundingPercentage"))
        assertEquals("CC-VISA", fee.getJSONArray("variableDynamicAttributes").getJSONObject(0).getString("combinationKey"))
        assertEquals("OFF1", fee.getJSONObject("validateOfferRequest").getJSONArray("offerKeys").getString(0))
        // true and false are written as 1 and 0.
        assertEquals(1, fee.getInt("si"))
        assertEquals(0, fee.getInt("freeTrial"))
        assertEquals("MONTHLY", fee.getJSONObject("si_details").getString("billingCycle"))

        // An empty compoundingPercentage is left out, and source is written in upper case.
        val bin = JSONObject(BinBaseDetailsRequest.Builder("512345").setSource("sdk").setCompoundingPercentage("")
            .setDisableConvFeeCompounding(true).setFreeTrial(true).build().json)
        assertEquals(listOf("cardNumber", "isPricingCFEnable", "source", "isSITxn", "disableConvFeeCompounding", "freeTrial"),
            bin.keys().asSequence().toList())
        assertEquals("SDK", bin.getString("source"))
        assertEquals(1, bin.getInt("freeTrial"))
        // With nothing else set, source and freeTrial disappear while the other four keys stay.
        assertEquals(listOf("cardNumber", "isPricingCFEnable", "isSITxn", "disableConvFeeCompounding"),
            keys(BinBaseDetailsRequest.Builder("512345").build().json))

        // requestDateTime was not set, so it is left out.
        assertEquals(listOf("clientTxnId", "customerMobile"),
            keys(SendOtpRequest.Builder().setClientTxnId("t1").setCustomerMobile("9").build().json))

        // Setting the otp request pulls its three fields into the body, interleaved with action,
        // otp, newMpin, the wrapped key and deviceId.
        val setMpin = JSONObject(SetMPinRequest.Builder().setAction("SET").setOtp("123456").setNewMpin("1234")
            .setDeviceId("d1").setSendOtpRequest(otpRequest).build().json)
        assertEquals(listOf("clientTxnId", "requestDateTime", "action", "otp", "newMpin", "key", "customerMobile", "deviceId"),
            setMpin.keys().asSequence().toList())
        // RSA-2048 wraps the AES key into 256 bytes; GCM adds a 12-byte IV and a 16-byte tag to the text.
        assertEquals(256, Base64.decode(setMpin.getString("key"), Base64.DEFAULT).size)
        // The six-character OTP gives 12 + 6 + 16 = 34 bytes, so the ciphertext length tracks the
        // plaintext length.
        assertEquals(12 + 6 + 16, Base64.decode(setMpin.getString("otp"), Base64.DEFAULT).size)
        // otp and newMpin are encrypted separately and do not produce the same text.
        assertNotEquals(setMpin.getString("otp"), setMpin.getString("newMpin"))

        val verify = JSONObject(VerifyMPinRequest.Builder().setMPin("1234").setDeviceId("d1")
            .setSendOtpRequest(otpRequest).build().json)
        assertEquals(listOf("clientTxnId", "requestDateTime", "customerMobile", "deviceId", "mpin", "key"),
            verify.keys().asSequence().toList())
        // A four-digit mpin gives 12 + 4 + 16 = 32 bytes.
        assertEquals(12 + 4 + 16, Base64.decode(verify.getString("mpin"), Base64.DEFAULT).size)
    }

    @Test
    fun mpinRequestsWithoutOtpRequestGiveAnEmptyBody() {
        // Without setSendOtpRequest both builders give an empty object, even with otp, new mpin or
        // mpin set.
        assertEquals("{}", SetMPinRequest.Builder().setOtp("1").setNewMpin("2").build().json)
        assertEquals("{}", VerifyMPinRequest.Builder().setMPin("2").build().json)
    }

    /**
     * Writes, rewinds to position 0 so the creator reads from the start, reads back, and recycles
     * the parcel.
     */
    private fun <T : Parcelable> roundTrip(value: T, creator: Parcelable.Creator<T>): T {
        val parcel = Parcel.obtain()
        value.writeToParcel(parcel, 0)
        parcel.setDataPosition(0)
        return creator.createFromParcel(parcel).also { parcel.recycle() }
    }

    @Test
    fun resultHoldersSurviveAParcelRoundTrip() {
        // SetMpinResponse has no no-arg constructor: start from an all-null parcel.
        val blank = Parcel.obtain().apply { repeat(3) { writeString(null) }; writeByte(0); repeat(5) { writeString(null) }; setDataPosition(0) }
        val empty = SetMpinResponse.CREATOR.createFromParcel(blank)
        assertNull(roundTrip(empty, SetMpinResponse.CREATOR).messageCode)
        // messageCode keeps its Int value across the parcel, and deviceId, never set, comes back
        // null.
        val mpin = roundTrip(empty.apply { clientTxnId = "t1"; messageCode = 42; token = "tok" }, SetMpinResponse.CREATOR)
        assertEquals(listOf("t1", 42, "tok", null), listOf(mpin.clientTxnId, mpin.messageCode, mpin.token, mpin.deviceId))
        val info = roundTrip(OlwSDKInfo().apply { setMPinSet(true) }, OlwSDKInfo.CREATOR)
        // isCustomerRegistered was never set and reads back false.
        assertEquals(listOf(true, false), listOf(info.isMPinSet, info.isCustomerRegistered))

        val combination = FetchConvFeeCombinations().apply {
            combinationKey = "CC-VISA"
            setCharges(arrayListOf(Charges().apply { chargeName = "CF"; baseFee = 2.5; taxAmount = 0.45 }))
        }
        val offer = ValidateOfferDetails("OFF1", true, 5.0)
        // The empty convFeeSIChargesMap comes back as an empty map rather than null.
        val fee = roundTrip(FetchConvFeeResponse().apply {
            convFeeChargesMap = hashMapOf("CC-VISA" to combination); convFeeSIChargesMap = hashMapOf()
            validateOfferDetails = offer; gst = "0.45"
        }, FetchConvFeeResponse.CREATOR)
        val charge = fee.convFeeChargesMap["CC-VISA"]!!.convFeeCharges[0]
        assertEquals(listOf("CF", 2.5, 0.45), listOf(charge.chargeName, charge.baseFee, charge.taxAmount))
        assertEquals(listOf(offer, "0.45", 0), listOf(fee.validateOfferDetails, fee.gst, fee.convFeeSIChargesMap.size))

        val card = CardInformation("VISA", "CC", "HDFC", true)
        val bin = roundTrip(BinBaseDetailsResponse().apply {
            cardInformation = card; validateOfferDetails = offer
            convFeeChargesMap = hashMapOf("CC-VISA" to combination); convFeeSIChargesMap = hashMapOf()
        }, BinBaseDetailsResponse.CREATOR)
        // The card and offer read back equal to the originals.
        assertEquals(listOf(card, offer), listOf(bin.cardInformation, bin.validateOfferDetails))
        assertEquals(2.5, bin.convFeeChargesMap["CC-VISA"]!!.convFeeCharges[0].baseFee, 0.0)
        assertFalse(bin.convFeeSIChargesMap.isNotEmpty())
    }
}
