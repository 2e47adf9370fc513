/*
 * Holds one payment session's ids and environment, immutable once made. Instances come only from
 * CFSessionBuilder, because the constructor is private. build checks that the session id and order
 * id are non-empty and that the environment is set. It throws CFInvalidArgumentException naming
 * the field that is missing, so no session exists with an absent field.
 */
package com.cashfree.pg.core.api;

import com.cashfree.pg.core.api.exception.CFInvalidArgumentException;

/** A payment session: the session id the backend issued, its order and environment. */
public final class CFSession {
    public enum Environment { SANDBOX, PRODUCTION }

    private final String paymentSessionID;
    private final String orderId;
    private final Environment environment;

    private CFSession(String paymentSessionID, String orderId, Environment environment) {
        this.paymentSessionID = paymentSessionID;
        this.orderId = orderId;
        this.environment = environment;
    }

    public String getPaymentSessionID() {
        return paymentSessionID;
    }

    public String getOrderId() {
        return orderId;
    }

    public Environment getCFEnvironment() {
        return environment;
    }

    public static final class CFSessionBuilder {
        private String paymentSessionID;
        private String orderId;
        private Environment environment;

        public CFSessionBuilder setPaymentSessionID(String paymentSessionID) {
            this.paymentSessionID = paymentSessionID;
            return this;
        }

        public CFSessionBuilder setOrderId(String orderId) {
            this.orderId = orderId;
            return this;
        }

        public CFSessionBuilder setEnvironment(Environment environment) {
            this.environment = environment;
            return this;
        }

        /**
         * Checks run in the order session id, order id, environment, so with all three unset the
         * message names only paymentSessionID. Only null and empty are rejected, so a string of
         * spaces passes.
         */
        public CFSession build() throws CFInvalidArgumentException {
            if (paymentSessionID == null || paymentSessionID.isEmpty()) {
                throw new CFInvalidArgumentException("paymentSessionID is missing");
            }
            if (orderId == null || orderId.isEmpty()) {
                throw new CFInvalidArgumentException("orderId is missing");
            }
            if (environment == null) {
                throw new CFInvalidArgumentException("environment is missing");
            }
            return new CFSession(paymentSessionID, orderId, environment);
        }
    }
}
