package com.cashfree.pg.cf_analytics.database;

import java.util.Map;

/** One analytics event: its name and parameters; id is its row once stored. */
public final class PaymentEvent {
    private final String name;
    private final Map<String, String> params;
    public long id;

    public PaymentEvent(String name, Map<String, String> params) {
        this.name = name;
        this.params = params;
    }

    public String getName() {
        return name;
    }

    public Map<String, String> getParams() {
        return params;
    }
}
