package com.payu.checkoutpro.utils

import com.payu.base.models.PayUApiResponse

/** Hands an API reply to its listener, remembering the reply being delivered. */
object ApiResponseDispatcher {
    var apiResponse: PayUApiResponse<*>? = null
    var apiResponseListener: Function1<*, *>? = null

    fun <T> dispatch(response: PayUApiResponse<T>) {
        apiResponse = response
        val listener = response.listener
        apiResponseListener = listener
        listener?.invoke(response.response)
        apiResponseListener = null
    }
}
