package com.payu.checkoutpro.utils;

/** Runs the posted steps of the checkout utilities. */
public class c0 {
    public static void a(b0 step) {
        step.runs++;
    }
}
