// Stand-in for the PayU analytics SDK's PayUDeviceAnalytics: queues each event as a line of filesDir/payu_device_analytics.
package com.payu.payuanalytics.analytics.model;

import android.content.Context;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public class PayUDeviceAnalytics {
    private final File queue;

    public PayUDeviceAnalytics(Context context) {
        queue = new File(context.getFilesDir(), "payu_device_analytics");
    }

    public synchronized void log(String event) {
        try (FileWriter writer = new FileWriter(queue, true)) {
            writer.write(event.replace('\n', ' ') + "\n");
        } catch (IOException e) {
            android.util.Log.w("PayUDeviceAnalytics", "Event not queued: " + e.getMessage());
        }
    }
}
