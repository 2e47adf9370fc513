/*
 * Builds the pipe-delimited strings that are hashed for payment API calls and returns them in a
 * map with hashString, hashName and, for payment-source commands, postSalt. createHashMap switches
 * on the hash name. Most commands reduce to key|hashName|var1|, while the payment-source commands
 * concatenate key, transaction id, amount, product info, first name, email, five udf values and
 * six empty fields. The wealth and SI path then appends segments from buildBeneficiaryString,
 * buildSiDetails and buildWealthProductString. addPostSalt runs last on those maps and only reads
 * payUParams, so the builder's constructor inputs are the only data the methods share.
 */
package com.payu.checkoutpro.factory

import com.payu.base.models.NBOptions
import com.payu.base.models.PayUPaymentParams
import com.payu.base.models.PayUSIParams
import com.payu.base.models.PayUWealthProducts
import com.payu.base.models.PaymentOption
import com.payu.paymentparamhelper.PaymentParams
import com.payu.paymentparamhelper.PayuUtils

/**
 * payUParams supplies every field that is hashed. paramsHelper is read only for the wealth cart's
 * userToken, offerKey and skuCartDetails, and paymentOption only for beneficiary details. Both may
 * be null, and the builder then writes empty parts for them.
 */
class PaymentHashBuilder(
    val payUParams: PayUPaymentParams,
    val paramsHelper: PaymentParams?,
    val paymentOption: PaymentOption?
) {

    var extraSalt: String? = null

    /**
     * With a null paymentOption, buildBeneficiaryString yields just "|". With a null paramsHelper,
     * the wealth cart fields become empty strings.
     */
    constructor(payUParams: PayUPaymentParams) : this(payUParams, null, null)


    companion object {
        // Always returns exactly five entries, udf1 to udf5, in that order. A missing or
        // non-String value becomes null, and string concatenation later writes it as the text
        // "null". buildWealthHash indexes positions 0 to 4, so it relies on this size.
        @JvmStatic
        fun getUdfList(
            additionalParams: HashMap<String, *>
        ): List<String?> {
            val udf1 = additionalParams["udf1"] as? String
            val udf2 = additionalParams["udf2"] as? String
            val udf3 = additionalParams["udf3"] as? String
            val udf4 = additionalParams["udf4"] as? String
            val udf5 = additionalParams["udf5"] as? String
            return listOf(udf1, udf2, udf3, udf4, udf5)
        }
    }

    /**
     * var1 collects the single value for the generic key|hashName|var1| layout at the end.
     * Branches that need a longer layout build and return their own map early and never reach that
     * step.
     */
    fun createHashMap(hashName: String): HashMap<String, String> {
        val hashMap = HashMap<String, String>()
        var var1: String? = null
        when (hashName) {
            "get_eligible_payment_options" -> {
                // A null additionalParams returns an empty map. An empty one leaves var1 null,
                // which also results in an empty map.
                payUParams.additionalParams?.let { additionalParams ->
                    if (additionalParams.isNullOrEmpty()) {
                    } else {
                        // When additionalParams is non-empty, this entry must be present and hold
                        // a String, because the cast is not a safe cast.
                        var1 =
                            payUParams.additionalParams!!["get_eligible_payment_options"] as String

                    }
                }
                ?: return HashMap()
            }

            "check_offer_details" -> {
                payUParams.additionalParams?.let { additionalParams ->
                    if (additionalParams.isNullOrEmpty()) {
                    } else {
                        // offerKeys has the same precondition: it must be a present String once
                        // additionalParams is non-empty.
                        var1 = payUParams.additionalParams!!["offerKeys"] as String
                    }
                }
                    ?: return HashMap()
            }

            "get_checkout_details" -> {
                payUParams.additionalParams?.let { additionalParams ->
                    if (additionalParams.isNullOrEmpty()) {
                    } else {
                        val checkDetailsVar =
                            payUParams.additionalParams!!["check_eligibility_var1"] as? String
                        val checkoutDetailsVar =
                            payUParams.additionalParams!!["get_checkout_details_var1"] as? String

                        // check_eligibility_var1 takes precedence over get_checkout_details_var1.
                        // If both are null or empty, var1 stays null and an empty map is returned.
                        if (!checkDetailsVar.isNullOrEmpty()) {
                            var1 = checkDetailsVar
                        } else if (!checkoutDetailsVar.isNullOrEmpty()) {
                            var1 = checkoutDetailsVar
                        }
                    }
                }
                    ?: return HashMap()
            }

            "verify_payment" -> {
                // If transactionId is null, var1 stays null and the method returns an empty map.
                var1 = payUParams.transactionId
            }

            "getEmiAmountAccordingToInterest" -> {
                var1 = payUParams.amount
            }

            "payment_related_details_for_mobile_sdk" -> {
                // This branch falls back to "default" when userCredential is null or empty, so
                // var1 is never null here. With key "K1" and no credential, the result is
                // "K1|payment_related_details_for_mobile_sdk|default|".
                if (payUParams.userCredential.isNullOrEmpty()) {
                    var1 = "default"
                } else {
                    var1 = payUParams.userCredential
                }
            }

            "delete_payment_instrument" -> {
                // Uses the same "default" fallback as the mobile SDK details branch, so this
                // branch always produces a hash string.
                if (payUParams.userCredential.isNullOrEmpty()) {
                    var1 = "default"
                } else {
                    var1 = payUParams.userCredential
                }
            }

            "check_isDomestic" -> {
                payUParams.additionalParams?.let { additionalParams ->
                    if (additionalParams.isNullOrEmpty()) {
                    } else {
                        // card_bin must be a present String when additionalParams is non-empty.
                        var1 = payUParams.additionalParams!!["card_bin"] as String
                    }
                }
                    ?: return HashMap()

            }


            "check_balance" -> {
                payUParams.additionalParams?.let { additionalParams ->
                    if (additionalParams.isNullOrEmpty()) {

                    } else {
                        // The safe call on get does not protect the cast: check_balance_var1 must
                        // still be a present String.
                        var1 =
                            payUParams.additionalParams?.get("check_balance_var1") as String
                    }
                }
                    ?: return HashMap()

            }


            "get_sdk_configuration" -> {
                // This is a fixed value, so the hash for this name depends only on the key.
                var1 = "GET"

            }


            "eligibleBinsForEMI" -> {
                var1 = "default"
            }

            "lookup_api_hash" -> {

                // Unlike the other branches, hashString is the caller's lookup_post_data used
                // verbatim. It gets no key prefix and no postSalt, and an empty or null
                // additionalParams gives an empty map.
                payUParams.additionalParams?.let { additionalParams ->
                    if(additionalParams.isNullOrEmpty()){
                        return HashMap()
                    }else{
                        val lookupData =
                            payUParams.additionalParams!!["lookup_post_data"] as String

                        return hashMapOf(
                            "hashString" to lookupData,
                            "hashName" to hashName
                        )
                    }
                } ?: return HashMap()

            }

            "getBinInfo" -> {
                // The entry under "var1" must be a present String. An empty or null
                // additionalParams returns an empty map before the generic step.
                payUParams.additionalParams?.let { additionalParams ->
                    if(additionalParams.isNullOrEmpty()){
                        return HashMap()
                    }else{
                        var1 =
                            payUParams.additionalParams!!["var1"] as String
                    }
                } ?: return HashMap()
            }

            "validateVPA" -> {
                // The entry under "validateVPA" must be a present String. Empty or null
                // additionalParams returns an empty map.
                payUParams.additionalParams?.let { additionalParams ->
                    if(additionalParams.isNullOrEmpty()){
                        return HashMap()
                    }else{
                        var1 =
                            payUParams.additionalParams!!["validateVPA"] as String
                    }
                } ?: return HashMap()            }

            "tpv_payment_source" -> {
                // This branch has no emptiness check: an empty additionalParams still produces a
                // hash, and all five udf values are written as "null". Only a null
                // additionalParams gives an empty map.
                payUParams.additionalParams?.let { additionalParams ->

                    val udf1 = additionalParams["udf1"] as? String
                    val udf2 = additionalParams["udf2"] as? String
                    val udf3 = additionalParams["udf3"] as? String
                    val udf4 = additionalParams["udf4"] as? String
                    val udf5 = additionalParams["udf5"] as? String


                    // With udf1 "u1" and no other udfs, the middle of the string reads
                    // "|u1|null|null|null|null||||||". buildBeneficiaryString then adds its own
                    // trailing "|", so the string always ends with a pipe.
                    val hash =
                        payUParams.key + "|" + payUParams.transactionId + "|" + payUParams.amount + "|" +
                                payUParams.productInfo + "|" + payUParams.firstName + "|" +
                                payUParams.email + "|" + udf1 + "|" + udf2 + "|" + udf3 + "|" +
                                udf4 + "|" + udf5 +
                                "||||||" + buildBeneficiaryString()
                    hashMap["hashString"] = hash
                    hashMap["hashName"] = hashName

                    // The post-salt extras go into a separate entry rather than into hashString.
                    addPostSalt(hashMap)
                    return hashMap
                } ?: return HashMap()
            }

            "wealth_tech_payment_source",
            "si_payment_source" -> {
                // The wealth-tech and SI names share this path. The only difference is the
                // hashName passed through, and buildWealthHash chooses the layout from
                // payUWealthProducts.
                payUParams.additionalParams?.let { additionalParams ->
                    val payUSIParams = payUParams.payUSIParams
                    val udfList = getUdfList(additionalParams)

                    // enach_amount counts only when it is stored as a String. Any other type is
                    // treated as absent.
                    val amountString = when (additionalParams["enach_amount"]) {
                        is String -> additionalParams["enach_amount"] as String
                        else -> null
                    }

                    // With enach_amount "500" and amount "1000", a non-pre-auth transaction hashes
                    // "500". A pre-auth SI transaction, or an empty or missing enach_amount,
                    // hashes "1000".
                    val amount = if (amountString.isNullOrEmpty() ||
                        (payUSIParams != null && payUSIParams.isPreAuthTxn)
                    ) payUParams.amount else amountString

                    // Pass the variables to buildWealthHash
                    return buildWealthHash(
                        hashName,
                        udfList,
                        amount,
                        payUSIParams
                    )
                } ?: return HashMap()
            }

            "payment_source" -> {
                // This uses the same prefix as tpv_payment_source but has no beneficiary segment,
                // so the string ends with the six empty fields. An empty additionalParams still
                // yields "null" udfs.
                payUParams.additionalParams?.let { additionalParams ->
                    val udf1 = additionalParams["udf1"] as? String
                    val udf2 = additionalParams["udf2"] as? String
                    val udf3 = additionalParams["udf3"] as? String
                    val udf4 = additionalParams["udf4"] as? String
                    val udf5 = additionalParams["udf5"] as? String

                    // Build the hash string
                    val hashString =
                        "${payUParams.key}|${payUParams.transactionId}|${payUParams.amount}|" +
                                "${payUParams.productInfo}|${payUParams.firstName}|${payUParams.email}|" +
                                "$udf1|$udf2|$udf3|$udf4|$udf5" +
                                "||||||"

                    // Create the hash map
                    val hashMap = HashMap<String, String>()
                    hashMap["hashString"] = hashString
                    hashMap["hashName"] = hashName

                    addPostSalt(hashMap)

                    // Return the hash map
                    return hashMap
                } ?: return HashMap()
            }

            "vas_for_mobile_sdk" -> {
                // This is the same constant as eligibleBinsForEMI, so the hash depends only on the
                // key and the name.
                var1 = "default"
            }
            else -> {}
        }
        if (var1 != null) {
            // Generic layout for single-variable hashes is key|hashName|var1|, e.g. key "K1",
            // hashName "verify_payment" and transactionId "T9" give "K1|verify_payment|T9|". When
            // var1 is still null here, the map is returned empty, so callers must treat an empty
            // map as "nothing to sign".
            val hash = payUParams.key + "|" + hashName + "|" + var1 + "|"
            hashMap["hashString"] = hash
            hashMap["hashName"] = hashName
        }
        return hashMap
    }

    /**
     * Appends each non-blank value with a leading "|", in the order additionalCharges,
     * splitPaymentDetails, percentageAdditionalCharges. For example, "CC:10", a blank split and
     * "5" give "|CC:10|5". When all three are blank, postSalt is still written, as an empty
     * string.
     */
    fun addPostSalt(hashMap: HashMap<String, String>) {
        var postSalt = ""
        payUParams.additionalCharges?.takeIf { it.isNotBlank() }?.let {
            postSalt += "|${it}"
        }

        payUParams.splitPaymentDetails?.takeIf { it.isNotBlank() }?.let {
            postSalt += "|${it}"
        }

        payUParams.percentageAdditionalCharges?.takeIf { it.isNotBlank() }?.let {
            postSalt += "|${it}"
        }

        hashMap["postSalt"] = postSalt
    }

    /**
     * A null payUSIParams returns a lone "|". Otherwise the method returns a brace-wrapped object
     * of SI fields followed by "|", and adds "1|" for a free trial.
     */
    fun buildSiDetails(payUSIParams: PayUSIParams?): String {
        payUSIParams?.let {
            var siDetailsBuilder = StringBuilder()
            siDetailsBuilder.append("{")
            siDetailsBuilder.append(
                PayuUtils.appendKeyValueToStingBuilder(
                    "paymentStartDate",
                    it.paymentStartDate
                )
            )
            siDetailsBuilder.append(
                PayuUtils.appendKeyValueToStingBuilder(
                    "paymentEndDate",
                    it.paymentEndDate
                )
            )
            // A pre-auth transaction includes only the start and end dates, so every billing
            // field, remarks and the UPI extras are skipped.
            if(!it.isPreAuthTxn) {
                siDetailsBuilder.append(
                    PayuUtils.appendKeyValueToStingBuilder(
                        "billingAmount",
                        it.billingAmount
                    )
                )
                siDetailsBuilder.append(
                    PayuUtils.appendKeyValueToStingBuilder(
                        "billingCurrency",
                        it.billingCurrency
                    )
                )
                siDetailsBuilder.append(
                    PayuUtils.appendKeyValueToStingBuilder(
                        "billingCycle",
                        it.billingCycle
                    )
                )
                siDetailsBuilder.append(
                    PayuUtils.appendKeyValueToStingBuilder(
                        "billingInterval",
                        it.billingInterval
                    )
                )
                // A null or empty remarks value is left out entirely rather than written empty.
                if (it.remarks?.isNotEmpty() == true) {
                    siDetailsBuilder.append(
                        PayuUtils.appendKeyValueToStingBuilder(
                            "remarks",
                            it.remarks
                        )
                    )
                }
                // Only a Boolean true stored under isUPISI passes this check. A String "true" does
                // not enable the UPI billing fields.
                if (payUParams.additionalParams?.get("isUPISI") == true) {
                    // Each UPI field is included only when it has a non-empty value: billingLimit
                    // and billingRule are checked by their name, billingDate by its own text.
                    if (it.billingLimit?.name.orEmpty().isNotEmpty()) siDetailsBuilder.append(
                        PayuUtils.appendKeyValueToStingBuilder(
                            "billingLimit",
                            it.billingLimit
                        )
                    )
                    if (it.billingRule?.name.orEmpty().isNotEmpty()) siDetailsBuilder.append(
                        PayuUtils.appendKeyValueToStingBuilder(
                            "billingRule",
                            it.billingRule
                        )
                    )
                    if (it.billingDate.orEmpty().isNotEmpty()) siDetailsBuilder.append(
                        PayuUtils.appendKeyValueToStingBuilder(
                            "billingDate",
                            it.billingDate
                        )
                    )
                }
            }
            // Drops the last character written so far before closing with "}". A non-pre-auth free
            // trial then yields "{...}|1|", and any other case yields "{...}|".
            siDetailsBuilder.deleteCharAt(siDetailsBuilder.length - 1).append("}").toString().apply {
                return "$this|" + if (it.isFreeTrial && !it.isPreAuthTxn) "1|" else ""
            }
        }
    // This is the result when payUSIParams is null. It keeps the field count the same as when SI
    // details are present.
    return "|"
    }


    /**
     * udfList must hold at least five entries, which getUdfList guarantees. amount is whichever
     * value createHashMap chose, either enach_amount or payUParams.amount.
     */
    fun buildWealthHash(
        hashName: String,
        udfList: List<String?>,
        amount: String?,
        payUSIParams: PayUSIParams?,
    ): HashMap<String, String> {
        val hashMap = HashMap<String, String>()
        val hash: String
        val products = payUParams.payUWealthProducts
        // With products, the layout is prefix||||||, then beneficiary, then SI details, then cart
        // details. Without products, both the beneficiary and cart segments are left out.
        if (!products.isNullOrEmpty()) {

            val udf1 = udfList[0]
            val udf2 = udfList[1]
            val udf3 = udfList[2]
            val udf4 = udfList[3]
            val udf5 = udfList[4]

            val productString = buildWealthProductString(products)

            // When paramsHelper is null, all three helper values are empty, so the cart becomes
            // "||||" + productString + "|". This keeps empty fields in their positions.
            val cartDetails =
                if (productString.isNotBlank()) {

                    // A null or blank helper value is replaced by an empty string, so "null" is
                    // never written for these three fields.
                    val userToken =
                        if (!paramsHelper?.userToken.isNullOrBlank()) paramsHelper?.userToken else ""

                    val offerKey =
                        if (!paramsHelper?.offerKey.isNullOrBlank()) paramsHelper?.offerKey else ""

                    val skuCartDetails =
                        if (!paramsHelper?.skuCartDetails.isNullOrBlank()) paramsHelper?.skuCartDetails else ""

                    "$userToken|$offerKey||$skuCartDetails|$productString|"

                } else {
                    "|"
                }
            hash =
                payUParams.key + "|" + payUParams.transactionId + "|" + amount + "|" + payUParams.productInfo + "|" +
                        payUParams.firstName + "|" + payUParams.email + "|" + udf1 + "|" + udf2 + "|" + udf3 + "|" +
                        udf4 + "|" + udf5 + "||||||" + buildBeneficiaryString() + buildSiDetails(payUSIParams) + cartDetails
        } else {
            val udf1 = udfList[0]
            val udf2 = udfList[1]
            val udf3 = udfList[2]
            val udf4 = udfList[3]
            val udf5 = udfList[4]
            // The non-wealth layout places SI details straight after the six empty fields, with no
            // beneficiary segment.
            hash =
                payUParams.key + "|" + payUParams.transactionId + "|" + amount + "|" + payUParams.productInfo + "|" +
                        payUParams.firstName + "|" + payUParams.email + "|" + udf1 + "|" + udf2 + "|" + udf3 + "|" +
                        udf4 + "|" + udf5 + "||||||" + buildSiDetails(payUSIParams)
        }
        hashMap["hashString"] = hash
        hashMap["hashName"] = hashName

        // Both layouts get the same post-salt entry as the tpv and payment_source branches.
        addPostSalt(hashMap)
        return hashMap
    }

    /**
     * Account number and IFSC from any paymentOption take precedence over net-banking
     * beneficiaryDetails, and both must be non-blank to be used. For example, "123" and "ABC0001"
     * give {"beneficiaryAccountNumber":"123","ifscCode":"ABC0001"}|. The method returns a
     * StringBuilder, which callers concatenate as text.
     */
    fun buildBeneficiaryString(): StringBuilder {
        var netBankingBeneficiary = (paymentOption as? NBOptions)?.beneficiaryDetails
        return StringBuilder().apply {
            var subHash: StringBuilder? = null
            if (paymentOption?.accountNumber.orEmpty()
                    .isNotBlank() && paymentOption?.ifscCode.orEmpty().isNotBlank()
            ) {
                subHash = StringBuilder()
                subHash.append("{")
                    .append("\"beneficiaryAccountNumber\":\"").append(
                        paymentOption?.accountNumber
                    )
                    .append("\",\"ifscCode\":\"").append(
                        paymentOption?.ifscCode
                    ).append("\"}")
                append(subHash)
            } else if (netBankingBeneficiary != null) {
                subHash = StringBuilder()
                subHash.append("{")
                    .append("\"beneficiaryName\":\"").append(netBankingBeneficiary.beneficiaryName)
                    .append("\",\"beneficiaryAccountNumber\":\"").append(
                        netBankingBeneficiary.beneficiaryAccountNumber
                    )
                    .append("\",\"ifscCode\":\"")
                    .append(netBankingBeneficiary.beneficiaryIfsc)
                    .append("\",\"beneficiaryAccountType\":\"")
                    .append(netBankingBeneficiary.beneficiaryAccountType)
                    .append("\",\"verificationMode\":\"")
                    .append(netBankingBeneficiary.verificationMode?.name)
                    .append("\"}")
                append(subHash)
            }
            // The pipe is appended in every case, so with no beneficiary data the result is just
            // "|" and the field count stays fixed.
            append("|")
        }
    }

    /**
     * Builds a JSON array with keys in a fixed order. plan, folio, option, scheme and mf_amc_code
     * are omitted when blank, and the other listed fields are always written, even when null.
     */
    private fun buildWealthProductString(objectArray: List<PayUWealthProducts>): String {
        val arrayHash = StringBuilder()
        arrayHash.append("[")
        // The index is kept so a comma can be placed between objects but not after the last one.
        // An empty list yields "[]".
        for (index in objectArray.indices) {
            val hashObject = objectArray[index]
            arrayHash.apply {
                append("{")

                // type, amount, receipt and the mf member, user, partner and investment-type
                // fields are interpolated directly, so a null value becomes "null" inside quotes.
                append("\"type\"").append(":").append("\"${hashObject.type}\"").append(",")

                if (!hashObject.plan.isNullOrBlank()) {
                    append("\"plan\"").append(":").append("\"${hashObject.plan}\"")
                        .append(",")
                }
                if (!hashObject.folio.isNullOrBlank()) {
                    append("\"folio\"").append(":").append("\"${hashObject.folio}\"")
                        .append(",")
                }
                append("\"amount\"").append(":").append("\"${hashObject.amount}\"").append(",")

                if (!hashObject.option.isNullOrBlank()) {
                    append("\"option\"").append(":").append("\"${hashObject.option}\"")
                        .append(",")
                }
                if (!hashObject.scheme.isNullOrBlank()) {
                    append("\"scheme\"").append(":").append("\"${hashObject.scheme}\"")
                        .append(",")
                }
                append("\"receipt\"").append(":").append("\"${hashObject.receipt}\"").append(",")

                append("\"mf_member_id\"").append(":").append("\"${hashObject.mfMemberID}\"").append(",")

                append("\"mf_user_id\"").append(":").append("\"${hashObject.mfUserID}\"").append(",")

                append("\"mf_partner\"").append(":").append("\"${hashObject.mfPartner}\"").append(",")

                // mf_investment_type is the last field that is always written, so it takes no
                // trailing comma. The optional mf_amc_code therefore supplies its own leading
                // comma.
                append("\"mf_investment_type\"").append(":").append("\"${hashObject.mfInvestmentType}\"")

                if (!hashObject.mfAmcCode.isNullOrBlank()) {
                    append(",").append("\"mf_amc_code\"").append(":").append("\"${hashObject.mfAmcCode}\"")
                }
                append("}") // Close JSON object

                // For two products, the result reads [{...},{...}].
                if (index != objectArray.size - 1) {
                    append(",") // Add a comma if not the last item
                }
            }
        }

        arrayHash.append("]") // Close JSON array

        return arrayHash.toString()
    }
}
