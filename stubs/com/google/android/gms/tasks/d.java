// Stand-in for Play services' OnCompleteListener.
package com.google.android.gms.tasks;

public interface d {
    void onComplete(Task task);
}
