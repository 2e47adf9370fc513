/*
 * Defers one analytics call to whatever executor runs it: kind picks a static method, target is
 * the database or service, and argument is its single input. Kinds 0 and 1 act on
 * CFAnalyticsDatabase with a PaymentEvent or a CFDbEvent. Kind 2 passes an event name to
 * CFAnalyticsService. Any other kind passes a CFEventsSubscriber to the service.
 */
package com.cashfree.pg.cf_analytics;

import com.cashfree.pg.cf_analytics.database.CFDbEvent;
import com.cashfree.pg.cf_analytics.database.PaymentEvent;

public final class AnalyticsTaskRunnable implements Runnable {

    /**
     * Cast according to kind inside run, so a mismatched pair fails only when the task executes.
     */
    public final Object target;
    public final Object argument;
    public final int kind;

    public AnalyticsTaskRunnable(final int kind, final Object target, final Object argument) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                CFAnalyticsDatabase.processPaymentEvent((CFAnalyticsDatabase) target, (PaymentEvent) argument);
                break;
            }
            case 1: {
                CFAnalyticsDatabase.processDbEvent((CFAnalyticsDatabase) target, (CFDbEvent) argument);
                break;
            }
            case 2: {
                CFAnalyticsService.processEventName((CFAnalyticsService) target, (String) argument);
                break;
            }
            default: {
                CFAnalyticsService.processSubscriber((CFAnalyticsService) target, (CFEventsSubscriber) argument);
                break;
            }
        }
    }
}
