// Stand-in for PayU CustomBrowser's Bank fragment: the cancellation feedback it is given closes it.
package com.payu.custombrowser;

public class Bank {
    public String cancellationFeedback;
    public boolean closed;

    public static void s0(Bank bank, String feedback) {
        bank.cancellationFeedback = feedback;
        bank.closed = true;
    }
}
