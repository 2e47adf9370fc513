package com.google.android.material.shape;

// Stand-in for material's ShapePath.
public class u {
}
