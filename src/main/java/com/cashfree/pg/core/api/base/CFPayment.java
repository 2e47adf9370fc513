/*
 * Base for payment objects, each bound at construction to one CFSession that cannot change. The
 * optional SDK flavour stays null until the setter is called.
 */
package com.cashfree.pg.core.api.base;

import com.cashfree.pg.core.api.CFSession;

public abstract class CFPayment {
    public enum CFSDKFlavour { SUBSCRIPTION_ELEMENT }

    private final CFSession cfSession;
    private CFSDKFlavour cfSDKFlavour;

    public CFPayment(CFSession cfSession) {
        this.cfSession = cfSession;
    }

    public CFSession getCfSession() {
        return cfSession;
    }

    public void setCfSDKFlavour(CFSDKFlavour cfSDKFlavour) {
        this.cfSDKFlavour = cfSDKFlavour;
    }
}
