/*
 * Plain JUnit checks of the NFC helpers: TlvParser reading BER-TLV card replies, ApduStatusChecker
 * reading the trailing status word, EnumUtils looking up CodedEnum values by code, and the
 * SharedResources cache. Every byte input is written as hex and turned into bytes by hex(), so
 * each case shows the exact wire bytes it feeds the parser.
 */
package com.payu.nfc.utils

import com.payu.nfc.enums.StatusWord
import com.payu.nfc.exception.DataLengthException
import com.payu.nfc.iso7816emv.EmvTags
import com.payu.nfc.model.enums.CodedEnum
import java.io.ByteArrayInputStream
import net.sf.scuba.tlv.TLVInputStream
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test

class NfcUtilsTest {

    /**
     * Reads each pair of characters as one byte, for example "9F7F" gives 0x9F, 0x7F. An odd last
     * character is dropped, and a non-hex pair throws.
     */
    private fun hex(s: String) = ByteArray(s.length / 2) { s.substring(it * 2, it * 2 + 2).toInt(16).toByte() }

    // FCI of a VISA application: 6F { 84 AID, A5 { 50 "VISA", 9F38 PDOL } }
    private val fci = hex("6F1A8407A0000000031010A50F500456495341" + "9F38069F66049F0206")

    @Test
    fun parsesBerTlvCardReplies() {
        assertArrayEquals(hex("A0000000031010"), TlvParser.findTagValue(fci, EmvTags.DEDICATED_FILE_NAME))
        // The label sits two levels deep (6F, then A5, then 50) and is still found, so the value
        // search goes into nested templates.
        assertArrayEquals("VISA".toByteArray(), TlvParser.findTagValue(fci, EmvTags.APPLICATION_LABEL))
        // A matching constructed entry is returned whole; its children are not searched.
        val found = TlvParser.findAllTags(fci, EmvTags.FCI_PROPRIETARY_TEMPLATE, EmvTags.APPLICATION_LABEL)
        assertEquals(listOf(EmvTags.FCI_PROPRIETARY_TEMPLATE), found.map { it.tag })
        assertNull(TlvParser.findTagValue(fci, EmvTags.PAN))
        // A missing tag and null input both give null rather than an exception.
        assertNull(TlvParser.findTagValue(null, EmvTags.PAN))

        // A PDOL holds only tag and length headers with no values, so parseTlvHeaders reads 9F66
        // with length 4 and 9F02 with length 6.
        val pdol = TlvParser.parseTlvHeaders(TlvParser.findTagValue(fci, EmvTags.PDOL))
        assertEquals(listOf("9F66" to 4, "9F02" to 6), pdol.map { it.tag.tagBytes.joinToString("") { b -> "%02X".format(b) } to it.length })
        assertTrue(TlvParser.parseTlvHeaders(null).isEmpty())

        // A number that is not a known tag gives a placeholder named "[UNKNOWN TAG]" whose bytes
        // are the number's two bytes. It is primitive because bit 0x20 of 0x9F is clear.
        val unknown = TlvParser.encodeTag(0x9F7F)
        assertEquals("[UNKNOWN TAG]", unknown.name)
        assertArrayEquals(hex("9F7F"), unknown.tagBytes)
        assertFalse(unknown.isConstructed())
        // A known tag number gives back the same EmvTags instance, not a copy.
        assertSame(EmvTags.FCI_ISSUER_DISCRETIONARY_DATA, TlvParser.encodeTag(0xBF0C))
    }

    @Test
    fun truncatedTlvDataIsRejected() {
        try {
            // After the 9F66 04 header only one byte (95) is left, too few for another header, so
            // parsing stops with the remaining count in the message.
            TlvParser.parseTlvHeaders(hex("9F660495"))
            throw AssertionError("a one-byte tail must throw")
        } catch (e: DataLengthException) {
            assertEquals("Data length < 2 : 1", e.message)
        }
        // The declared length (0x10) is longer than the bytes left.
        assertNull(TlvParser.readTlvEntry(TLVInputStream(ByteArrayInputStream(hex("5A10411111")))))
        // findAllTags does not throw on the same truncated entry; it returns no matches.
        assertTrue(TlvParser.findAllTags(hex("5A10411111"), EmvTags.PAN).isEmpty())
    }

    /**
     * CREDIT and PREPAID share code 2, and findByCode(2) below returns CREDIT, the one declared
     * first.
     */
    private enum class Kind(private val code: Int) : CodedEnum {
        DEBIT(1), CREDIT(2), PREPAID(2);

        override fun getCode() = code
    }

    @Test
    fun checksStatusWordsAndLooksUpCodedEnums() {
        // Only the last two bytes count: the data byte 6F 00 in front is ignored and the trailing
        // 90 00 is a success.
        assertTrue(ApduStatusChecker.isSuccess(hex("6F009000")))
        assertFalse(ApduStatusChecker.isSuccess(hex("6A82")))
        // True when the reply matches any one of the listed status words; here it matches the
        // second.
        assertTrue(ApduStatusChecker.matchesStatusWord(hex("6A82"), StatusWord.SW_9000, StatusWord.SW_6A82))
        // SW1 0x61 ("more data") matches whatever SW2 says.
        assertTrue(ApduStatusChecker.matchesStatusWord(hex("611C"), StatusWord.SW_61))
        // A single byte cannot hold SW1 and SW2, so it is not a success, and neither is null.
        assertFalse(ApduStatusChecker.isSuccess(hex("90")))
        assertFalse(ApduStatusChecker.isSuccess(null))

        assertSame(Kind.CREDIT, EnumUtils.findByCode(2, Kind::class.java))
        assertNull(EnumUtils.findByCode(9, Kind::class.java))

        // SharedResources.cache is shared static state. Two values put under one key are both
        // kept, so get returns a collection of size 2.
        SharedResources.cache.put("aid", "A0000000031010")
        SharedResources.cache.put("aid", "A0000000041010")
        assertEquals(2, SharedResources.cache.get("aid").size)
    }
}
