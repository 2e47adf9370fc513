// Stand-in for a contactless EMV card behind an IsoDep tag: answers SELECT, GET PROCESSING OPTIONS and READ RECORD for one card.
package com.payu.nfc.standin

/** A card with the number [pan] and expiry [expiryYymmdd] in one application [aid]; record [record] of file [sfi] holds both. */
class StandInCardTag(private val pan: String, private val expiryYymmdd: String, private val aid: String = "A0000000031010",
                     private val sfi: Int = 1, private val record: Int = 1) {
    fun transceive(apdu: ByteArray): ByteArray {
        val hex = apdu.joinToString("") { "%02X".format(it) }
        val reply = when {
            hex.startsWith("00A40400") -> when (val name = hex.substring(10, 10 + 2 * (apdu[4].toInt() and 0xFF))) {
                PPSE -> tlv("6F", tlv("84", name) + tlv("A5", tlv("BF0C", tlv("61", tlv("4F", aid)))))
                aid -> tlv("6F", tlv("84", aid))
                else -> null
            }
            hex.startsWith("80A8") -> tlv("77", tlv("94", "%02X%02X%02X00".format(sfi shl 3, record, record)))
            hex == "00B2%02X%02X00".format(record, (sfi shl 3) or 4) -> tlv("70", tlv("5A", if (pan.length % 2 == 0) pan else pan + "F") + tlv("5F24", expiryYymmdd))
            else -> null
        }
        return bytes((reply ?: "") + if (reply == null) "6A82" else "9000")
    }

    private fun tlv(tag: String, value: String) = tag + "%02X".format(value.length / 2) + value

    private fun bytes(hex: String) = ByteArray(hex.length / 2) { hex.substring(it * 2, it * 2 + 2).toInt(16).toByte() }

    companion object {
        private const val PPSE = "325041592E5359532E4444463031"
    }
}
