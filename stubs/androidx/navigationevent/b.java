// Stand-in for androidx.navigationevent's NavigationEvent (obfuscated b): one sample of a back gesture.
package androidx.navigationevent;

public final class b {
    public final int a;
    public final float b;
    public final float c;
    public final float d;
    public final long e;

    public b(float touchX, float touchY, float progress, int swipeEdge, long frameTimeMillis) {
        this.a = swipeEdge;
        this.b = progress;
        this.c = touchX;
        this.d = touchY;
        this.e = frameTimeMillis;
    }
}
