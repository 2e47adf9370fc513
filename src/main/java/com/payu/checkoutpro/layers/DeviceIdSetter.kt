/*
 * Stores the untyped argument into the shared InternalConfig.deviceId; a non-String, non-null
 * value makes the cast throw.
 */
package com.payu.checkoutpro.layers

import com.payu.base.models.InternalConfig
import kotlin.jvm.internal.Lambda

object DeviceIdSetter : Lambda<Unit>(1), (Any?) -> Unit {
    override fun invoke(deviceId: Any?) {
        InternalConfig.deviceId = deviceId as String?
    }
}
