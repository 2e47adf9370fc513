/*
 * Turns a UserEvents constant into a PaymentEvent named by the constant's name() and passes it to
 * whichever service is current.
 */
package com.cashfree.pg.core.api.utils;

import com.cashfree.pg.cf_analytics.CFAnalyticsService;
import com.cashfree.pg.cf_analytics.database.PaymentEvent;
import com.cashfree.pg.core.hidden.analytics.UserEvents;

import java.util.Collections;
import java.util.Map;

/** Hands user events to the analytics service set with setService; without one they are dropped. */
public final class AnalyticsUtil {
    /**
     * volatile so that a service set on one thread is seen by addEvent calls on other threads.
     */
    private static volatile CFAnalyticsService service;

    private AnalyticsUtil() {
    }

    public static void setService(CFAnalyticsService analyticsService) {
        service = analyticsService;
    }

    public static void addEvent(UserEvents event) {
        addEvent(event, Collections.emptyMap());
    }

    public static void addEvent(UserEvents event, Map<String, String> params) {
        // The field is read once into a local, so a concurrent setService(null) between the check
        // and the call cannot cause a null dereference.
        CFAnalyticsService current = service;
        if (current != null) {
            current.track(new PaymentEvent(event.name(), params));
        }
    }
}
