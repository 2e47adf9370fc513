// Stand-in for emoji2's MetadataListReader (outlined into this name): the metadata buffer of a mapped font.
package android.support.v4.media.session;

import java.nio.ByteBuffer;

public final class b {
    /** The font's metadata as a read-only buffer of its own. */
    public static ByteBuffer s(ByteBuffer font) {
        return font.asReadOnlyBuffer();
    }
}
