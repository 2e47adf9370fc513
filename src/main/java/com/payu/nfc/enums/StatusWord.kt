package com.payu.nfc.enums

/**
 * ISO 7816 status words (SW1, or SW1 SW2) a card returns after an APDU.
 */
enum class StatusWord(@JvmField val value: ByteArray) {
    SW_61(byteArrayOf(0x61)),
    SW_6C(byteArrayOf(0x6C)),
    SW_6700(byteArrayOf(0x67, 0x00)),
    SW_6985(byteArrayOf(0x69, 0x85.toByte())),
    SW_6A81(byteArrayOf(0x6A, 0x81.toByte())),
    SW_6A82(byteArrayOf(0x6A, 0x82.toByte())),
    SW_6A83(byteArrayOf(0x6A, 0x83.toByte())),
    SW_6D00(byteArrayOf(0x6D, 0x00)),
    SW_6E00(byteArrayOf(0x6E, 0x00)),
    SW_9000(byteArrayOf(0x90.toByte(), 0x00))
}
