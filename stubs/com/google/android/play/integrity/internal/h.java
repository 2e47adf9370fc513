package com.google.android.play.integrity.internal;

// Stand-in for a Play Integrity provider.
public interface h {
    Object a();
}
