package com.cashfree.pg.core.api.ui;

/** The payment a quick-checkout item starts: its mode and the app or instrument it names. */
public class PaymentInitiationData {
    public final String mode;
    public final String name;

    public PaymentInitiationData(String mode, String name) {
        this.mode = mode;
        this.name = name;
    }
}
