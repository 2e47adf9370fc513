package androidx.appcompat.widget;

// Stand-in for an appcompat marker interface.
public interface p1 {
}
