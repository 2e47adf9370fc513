package com.google.android.gms.tasks;

// Stand-in for Play services' TaskCompletionSource (only passed along here).
public class i {
}
