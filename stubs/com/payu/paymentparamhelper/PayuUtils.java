// Stand-in for the PayU payment-params helper SDK's PayuUtils: JSON member text for the signed SI details.
package com.payu.paymentparamhelper;

public final class PayuUtils {
    private PayuUtils() {
    }

    /** One JSON member with its trailing comma, e.g. "billingCycle":"MONTHLY",; the caller drops the last comma. */
    public static String appendKeyValueToStingBuilder(String key, Object value) {
        String text = value instanceof Enum ? ((Enum<?>) value).name() : String.valueOf(value);
        return "\"" + key + "\":\"" + text + "\",";
    }
}
