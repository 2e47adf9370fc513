/*
 * Receives a named batch of payment analytics events through a single callback.
 */
package com.cashfree.pg.cf_analytics;

import com.cashfree.pg.cf_analytics.database.PaymentEvent;

import java.util.List;

public interface CFEventsSubscriber {
    void onEvents(String name, List<PaymentEvent> events);
}
