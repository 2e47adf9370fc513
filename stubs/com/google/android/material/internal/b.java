package com.google.android.material.internal;

// Stand-in for material's CollapsingTextHelper: keeps its typeface and counts recalculations.
public class b {
    public android.graphics.Typeface a;
    public int b;

    public boolean p(android.graphics.Typeface typeface) {
        if (typeface == a) {
            return false;
        }
        a = typeface;
        return true;
    }

    public void j(boolean force) {
        b++;
    }
}
