// Stand-in for Play services' Task (used here as a type only).
package com.google.android.gms.tasks;

public abstract class Task {
}
