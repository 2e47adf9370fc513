// Stand-in for the record plugin's RecordThread: stopping ends recording and releases whoever waits.
package com.llfbandit.record.record.recorder;

import java.util.concurrent.CountDownLatch;

public class RecordThread {
    public volatile boolean recording = true;

    public static void a(RecordThread thread, CountDownLatch stopped) {
        thread.recording = false;
        stopped.countDown();
    }
}
