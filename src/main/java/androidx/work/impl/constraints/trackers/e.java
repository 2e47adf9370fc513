package androidx.work.impl.constraints.trackers;

/** A constraint tracker: the current state of what it tracks (e). */
public class e {
    public volatile Object e;

    public e(Object initialState) {
        this.e = initialState;
    }
}
