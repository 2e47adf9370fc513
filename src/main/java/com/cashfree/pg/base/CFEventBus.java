/*
 * Keeps subscribers in a copy-on-write list and delivers each event to all of them in subscription
 * order.
 */
package com.cashfree.pg.base;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Hands each event to every subscriber. */
public class CFEventBus {
    private final List<IAction<Object>> subscribers = new CopyOnWriteArrayList<>();

    public void subscribe(IAction<Object> subscriber) {
        subscribers.add(subscriber);
    }

    public static void a(CFEventBus bus, Object event) {
        // The loop walks a snapshot, so a subscriber added during delivery misses the current
        // event. A subscriber that throws stops delivery to the ones after it.
        for (IAction<Object> subscriber : bus.subscribers) {
            subscriber.onAction(event);
        }
    }
}
