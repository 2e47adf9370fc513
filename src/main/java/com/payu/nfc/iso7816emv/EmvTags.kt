/*
 * Defines the EMV tags the card reader knows by name. Each tag is built from its hex string by
 * tag, which also registers it in TAGS under its bytes. The registration runs in the property
 * initialisers, so TAGS is filled as soon as the object is first used.
 */
package com.payu.nfc.iso7816emv

import com.payu.nfc.enums.DataFormat
import com.payu.nfc.iso7816emv.impl.BinaryTag

/**
 * The EMV tags the card read knows by name, and [TAGS] to look them up by their bytes.
 */
object EmvTags {
    /**
     * This must stay declared above the tags, because initialisers run in order and each tag call
     * puts an entry into this map.
     */
    @JvmField
    val TAGS = HashMap<TagKey, EmvTag>()

    @JvmField val AID_CARD = tag("4F", DataFormat.BINARY, "Application Identifier (AID) - card")
    @JvmField val APPLICATION_LABEL = tag("50", DataFormat.ALPHANUMERIC, "Application Label")
    @JvmField val TRACK_2_EQV_DATA = tag("57", DataFormat.BINARY, "Track 2 Equivalent Data")
    @JvmField val PAN = tag("5A", DataFormat.NUMERIC, "Application Primary Account Number (PAN)")
    @JvmField val APP_EXPIRATION_DATE = tag("5F24", DataFormat.NUMERIC, "Application Expiration Date")
    @JvmField val APPLICATION_TEMPLATE = tag("61", DataFormat.BINARY, "Application Template")
    @JvmField val FCI_TEMPLATE = tag("6F", DataFormat.BINARY, "File Control Information (FCI) Template")
    @JvmField val RECORD_TEMPLATE = tag("70", DataFormat.BINARY, "EMV Proprietary Template")
    @JvmField val RESPONSE_MESSAGE_TEMPLATE_2 = tag("77", DataFormat.BINARY, "Response Message Template Format 2")
    @JvmField val RESPONSE_MESSAGE_TEMPLATE_1 = tag("80", DataFormat.BINARY, "Response Message Template Format 1")
    @JvmField val DEDICATED_FILE_NAME = tag("84", DataFormat.BINARY, "Dedicated File (DF) Name")
    @JvmField val APPLICATION_FILE_LOCATOR = tag("94", DataFormat.BINARY, "Application File Locator (AFL)")
    @JvmField val PDOL = tag("9F38", DataFormat.BINARY, "Processing Options Data Object List (PDOL)")
    @JvmField val TRACK2_DATA = tag("9F6B", DataFormat.BINARY, "Track 2 Data")
    @JvmField val FCI_PROPRIETARY_TEMPLATE = tag("A5", DataFormat.BINARY, "FCI Proprietary Template")
    @JvmField val FCI_ISSUER_DISCRETIONARY_DATA = tag("BF0C", DataFormat.BINARY, "FCI Issuer Discretionary Data")

    private fun tag(hex: String, format: DataFormat, name: String): EmvTag {
        // Each pair of hex digits becomes one byte, so "5F24" gives 0x5F then 0x24. With an
        // odd-length string the last digit is dropped.
        val bytes = ByteArray(hex.length / 2) { hex.substring(it * 2, it * 2 + 2).toInt(16).toByte() }
        // TagKey compares contents, so a lookup with a fresh copy of the bytes finds the tag. A
        // repeated hex string would replace the earlier entry.
        return BinaryTag(bytes, format, name, "").also { TAGS[TagKey(bytes)] = it }
    }
}
