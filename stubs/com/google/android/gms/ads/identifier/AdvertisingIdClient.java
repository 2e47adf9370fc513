// Stand-in for Play services' advertising-id client, an ad service that is not rebuilt: it answers no id, or the id a test sets.
package com.google.android.gms.ads.identifier;

import android.content.Context;

public final class AdvertisingIdClient {
    /** The id every lookup answers; null (no id) unless a test sets one. */
    public static volatile String id;

    public static Info getAdvertisingIdInfo(Context context) {
        return new Info(id);
    }

    public static final class Info {
        private final String id;

        Info(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }
    }
}
