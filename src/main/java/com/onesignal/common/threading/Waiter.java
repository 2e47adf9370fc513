package com.onesignal.common.threading;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** Lets one side wait until the other side wakes it. */
public class Waiter {
    private final CountDownLatch woken = new CountDownLatch(1);

    public void wake() {
        woken.countDown();
    }

    /** True once woken, false when the time ran out first. */
    public boolean waitForWake(long timeoutMillis) throws InterruptedException {
        return woken.await(timeoutMillis, TimeUnit.MILLISECONDS);
    }
}
