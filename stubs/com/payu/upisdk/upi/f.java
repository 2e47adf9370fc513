// Stand-in for PayU UPI SDK's obfuscated callback interface f.
package com.payu.upisdk.upi;

public interface f {
    void run();
}
