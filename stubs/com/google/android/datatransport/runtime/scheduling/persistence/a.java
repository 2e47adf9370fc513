// Stand-in for datatransport's EventStoreConfig: the load batch size.
package com.google.android.datatransport.runtime.scheduling.persistence;

public class a {
    public final int b;

    public a(int loadBatchSize) {
        this.b = loadBatchSize;
    }
}
