package com.payu.india.Tasks;

import com.payu.india.Model.DeviceIdRequest;

import java.util.HashMap;
import java.util.Map;

/** A v2 API call that waits for its request's signature; once signed it holds the headers to send. */
public class V2ApiTask {
    public final Map<String, String> headers = new HashMap<>();
    public DeviceIdRequest request;

    public static void a(V2ApiTask task, DeviceIdRequest request, HashMap<String, String> hashes) {
        task.request = request;
        task.headers.put("key", request.key);
        task.headers.putAll(hashes);
    }
}
