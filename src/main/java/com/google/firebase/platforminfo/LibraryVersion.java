/*
 * Immutable value pairing a library name with a version string; equality and hashing use both
 * fields, and toString renders them as LibraryVersion{libraryName=..., version=...}.
 */
package com.google.firebase.platforminfo;

import com.payu.nfc.iso7816emv.g;

public final class LibraryVersion {
    public final String libraryName;
    public final String version;

    public LibraryVersion(String libraryName, String version) {
        this.libraryName = libraryName;
        // A null version ends construction with an exception, so version is never null afterwards;
        // libraryName is stored without a check.
        if (version == null) {
            g.e("Null version");
            throw null;
        }
        this.version = version;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof LibraryVersion)) {
            return false;
        }
        LibraryVersion libraryVersion = (LibraryVersion) obj;
        if (!this.libraryName.equals(libraryVersion.libraryName) || !this.version.equals(libraryVersion.version)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Multiplies in int arithmetic, which wraps on overflow: a name hash of 0 gives 1000003 *
        // 1000003 = -721379959 before the version hash is XORed in.
        return ((this.libraryName.hashCode() ^ 1000003) * 1000003) ^ this.version.hashCode();
    }

    @Override
    public final String toString() {
        StringBuilder stringBuilder = new StringBuilder("LibraryVersion{libraryName=");
        stringBuilder.append(this.libraryName);
        stringBuilder.append(", version=");
        stringBuilder.append(this.version);
        stringBuilder.append("}");
        return stringBuilder.toString();
    }
}
