/*
 * Checks that PaymentHashBuilder.createHashMap turns a named hash type into a map holding a
 * pipe-joined hashString and the hashName, plus a postSalt for payment hashes. Each case builds a
 * fresh builder from the same fixed PayUPaymentParams, sometimes with helper PaymentParams and a
 * PaymentOption, and compares the exact string. Payment-type hashes share the base prefix and
 * append beneficiary, SI or wealth-cart JSON after it.
 */
package com.payu.checkoutpro.factory

import com.payu.base.models.NBOptions
import com.payu.base.models.PayUBeneficiaryAccountType
import com.payu.base.models.PayUBeneficiaryDetail
import com.payu.base.models.PayUBeneficiaryVerificationMode
import com.payu.base.models.PayUBillingCycle
import com.payu.base.models.PayUPaymentParams
import com.payu.base.models.PayUSIParams
import com.payu.base.models.PayUWealthProducts
import com.payu.base.models.PaymentOption
import com.payu.paymentparamhelper.PaymentParams
import org.json.JSONArray
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class PaymentHashBuilderTest {
    /**
     * Fills the six fixed fields that open each payment hash. additionalParams defaults to udf1 as
     * a String and udf3 as an Int, and the expected base shows udf3 as null, the same as the
     * absent udf fields.
     */
    private fun params(ap: HashMap<String, Any?>? = hashMapOf("udf1" to "u1", "udf3" to 5)) = PayUPaymentParams().apply {
        key = "K1"; transactionId = "T9"; amount = "10.00"; productInfo = "PI"; firstName = "FN"; email = "e@x"
        additionalParams = ap
    }

    /**
     * The field order is key, transaction id, amount, product info, first name, email, then udf1
     * to udf5, then five empty fields, with each field closed by a pipe.
     */
    private val base = "K1|T9|10.00|PI|FN|e@x|u1|null|null|null|null||||||"

    @Test
    fun singleValueLookupAndUnknownHashes() {
        // Replacing additionalParams drops the udf entries; card_bin and lookup_post_data are the
        // inputs that the lookup hashes read.
        val p = params(hashMapOf("card_bin" to "512345", "lookup_post_data" to "raw"))
        assertEquals(mapOf("hashString" to "K1|verify_payment|T9|", "hashName" to "verify_payment"),
            PaymentHashBuilder(p).createHashMap("verify_payment"))
        assertEquals("K1|check_isDomestic|512345|", PaymentHashBuilder(p).createHashMap("check_isDomestic")["hashString"])
        // No user credential is set, so the third field comes out as default.
        assertEquals("K1|delete_payment_instrument|default|",
            PaymentHashBuilder(p).createHashMap("delete_payment_instrument")["hashString"])
        // lookup_api_hash passes lookup_post_data through unchanged, with no key or name around
        // it.
        assertEquals("raw", PaymentHashBuilder(p).createHashMap("lookup_api_hash")["hashString"])
        assertEquals(emptyMap<String, String>(), PaymentHashBuilder(p).createHashMap("no_such_hash"))
        // payment_source needs additionalParams: when they are null the result is an empty map,
        // the same as for an unknown name.
        assertEquals(emptyMap<String, String>(), PaymentHashBuilder(params(null)).createHashMap("payment_source"))
    }

    @Test
    fun paymentHashesWithPostSaltBeneficiaryAndSi() {
        // A blank splitPaymentDetails adds nothing. postSalt is each remaining extra prefixed by a
        // pipe, so CC:10 and 2 give |CC:10|2.
        val p = params().apply { additionalCharges = "CC:10"; splitPaymentDetails = " "; percentageAdditionalCharges = "2" }
        assertEquals(mapOf("hashString" to base, "hashName" to "payment_source", "postSalt" to "|CC:10|2"),
            PaymentHashBuilder(p).createHashMap("payment_source"))

        val option = PaymentOption().apply { accountNumber = "123"; ifscCode = "IFSC0" }
        assertEquals(base + "{\"beneficiaryAccountNumber\":\"123\",\"ifscCode\":\"IFSC0\"}|",
            PaymentHashBuilder(p, null, option).createHashMap("tpv_payment_source")["hashString"])
        val nb = NBOptions().apply {
            beneficiaryDetails = PayUBeneficiaryDetail.Builder().setBeneficiaryName("N").setBeneficiaryAccountNumber("9")
                .setBeneficiaryIfsc("I").setBeneficiaryAccountType(PayUBeneficiaryAccountType.SAVINGS)
                .setVerificationMode(PayUBeneficiaryVerificationMode.AADHAAR).build()
        }
        // The beneficiary JSON keeps the builder's field order and writes the account type and
        // verification mode by enum name.
        assertEquals(base + "{\"beneficiaryName\":\"N\",\"beneficiaryAccountNumber\":\"9\",\"ifscCode\":\"I\"," +
            "\"beneficiaryAccountType\":\"SAVINGS\",\"verificationMode\":\"AADHAAR\"}|",
            PaymentHashBuilder(p, null, nb).createHashMap("tpv_payment_source")["hashString"])

        // isFreeTrial does not appear by name in the SI JSON, and the unset billingCurrency is
        // written as the string null.
        p.payUSIParams = PayUSIParams.Builder().setPaymentStartDate("2024-01-01").setPaymentEndDate("2025-01-01")
            .setBillingAmount("5").setBillingCycle(PayUBillingCycle.MONTHLY).setBillingInterval(1).setIsFreeTrial(true).build()
        // enach_amount replaces the amount field, so the expected prefix swaps 10.00 for 1.00, and
        // a further 1 field follows the SI JSON.
        p.additionalParams!!["enach_amount"] = "1.00"
        assertEquals(base.replace("10.00", "1.00") + "{\"paymentStartDate\":\"2024-01-01\",\"paymentEndDate\":\"2025-01-01\"," +
            "\"billingAmount\":\"5\",\"billingCurrency\":\"null\",\"billingCycle\":\"MONTHLY\",\"billingInterval\":\"1\"}|1|",
            PaymentHashBuilder(p).createHashMap("si_payment_source")["hashString"])
    }

    @Test
    fun wealthHashCartHoldsValidProductJson() {
        val p = params().apply {
            payUWealthProducts = listOf(PayUWealthProducts(type = "mutual_fund", plan = "p", amount = "10", receipt = "r", mfAmcCode = "AMC"),
                PayUWealthProducts(type = "mutual_fund", folio = "F1", amount = "5", receipt = "r2"))
        }
        // userToken and skuCartDetails land after the base, giving ||UT|||SKU| ahead of the
        // product array.
        val helper = PaymentParams().apply { userToken = "UT"; skuCartDetails = "SKU" }
        val hash = PaymentHashBuilder(p, helper, PaymentOption()).createHashMap("wealth_tech_payment_source")["hashString"]!!
        assertTrue(hash, hash.startsWith("$base||UT|||SKU|[{\"type\":\"mutual_fund\",\"plan\":\"p\",\"amount\":\"10\""))
        // Parsing the array taken between SKU| and the trailing pipe shows it is valid JSON.
        // mfAmcCode is written as mf_amc_code and left out when unset.
        val products = JSONArray(hash.substringAfter("SKU|").removeSuffix("|"))
        assertEquals("AMC", products.getJSONObject(0).getString("mf_amc_code"))
        assertFalse(products.getJSONObject(1).has("mf_amc_code"))
    }
}
