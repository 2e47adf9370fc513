package com.google.firebase.concurrent;

// Stand-in for Firebase's delegating scheduled future.
public class g extends androidx.concurrent.futures.h {
}
