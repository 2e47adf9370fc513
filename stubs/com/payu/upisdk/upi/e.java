// Stand-in for PayU UPI SDK's obfuscated e: a posted step that counts its runs.
package com.payu.upisdk.upi;

public class e {
    public int runs;

    public static void a(e step) {
        step.runs++;
    }
}
