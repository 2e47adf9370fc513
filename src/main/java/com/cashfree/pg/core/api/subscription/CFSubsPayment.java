/*
 * Base for subscription payments. It reuses CFPayment with an ordinary CFSession and tags the
 * payment flavour as SUBSCRIPTION_ELEMENT. Its static helper converts a CFSubscriptionSession into
 * a CFSession, so subscription flows can pass through the regular session type.
 */
package com.cashfree.pg.core.api.subscription;

import com.cashfree.pg.base.logger.CFLoggerService;
import com.cashfree.pg.core.api.CFSession;
import com.cashfree.pg.core.api.CFSubscriptionSession;
import com.cashfree.pg.core.api.base.CFPayment;
import com.cashfree.pg.core.api.exception.CFInvalidArgumentException;

public abstract class CFSubsPayment extends CFPayment {

    /**
     * Constructs a new CFSubsPayment object with the specified CFSession
     * and marks it as a subscription element payment.
     *
     * @param cfSession The CFSession object representing the payment session.
     */
    public CFSubsPayment(CFSession cfSession) {
        super(cfSession);
        setCfSDKFlavour(CFSDKFlavour.SUBSCRIPTION_ELEMENT);
    }

    /**
     * Only SANDBOX maps to the sandbox environment; every other value, including null, becomes
     * PRODUCTION.
     */
    private static CFSession.Environment mapEnvironment(CFSubscriptionSession.Environment environment) {
        return environment == CFSubscriptionSession.Environment.SANDBOX ?
                CFSession.Environment.SANDBOX : CFSession.Environment.PRODUCTION;
    }

    /**
     * Copies the subscription session id into the payment session id and the subscription id into
     * the order id. If the builder rejects the input, it logs the message and returns null, so
     * callers must handle a null session.
     */
    public static CFSession mapSubscriptionSessionToCFSession(CFSubscriptionSession cfSubscriptionSession) {
        CFSession cfSession = null;

        try {
            cfSession = new CFSession.CFSessionBuilder()
                    .setPaymentSessionID(cfSubscriptionSession.getSubscriptionSessionID())
                    .setOrderId(cfSubscriptionSession.getSubscriptionId())
                    .setEnvironment(mapEnvironment(cfSubscriptionSession.getCFEnvironment()))
                    .build();
        } catch (CFInvalidArgumentException e) {
            CFLoggerService.getInstance().e("CFSubsPayment mapSubscriptionSessionToCFSession", e.getMessage());
        }

        return cfSession;
    }

}
