// Stand-in for the record plugin's audio stream handler: what it sends to the Flutter side, in order.
package com.llfbandit.record.record.stream;

import java.util.ArrayList;
import java.util.List;

public class RecorderRecordStreamHandler {
    public final List<Object> sent = new ArrayList<>();

    public static void a(RecorderRecordStreamHandler handler, Exception error) {
        handler.sent.add(error);
    }

    public static void b(RecorderRecordStreamHandler handler, byte[] chunk) {
        handler.sent.add(chunk);
    }
}
