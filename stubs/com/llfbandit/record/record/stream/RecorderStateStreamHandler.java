// Stand-in for the record plugin's state stream handler: what it sends to the Flutter side, in order.
package com.llfbandit.record.record.stream;

import com.llfbandit.record.record.model.RecordState;

import java.util.ArrayList;
import java.util.List;

public class RecorderStateStreamHandler {
    public final List<Object> sent = new ArrayList<>();

    public static void a(RecorderStateStreamHandler handler, RecordState state) {
        handler.sent.add(state);
    }

    public static void b(RecorderStateStreamHandler handler, Exception error) {
        handler.sent.add(error);
    }
}
