// Stand-in for the PayU analytics SDK's AnalyticsFactory.
package com.payu.payuanalytics.analytics.factory;

import android.content.Context;

import com.payu.payuanalytics.analytics.model.AnalyticsType;
import com.payu.payuanalytics.analytics.model.PayUDeviceAnalytics;

public class AnalyticsFactory {
    private final Context context;

    public AnalyticsFactory(Context context) {
        this.context = context;
    }

    public Object getAnalyticsClass(AnalyticsType type) {
        switch (type) {
            case PAYU_DEVICE_ANALYTICS:
                return new PayUDeviceAnalytics(context);
            default:
                throw new IllegalArgumentException("Unknown analytics type " + type);
        }
    }
}
