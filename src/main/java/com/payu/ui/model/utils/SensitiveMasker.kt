/*
 * Masks the values of chosen fields inside a JSON-like string, such as card numbers, expiry parts,
 * CVV, names, phones and emails. One regex pass finds each "key":"value" pair whose value is
 * quoted. It matches the lowercased key against MASKED_KEYS and passes hits to maskValue. Every
 * matched pair is rewritten as "key":"value" with no whitespace, masked or not.
 */
package com.payu.ui.model.utils

object SensitiveMasker {

    // Field names whose values get masked
    private val MASKED_KEYS = setOf(
        "cardnumber", "card_number", "cardno", "card_no",
        "ccnum", "ccnumber", "cc_number", "cc_num",
        "ccexpyr", "cc_expyr", "cc_exp_yr", "expyr", "exp_yr",
        "expiry_year", "expiryear", "expiryyear", "expiryyr",
        "exp_year", "expyear", "cardexpyr", "card_expyr",
        "ccexpmon", "cc_expmon", "cc_exp_mon", "expmon", "exp_mon",
        "expiry_month", "expirymonth", "expmonth", "exp_month",
        "cardexpmon", "card_expmon",
        "ccvv", "cardcvv", "card_cvv",
        "ccname", "phoneno", "phone", "mobile", "mobileno",
        "email"
    )

    // Single regex — applied once across the whole string.
    private val GENERIC_REGEX = Regex(
        """"([^"]+)"\s*:\s*"([^"]*)"""",
        RegexOption.IGNORE_CASE
    )

    /**
     * Values shorter than 5 characters are fully starred; longer ones keep the last tenth, rounded
     * up. For example, 16 characters give 14 stars and 2 kept, and 5 characters give 4 stars and 1
     * kept.
     */
    private fun maskValue(s: String): String {
        if (s.length < 5) {
            return "*".repeat(s.length)
        }
        val mask = (s.length * 0.9).toInt()
        return "*".repeat(mask) + s.takeLast(s.length - mask)
    }

    fun maskSensitiveData(json: String): String {
        return json.replace(GENERIC_REGEX) { match ->
            val key       = match.groupValues.getOrNull(1) ?: return@replace match.value
            val rawValue  = match.groupValues.getOrNull(2) ?: return@replace match.value
            // The lookup ignores key case, so "CardNumber" and "cardnumber" are both masked.
            val maskedVal = key.lowercase()
                .takeIf { it in MASKED_KEYS }
                ?.let {
                    when {
                        // Empty values are left empty.
                        rawValue.length > 0 -> maskValue(rawValue)
                        else -> rawValue
                    }
                } ?: rawValue

            "\"$key\":\"$maskedVal\""
        }
    }
}
