package androidx.activity;

/**
 * View id resource values used by this package.
 */
public abstract class g0 {
    /**
     * These must equal the ids in the generated resources. They are not arbitrary integers.
     */
    public static int report_drawn = 2131362668;
    public static int view_tree_on_back_pressed_dispatcher_owner = 2131363327;
}
