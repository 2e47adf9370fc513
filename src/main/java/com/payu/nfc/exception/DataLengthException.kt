package com.payu.nfc.exception

/**
 * TLV data too short to hold what it declares. Checked, and not an IOException.
 */
class DataLengthException(message: String) : Exception(message)
