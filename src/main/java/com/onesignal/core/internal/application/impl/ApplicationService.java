package com.onesignal.core.internal.application.impl;

import com.onesignal.common.threading.Waiter;

/** The app's activity state for the SDK. */
public class ApplicationService {
    /** Posted once an activity is available: wakes whoever waits for it. */
    public static void a(Waiter waiter) {
        waiter.wake();
    }
}
