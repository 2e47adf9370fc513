package com.payu.nfc.iso7816emv

import com.payu.nfc.enums.DataFormat

/**
 * An EMV data element tag.
 */
interface EmvTag {
    val tagBytes: ByteArray
    val name: String
    val format: DataFormat
    fun isConstructed(): Boolean
}
