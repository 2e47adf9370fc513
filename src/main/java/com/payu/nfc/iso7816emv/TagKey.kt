package com.payu.nfc.iso7816emv

/**
 * Tag bytes as a map key, compared by content.
 */
class TagKey(private val bytes: ByteArray) {
    override fun equals(other: Any?) = other is TagKey && other.bytes.contentEquals(bytes)
    override fun hashCode() = bytes.contentHashCode()
}
