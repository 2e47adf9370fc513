package com.payu.ui

import com.payu.base.models.BaseApiLayer

/** Holds the payment layer the checkout screens talk to; the host sets it before showing them. */
object SdkUiInitializer {
    var apiLayer: BaseApiLayer? = null

    @JvmName("getApiLayerCompat")
    fun getApiLayer(): BaseApiLayer? = apiLayer
}
