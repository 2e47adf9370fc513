package com.payu.otpassist.network

import okhttp3.Headers

/**
 * Receives the raw reply of a backend call.
 */
interface PayUAsyncTaskResponse {
    fun onPayUAsyncTaskResponse(url: String, uResponse: String, headers: Headers?, resCode: Int)
}
