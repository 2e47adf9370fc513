// Stand-in for PayU UPI SDK's obfuscated g: a posted step that counts its runs.
package com.payu.upisdk.upi;

public class g {
    public int runs;

    public static void a(g step) {
        step.runs++;
    }
}
