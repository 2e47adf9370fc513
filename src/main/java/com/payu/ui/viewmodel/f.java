package com.payu.ui.viewmodel;

/** A deferred step of a checkout view model: counts the times it ran. */
public class f {
    public int runs;

    public static void a(f step) {
        step.runs++;
    }
}
