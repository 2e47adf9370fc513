package com.payu.nfc.tasks

import android.os.Handler
import android.os.Looper
import com.payu.nfc.interfaces.PayUNFCCallback
import com.payu.nfc.iso7816emv.EmvTags
import com.payu.nfc.model.CardDetails
import com.payu.nfc.utils.ApduStatusChecker
import com.payu.nfc.utils.TlvParser

/**
 * Names the NFC logger (FileUtils logs under this class name). Reads a contactless EMV card through
 * [transceive] (an IsoDep's) and tells [callback], on the main thread, the card's number and expiry.
 */
class NfcTask(private val transceive: (ByteArray) -> ByteArray, private val callback: PayUNFCCallback) : Runnable {
    override fun run() {
        val result = runCatching { readCard() }
        Handler(Looper.getMainLooper()).post {
            val card = result.getOrNull()
            if (card != null) callback.onNFCReadSuccess(card)
            else callback.onNFCReadFailure(READ_FAILED, result.exceptionOrNull()?.message ?: "No card number found")
        }
    }

    /** Selects the payment application named in the PPSE and reads the records its AFL lists until the number and expiry show. */
    private fun readCard(): CardDetails? {
        val ppse = command("00A404000E325041592E5359532E444446303100") ?: return null
        val aid = TlvParser.findTagValue(ppse, EmvTags.AID_CARD) ?: return null
        command("00A40400%02X%s00".format(aid.size, aid.hex())) ?: return null
        // the card's file locator (AFL): four bytes a file, SFI in the top five bits, then its first and last record
        val gpo = command("80A8000002830000") ?: return null
        val afl = TlvParser.findTagValue(gpo, EmvTags.APPLICATION_FILE_LOCATOR)
            ?: TlvParser.findTagValue(gpo, EmvTags.RESPONSE_MESSAGE_TEMPLATE_1)?.drop(2)?.toByteArray() ?: return null
        for (entry in 0 until afl.size - 3 step 4) for (record in (afl[entry + 1].toInt() and 0xFF)..(afl[entry + 2].toInt() and 0xFF)) {
            val sfi = (afl[entry].toInt() and 0xFF) ushr 3
            val data = command("00B2%02X%02X00".format(record, (sfi shl 3) or 4)) ?: continue
            val pan = TlvParser.findTagValue(data, EmvTags.PAN)?.hex()
            val expiry = TlvParser.findTagValue(data, EmvTags.APP_EXPIRATION_DATE)?.hex()
            if (pan != null && expiry != null) return details(pan.trimEnd('F'), expiry)
            // track 2: number, 'D', then YYMM
            val track = TlvParser.findTagValue(data, EmvTags.TRACK_2_EQV_DATA)?.hex() ?: continue
            if (track.indexOf('D') > 0) return details(track.substringBefore('D'), track.substringAfter('D'))
        }
        return null
    }

    private fun details(pan: String, yymm: String) = CardDetails(pan, yymm.substring(2, 4), "20" + yymm.substring(0, 2))

    private fun command(hex: String): ByteArray? =
        transceive(ByteArray(hex.length / 2) { hex.substring(it * 2, it * 2 + 2).toInt(16).toByte() }).takeIf { ApduStatusChecker.isSuccess(it) }

    private fun ByteArray.hex() = joinToString("") { "%02X".format(it) }

    companion object {
        const val READ_FAILED = 1
    }
}
