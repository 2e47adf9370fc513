package com.payu.checkoutpro;

/** The checkout's entry points: each posted step runs here on its own object. */
public class PayUCheckoutPro {
    public static void a(a step) {
        step.runs++;
    }

    public static void b(b step) {
        step.runs++;
    }

    public static void c(c step) {
        step.runs++;
    }

    public static void d(d step) {
        step.runs++;
    }
}
