/*
 * Moves each tracked event through the database. track stores it, and each successful status
 * update triggers the next: PROCESSED, then delivery to all subscribers, then FINISHED, whose
 * result is only logged. publish fetches every stored event of a name and hands the list to all
 * subscribers. subscribe and publish both queue their work on the executor.
 */
package com.cashfree.pg.cf_analytics;

import com.cashfree.pg.base.logger.CFLoggerService;
import com.cashfree.pg.cf_analytics.database.CFDbEvent;
import com.cashfree.pg.cf_analytics.database.PaymentEvent;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executor;

/**
 * Tracks payment events through the database (stored, processed, finished) and hands them to
 * subscribers once processed; publish(name) hands a subscriber all stored events of a name.
 */
public final class CFAnalyticsService {
    private final CFAnalyticsDatabase database;
    private final Executor executor;
    private final List<CFEventsSubscriber> subscribers = new CopyOnWriteArrayList<>();

    public CFAnalyticsService(CFAnalyticsDatabase database, Executor executor) {
        this.database = database;
        this.executor = executor;
    }

    public void subscribe(CFEventsSubscriber subscriber) {
        executor.execute(new AnalyticsTaskRunnable(3, this, subscriber));
    }

    public void publish(String eventName) {
        executor.execute(new AnalyticsTaskRunnable(2, this, eventName));
    }

    public void track(PaymentEvent event) {
        // An event whose id is still 0 gets inserted by this submit and receives its row id; the
        // later PROCESSED and FINISHED submits reuse that id to update the same row.
        database.submit(new CFDbEvent(event, CFDbEvent.STORED, new ServiceActionCallback(this, event, 0)));
    }

    static void processSubscriber(CFAnalyticsService service, CFEventsSubscriber subscriber) {
        service.subscribers.add(subscriber);
    }

    static void processEventName(CFAnalyticsService service, String eventName) {
        service.database.getEvents(eventName, new ServiceActionCallback(service, eventName, 3));
    }

    static void onEventsFetched(CFAnalyticsService service, String eventName, List<PaymentEvent> events) {
        // Subscribers are iterated from a copy-on-write snapshot, so one added during delivery
        // misses this batch. All subscribers receive the same list instance.
        for (CFEventsSubscriber subscriber : service.subscribers) {
            subscriber.onEvents(eventName, events);
        }
    }

    static void onPaymentEventStored(CFAnalyticsService service, PaymentEvent event, Boolean stored) {
        // A false result means the update matched no row, which ends the chain: the event is never
        // marked PROCESSED or delivered.
        if (stored) {
            service.database.submit(new CFDbEvent(event, CFDbEvent.PROCESSED, new ServiceActionCallback(service, event, 1)));
        }
    }

    static void onPaymentEventProcessed(CFAnalyticsService service, PaymentEvent event, Boolean processed) {
        if (processed) {
            // Subscribers hear of the event before FINISHED is written. If that last update fails,
            // the row stays PROCESSED, and deleteFinishedEvents will not remove it.
            onEventsFetched(service, event.getName(), Collections.singletonList(event));
            service.database.submit(new CFDbEvent(event, CFDbEvent.FINISHED, new ServiceActionCallback(service, event, 2)));
        }
    }

    static void onPaymentEventFinished(CFAnalyticsService service, PaymentEvent event, Boolean finished) {
        // Only logged; nothing else depends on whether FINISHED was written.
        CFLoggerService.getInstance().d("CFAnalyticsService", event.getName() + " finished: " + finished);
    }
}
