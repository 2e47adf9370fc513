package com.cashfree.pg.cf_analytics.database;

import com.cashfree.pg.base.IAction;

/** Moves a payment event to a status (storing it first if new); the action gets whether that worked. */
public final class CFDbEvent {
    public static final int STORED = 0;
    public static final int PROCESSED = 1;
    public static final int FINISHED = 2;

    public final PaymentEvent event;
    public final int status;
    public final IAction<Boolean> action;

    public CFDbEvent(PaymentEvent event, int status, IAction<Boolean> action) {
        this.event = event;
        this.status = status;
        this.action = action;
    }
}
