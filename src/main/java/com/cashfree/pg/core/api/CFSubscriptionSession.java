/*
 * Holds a subscription session's id, subscription id and environment, fixed at construction. The
 * public constructor takes any values without checks. Its Environment enum is a separate type from
 * CFSession.Environment.
 */
package com.cashfree.pg.core.api;

public final class CFSubscriptionSession {
    public enum Environment { SANDBOX, PRODUCTION }

    private final String subscriptionSessionID;
    private final String subscriptionId;
    private final Environment environment;

    public CFSubscriptionSession(String subscriptionSessionID, String subscriptionId, Environment environment) {
        this.subscriptionSessionID = subscriptionSessionID;
        this.subscriptionId = subscriptionId;
        this.environment = environment;
    }

    public String getSubscriptionSessionID() {
        return subscriptionSessionID;
    }

    public String getSubscriptionId() {
        return subscriptionId;
    }

    public Environment getCFEnvironment() {
        return environment;
    }
}
