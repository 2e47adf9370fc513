// Stand-in for the PayU analytics SDK's AnalyticsType.
package com.payu.payuanalytics.analytics.model;

public enum AnalyticsType {
    PAYU_DEVICE_ANALYTICS
}
