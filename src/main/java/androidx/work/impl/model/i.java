package androidx.work.impl.model;

import android.graphics.Typeface;

import java.nio.ByteBuffer;

/** An emoji metadata repository: the emoji typeface and its metadata. */
public final class i {
    public final Typeface typeface;
    public final ByteBuffer metadata;

    public i(Typeface typeface, ByteBuffer metadata) {
        this.typeface = typeface;
        this.metadata = metadata;
    }
}
