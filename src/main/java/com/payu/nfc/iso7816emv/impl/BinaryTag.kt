package com.payu.nfc.iso7816emv.impl

import com.payu.nfc.enums.DataFormat
import com.payu.nfc.iso7816emv.EmvTag

/**
 * A tag given by its bytes. Two tags are equal when their bytes are.
 */
class BinaryTag(
    override val tagBytes: ByteArray,
    override val format: DataFormat,
    override val name: String,
    val description: String
) : EmvTag {

    // Bit 6 of the first tag byte marks a constructed (nested) data object.
    override fun isConstructed() = tagBytes[0].toInt() and 0x20 != 0

    override fun equals(other: Any?) = other is EmvTag && other.tagBytes.contentEquals(tagBytes)

    override fun hashCode() = tagBytes.contentHashCode()

    override fun toString() = tagBytes.joinToString("") { "%02X".format(it) } + " $name"
}
