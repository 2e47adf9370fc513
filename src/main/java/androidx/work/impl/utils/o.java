package androidx.work.impl.utils;

/** Gets a worker's foreground info before its work runs: its own future (a) and the worker (d). */
public class o {
    public final androidx.work.impl.utils.futures.j a = new androidx.work.impl.utils.futures.j();
    public final androidx.work.ListenableWorker d;

    public o(androidx.work.ListenableWorker worker) {
        this.d = worker;
    }
}
