package com.google.android.material.resources;

// Stand-in for material's TextAppearance font callback.
public interface a {
    void f(android.graphics.Typeface typeface);
}
