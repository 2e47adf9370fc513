package com.payu.base.listeners

import com.payu.base.models.ErrorResponse

/** Result of an MPIN verify or set call for a closed-loop wallet: the wallet token issued, or the error. */
interface OnMPinResponseListener {
    fun onMPinSuccess(token: String?)
    fun onError(errorResponse: ErrorResponse)
}
