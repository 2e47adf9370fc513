package com.payu.otpassist

import android.util.Log
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * State of the OTP Assist screen: progress, pending and the final transaction result.
 */
class OtpAssistViewModel : ViewModel() {
    val showProgress = MutableLiveData<Boolean>()
    val showPending = MutableLiveData<Boolean>()
    val transactionResult = MutableLiveData<String>()
    var isPendingAllowed = false

    fun logEvent(type: String, message: String) {
        Log.d("PayUOtpAssist", "$type: $message")
    }

    fun onTransactionResult(result: String) {
        transactionResult.value = result
    }
}
