package com.payu.nfc.interfaces

/** The outcome of reading a contactless card: a CardDetails, or an error code and message. */
interface PayUNFCCallback {
    fun onNFCReadFailure(errorCode: Int, errorMessage: String)
    fun onNFCReadSuccess(cardData: Any?)
}
