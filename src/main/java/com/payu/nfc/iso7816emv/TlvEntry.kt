package com.payu.nfc.iso7816emv

/**
 * One tag-length-value data object read from card data.
 */
class TlvEntry(
    @JvmField val tag: EmvTag,
    @JvmField val length: Int,
    @JvmField val encodedLength: ByteArray,
    @JvmField val value: ByteArray
)

/**
 * A tag and its length without a value, as a data object list (DOL) gives them.
 */
class TlvHeader(@JvmField val tag: EmvTag, @JvmField val length: Int)
