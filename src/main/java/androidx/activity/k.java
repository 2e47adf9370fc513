package androidx.activity;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.contextaware.OnContextAvailableListener;

public final class k implements OnContextAvailableListener {
    public final ComponentActivity a;

    public k(ComponentActivity activity) {
        this.a = activity;
    }

    @Override // androidx.activity.contextaware.OnContextAvailableListener
    public final void onContextAvailable(Context context) {
        // The parameter is ignored. The activity captured at construction is always used: its
        // activity result registry gets back the state saved under its key.
        Bundle state = a.getSavedStateRegistry().consumeRestoredStateForKey("android:support:activity-result");
        if (state != null) {
            a.getActivityResultRegistry().onRestoreInstanceState(state);
        }
    }
}
