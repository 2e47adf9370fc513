package com.google.android.play.core.integrity;

// Stand-in for a Play Integrity config value.
public class d {
    public final int a;

    public d(int value) {
        this.a = value;
    }
}
