package androidx.work;

// Stand-in for WorkManager's Operation: its SUCCESS and IN_PROGRESS states.
public interface w {
    com.google.android.gms.dynamite.g S3 = new v();
    com.google.android.gms.dynamite.g T3 = new com.google.android.gms.dynamite.g() {
        @Override
        public String toString() {
            return "IN_PROGRESS";
        }
    };
}
