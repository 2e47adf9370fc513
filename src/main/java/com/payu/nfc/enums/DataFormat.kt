package com.payu.nfc.enums

/**
 * How the value of an EMV data element is encoded.
 */
enum class DataFormat {
    BINARY, NUMERIC, ALPHANUMERIC
}
