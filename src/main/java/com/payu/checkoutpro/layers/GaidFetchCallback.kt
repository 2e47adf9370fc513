/*
 * Forwards the fetched gaid to the listener, with an empty string in place of null.
 */
package com.payu.checkoutpro.layers

import com.payu.base.listeners.OnFetchGaidListener

class GaidFetchCallback(
    private val listener: OnFetchGaidListener
) : (String?) -> Unit {

    override fun invoke(gaid: String?) {
        listener.onFetchGaidResponse(gaid ?: "")
    }
}
