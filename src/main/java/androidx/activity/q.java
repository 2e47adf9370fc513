package androidx.activity;

import android.view.View;

import java.util.concurrent.Executor;

/** Runs the report-fully-drawn work on the next animation frame of a view, at most once per posting. */
public final class q implements Executor {
    public Runnable b;
    private final View view;

    public q(View view) {
        this.view = view;
    }

    @Override
    public void execute(Runnable runnable) {
        b = runnable;
        view.postOnAnimation(new p(this, 0));
    }
}
