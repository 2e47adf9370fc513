package androidx.datastore.preferences.protobuf;

// Stand-in for protobuf's InvalidProtocolBufferException.
public class k0 extends java.io.IOException {
    public k0(String message) {
        super(message);
    }
}
