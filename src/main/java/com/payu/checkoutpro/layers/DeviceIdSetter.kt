package com.payu.checkoutpro.layers

import com.payu.base.models.InternalConfig
import kotlin.jvm.internal.Lambda

object DeviceIdSetter : Lambda<Unit>(1), (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        // A non-null, non-String argument fails the cast here.
        InternalConfig.deviceId = p1 as String?
    }
}
