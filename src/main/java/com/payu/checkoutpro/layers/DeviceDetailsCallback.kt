/*
 * Once the device id arrives, records it in the shared device parameter map and in the layer's
 * parameters, then stores a device details request on the layer and executes it; a null id becomes
 * an empty string.
 */
package com.payu.checkoutpro.layers

import com.payu.checkoutpro.models.DeviceDetailsApiObject
import com.payu.india.Model.PayuResponse

class DeviceDetailsCallback(
    private val deviceParams: HashMap<String, String>,
    private val layer: PayUbizApiLayer,
    private val callback: (PayuResponse?) -> Unit
) : (String?) -> Unit {

    override fun invoke(deviceId: String?) {
        deviceParams["deviceId"] = deviceId ?: ""
        layer.payuBizparams.setDeviceDetails(deviceId ?: "")
        layer.deviceDetailsApiObject = DeviceDetailsApiObject(
            layer.context,
            layer.payuBizparams,
            layer.payUPaymentParams,
            deviceParams,
            callback
        )
        layer.executeApi(layer.deviceDetailsApiObject ?: return)
    }
}
