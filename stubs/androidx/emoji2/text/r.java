// Stand-in for emoji2's FontRequestMetadataLoader (obfuscated r): the font request, its helper and the waiting callback.
package androidx.emoji2.text;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.provider.FontRequest;
import androidx.core.provider.FontsContractCompat;

public class r {
    public final Context a;
    public final q c;
    public final Object d = new Object();
    public _COROUTINE.a h;
    private final FontRequest request;

    public r(Context context, FontRequest request, q helper) {
        this.a = context.getApplicationContext();
        this.request = request;
        this.c = helper;
    }

    /** The font the provider returns for the request. */
    public FontsContractCompat.FontInfo c() {
        FontsContractCompat.FontFamilyResult result;
        try {
            result = c.fetchFonts(a, request);
        } catch (PackageManager.NameNotFoundException e) {
            throw new RuntimeException("provider not found", e);
        }
        if (result.getStatusCode() != 0) {
            throw new RuntimeException("fetchFonts failed (" + result.getStatusCode() + ")");
        }
        FontsContractCompat.FontInfo[] fonts = result.getFonts();
        if (fonts == null || fonts.length == 0) {
            throw new RuntimeException("fetchFonts failed (empty result)");
        }
        return fonts[0];
    }

    /** Drops the callback once loading ended. */
    public void b() {
        synchronized (d) {
            h = null;
        }
    }
}
