// Stand-in for WorkManager's Data: string input values by key.
package androidx.work;

import java.util.Map;

public final class Data {
    private final Map<String, String> values;

    public Data(Map<String, String> values) {
        this.values = values;
    }

    /** getString */
    public String b(String key) {
        return values.get(key);
    }
}
