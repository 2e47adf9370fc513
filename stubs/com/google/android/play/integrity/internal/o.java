package com.google.android.play.integrity.internal;

// Stand-in for the Play Integrity service connection.
public class o {
}
