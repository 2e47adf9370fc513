package com.cashfree.pg.core.api.utils;

/**
 * Immutable result holding a subscription id, with no checks on the value.
 */
public final class CFSubscriptionResponse {
    private final String subscriptionId;

    public CFSubscriptionResponse(String subscriptionId) {
        this.subscriptionId = subscriptionId;
    }

    public String getSubscriptionId() {
        return subscriptionId;
    }
}
