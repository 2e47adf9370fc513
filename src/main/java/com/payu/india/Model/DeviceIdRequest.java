package com.payu.india.Model;

/** The device-id API's request: the merchant key and the device's id. */
public class DeviceIdRequest {
    public final String key;
    public final String deviceId;

    public DeviceIdRequest(String key, String deviceId) {
        this.key = key;
        this.deviceId = deviceId;
    }
}
