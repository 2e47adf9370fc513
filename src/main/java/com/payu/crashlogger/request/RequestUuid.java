/*
 * Identifies a request by a UUID, generating a random one when given null. Equality and hash
 * follow the wrapped UUID, and the text form drops the dashes.
 */
package com.payu.crashlogger.request;

import java.util.UUID;

import kotlin.text.StringsKt;

public final class RequestUuid {
    public final UUID uuid;

    static {
        new RequestUuid(new UUID(0L, 0L));
    }

    public RequestUuid(UUID uuid) {
        this.uuid = uuid == null ? UUID.randomUUID() : uuid;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || RequestUuid.class != obj.getClass()) {
            return false;
        }
        return this.uuid.compareTo(((RequestUuid) obj).uuid) == 0;
    }

    @Override
    public final int hashCode() {
        return this.uuid.hashCode();
    }

    // UUID without dashes
    @Override
    public final String toString() {
        // The 36-character UUID text loses its four dashes, leaving 32 hex digits.
        return StringsKt.replace(this.uuid.toString(), "-", "", false);
    }
}
