/*
 * Groups many small callback and helper routines behind one type: reading notification fields from
 * a Bundle under gcm.n. or gcm.notification. keys, driving a loop of connection plans, forwarding
 * menu and panel events, updating an API client's connection state under its lock, configuring a
 * metrics instrument builder, attaching emoji handling to an EditText, boxing primitive arrays
 * into a map, and counting down a latch when a task finishes. Each constructor sets a and chooses
 * what b holds. The notification readers l, m, n and o all read through s, so they share its key
 * fallback.
 */
package com.google.firebase.platforminfo;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.Window;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.app.s0;
import androidx.appcompat.view.menu.d0;
import androidx.appcompat.view.menu.k0;
import androidx.appcompat.view.menu.n;
import androidx.appcompat.widget.Toolbar;
import androidx.appcompat.widget.o3;
import androidx.appcompat.widget.p1;
import androidx.core.util.Preconditions;

import com.google.android.gms.common.api.internal.l0;
import com.google.android.gms.dynamite.g;
import com.google.android.gms.tasks.e;
import com.google.android.gms.tasks.f;

import io.opentelemetry.api.common.d;
import io.opentelemetry.api.metrics.m;
import io.opentelemetry.sdk.internal.i;
import io.opentelemetry.sdk.internal.j;
import io.opentelemetry.sdk.internal.k;
import io.opentelemetry.sdk.internal.l;
import io.opentelemetry.sdk.metrics.o;
import io.opentelemetry.sdk.metrics.r;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.MissingFormatArgumentException;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.Lock;
import java.util.function.Supplier;

import okhttp3.internal.connection.h;
import okhttp3.internal.connection.p;
import okhttp3.internal.connection.s;
import okhttp3.internal.connection.u;
import okhttp3.internal.connection.v;
import okhttp3.internal.connection.w;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * One class serves many unrelated callbacks. a records which constructor or variant built the
 * instance, and b holds the object that variant works on. Each method casts b to its own
 * expected type, so calling it on an instance built for another variant fails with a
 * ClassCastException.
 */
public class c implements p1, n, d0, com.google.android.datatransport.runtime.dagger.internal.b, l0, f, e,
        com.google.android.gms.tasks.c, com.google.android.material.resources.a, m, h {

    /**
     * Shared static reference; volatile, so a value written by one thread is visible to later
     * reads on other threads.
     */
    public static volatile c c;

    /**
     * True when "gcm.n.e" or its long-prefix form "gcm.notification.e" is exactly "1"; a missing
     * key gives null, which never equals "1".
     */
    public static boolean t(Bundle bundle) {
        if (!"1".equals(bundle.getString("gcm.n.e"))) {
            if (!"1".equals(bundle.getString("gcm.n.e".replace("gcm.n.", "gcm.notification.")))) {
                return false;
            }
        }
        return true;
    }

    /**
     * Strips the 6-character "gcm.n." prefix for log messages, e.g. "gcm.n.title" becomes "title";
     * a "gcm.notification." key is returned unchanged.
     */
    public static String x(String key) {
        if (key.startsWith("gcm.n.")) {
            return key.substring(6);
        }
        return key;
    }

    // Selects which of the merged behaviours this instance implements.
    public final int a;
    public Object b;

    /**
     * Stores the description on the metrics builder of variant 20 and returns this, so calls such
     * as a(...).e(...).build() can chain.
     */
    @Override
    public m a(String description) {
        ((io.opentelemetry.sdk.metrics.m) b).c = description;
        return this;
    }

    /**
     * Tries plans until one yields a result or planner.k.p() returns true. For a plan that is not
     * ready, d() runs first and f() only if d() gave neither a next plan nor a failure; a next
     * plan is pushed to the front of planner.o and the loop restarts, while a failure is thrown
     * into the catch below.
     */
    @Override
    public p b() {
        try {
            s planner = (s) b;
            IOException firstFailure = null;
            while (!planner.k.p()) {
                try {
                    v plan = planner.j();
                    if (!plan.isReady()) {
                        u result = plan.d();
                        if (result.b == null && result.c == null) {
                            result = plan.f();
                        }
                        v nextPlan = result.b;
                        if (result.c != null) {
                            throw result.c;
                        }
                        if (nextPlan != null) {
                            planner.o.addFirst(nextPlan);
                            continue;
                        }
                    }
                    // Reached for a ready plan, or when neither d() nor f() supplied a next plan
                    // or a failure.
                    return plan.c();
                } catch (IOException e) {
                    // The first IOException is the one finally thrown; later ones are handed to
                    // g.y together with it. Retrying goes on only while planner.a(null) returns
                    // true.
                    if (firstFailure == null) {
                        firstFailure = e;
                    } else {
                        g.y(firstFailure, e);
                    }
                    if (!planner.a(null)) {
                        throw firstFailure;
                    }
                }
            }
            // The loop ended because planner.k.p() returned true; okio.d.d gets "Canceled", and
            // null is returned if that call comes back.
            okio.d.d("Canceled");
            return null;
        } catch (Throwable thrown) {
            // rethrow$ lets the checked IOException leave a method with no throws clause, with its
            // type unchanged.
            throw rethrow$(thrown);
        }
    }

    /**
     * Same result as k(), exposed through the metrics builder interface.
     */
    @Override
    public io.opentelemetry.api.metrics.l build() {
        return k();
    }

    /**
     * Returns b, the planner, as the interface type; valid only for an instance whose b holds an
     * s.
     */
    @Override
    public w c() {
        return (s) b;
    }

    @Override
    public void d(androidx.appcompat.view.menu.p menu, boolean allClosing) {
        if (menu instanceof k0) {
            ((k0) menu).z.k().c(false);
        }
        d0 callback = ((androidx.appcompat.widget.k) b).e;
        if (callback != null) {
            callback.d(menu, allClosing);
        }
    }

    /**
     * Stores the unit on the builder and returns this for chaining, like a(String).
     */
    @Override
    public m e(String unit) {
        ((io.opentelemetry.sdk.metrics.m) b).d = unit;
        return this;
    }

    @Override
    public void f(Typeface typeface) {
        com.google.android.material.internal.b helper = (com.google.android.material.internal.b) b;
        if (helper.p(typeface)) {
            helper.j(false);
        }
    }

    /**
     * Returns false for every variant, so this callback never reports a menu item as handled.
     */
    @Override
    public boolean g(androidx.appcompat.view.menu.p menu, MenuItem menuItem) {
        switch (a) {
            case 2:
                return false;
            default:
                return false;
        }
    }

    @Override
    public Object get() {
        String packageName = ((Context) ((javax.inject.a) b).get()).getPackageName();
        if (packageName != null) {
            return packageName;
        }
        com.payu.nfc.iso7816emv.g.e("Cannot return null from a non-@Nullable @Provides method");
        return null;
    }

    /**
     * Counts down the latch of variant 13; with its count of 1, the first of h, onSuccess or
     * onFailure releases waiters and later calls have no effect.
     */
    @Override
    public void h() {
        ((CountDownLatch) b).countDown();
    }

    /**
     * Runs while holding client.q; the finally releases it on the early return too. If p is false
     * and o is a non-null result whose b() is true, p is set and the cause goes to client.i;
     * otherwise p is cleared and m.k(client, cause) takes over.
     */
    @Override
    public void i(int cause) {
        com.google.android.gms.common.api.internal.m client = (com.google.android.gms.common.api.internal.m) b;
        Lock lock = client.q;
        lock.lock();
        try {
            if (!client.p) {
                com.google.android.gms.common.a result = client.o;
                if (result != null && result.b()) {
                    client.p = true;
                    client.i.onConnectionSuspended(cause);
                    return;
                }
            }
            client.p = false;
            com.google.android.gms.common.api.internal.m.k(client, cause);
        } finally {
            lock.unlock();
        }
    }

    /**
     * The first non-null bundle is stored in client.m as given, later ones are copied into it with
     * putAll, and a null bundle adds nothing. n is then set to common.a.e before m.l(client) runs,
     * the same order r() uses.
     */
    @Override
    public void j(Bundle bundle) {
        com.google.android.gms.common.api.internal.m client = (com.google.android.gms.common.api.internal.m) b;
        Lock lock = client.q;
        lock.lock();
        try {
            Bundle existing = client.m;
            if (existing == null) {
                client.m = bundle;
            } else if (bundle != null) {
                existing.putAll(bundle);
            }
            client.n = com.google.android.gms.common.a.e;
            com.google.android.gms.common.api.internal.m.l(client);
        } finally {
            lock.unlock();
        }
    }

    /**
     * Passes a new g(14) to the builder's b method and casts the result to r.
     */
    public r k() {
        return (r) ((io.opentelemetry.sdk.metrics.m) b).b(new com.payu.nfc.iso7816emv.g(14));
    }

    /**
     * True for "1" or, via Boolean.parseBoolean, any letter case of "true"; a missing key gives
     * null, which parses to false.
     */
    public boolean l(String key) {
        String stringValue = s(key);
        if ("1".equals(stringValue)) {
            return true;
        }
        return Boolean.parseBoolean(stringValue);
    }

    /**
     * A missing or empty value gives null; e.g. "12" gives 12, while "1.5" logs a warning with the
     * short key and gives null.
     */
    public Integer m(String key) {
        String stringValue = s(key);
        if (TextUtils.isEmpty(stringValue)) {
            return null;
        }
        try {
            return Integer.valueOf(Integer.parseInt(stringValue));
        } catch (NumberFormatException e) {
            String strippedKey = x(key);
            StringBuilder stringBuilder = new StringBuilder("Couldn't parse value of ");
            stringBuilder.append(strippedKey);
            stringBuilder.append("(");
            stringBuilder.append(stringValue);
            stringBuilder.append(") into an int");
            Log.w("NotificationParams", stringBuilder.toString());
            return null;
        }
    }

    /**
     * Same pattern as m: null for a missing or empty value, otherwise a parsed JSONArray, or null
     * with a warning when the text is not a JSON array.
     */
    public JSONArray n(String key) {
        String stringValue = s(key);
        if (TextUtils.isEmpty(stringValue)) {
            return null;
        }
        try {
            return new JSONArray(stringValue);
        } catch (JSONException e) {
            String strippedKey = x(key);
            StringBuilder stringBuilder = new StringBuilder("Malformed JSON for key ");
            stringBuilder.append(strippedKey);
            stringBuilder.append(": ");
            stringBuilder.append(stringValue);
            stringBuilder.append(", falling back to default");
            Log.w("NotificationParams", stringBuilder.toString());
            return null;
        }
    }

    /**
     * Resolves a display string in up to three steps: the literal value at key; failing that, a
     * string resource named by key + "_loc_key"; and, if key + "_loc_args" holds a JSON array,
     * that resource formatted with its elements. An unknown resource or too few arguments logs a
     * warning, and every failure returns null.
     */
    public String o(Resources resources, String packageName, String key) {
        String stringValue = s(key);
        if (!TextUtils.isEmpty(stringValue)) {
            return stringValue;
        }
        // The suffixed keys go through s too, so "gcm.n.title_loc_key" also falls back to
        // "gcm.notification.title_loc_key".
        stringValue = s(key.concat("_loc_key"));
        if (TextUtils.isEmpty(stringValue)) {
            return null;
        }
        // getIdentifier returns 0 when packageName has no string resource of that name.
        int identifier = resources.getIdentifier(stringValue, "string", packageName);
        if (identifier == 0) {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(x(key.concat("_loc_key")));
            stringBuilder.append(" resource not found: ");
            stringBuilder.append(key);
            stringBuilder.append(" Default value will be used.");
            Log.w("NotificationParams", stringBuilder.toString());
            return null;
        }
        JSONArray jsonArray = n(key.concat("_loc_args"));
        String[] formatArgs;
        if (jsonArray == null) {
            formatArgs = null;
        } else {
            int length = jsonArray.length();
            formatArgs = new String[length];
            for (int i = 0; i < length; i++) {
                // optString turns each element into text, so the array ["x", 3] gives the format
                // arguments "x" and "3".
                formatArgs[i] = jsonArray.optString(i);
            }
        }
        // Only a missing or malformed argument array uses the plain resource string; an empty
        // array [] still goes through the formatting call with zero arguments.
        if (formatArgs == null) {
            return resources.getString(identifier);
        }
        try {
            return resources.getString(identifier, formatArgs);
        } catch (MissingFormatArgumentException e) {
            String strippedKey = x(key);
            String arrays = Arrays.toString(formatArgs);
            StringBuilder stringBuilder = new StringBuilder("Missing format argument for ");
            stringBuilder.append(strippedKey);
            stringBuilder.append(": ");
            stringBuilder.append(arrays);
            stringBuilder.append(" Default value will be used.");
            Log.w("NotificationParams", stringBuilder.toString(), e);
            return null;
        }
    }

    /**
     * Failure counts down the same latch as h(), so waiters are released whatever the outcome.
     */
    @Override
    public void onFailure(Exception exception) {
        ((CountDownLatch) b).countDown();
    }

    /**
     * The result value is ignored; only completion matters.
     */
    @Override
    public void onSuccess(Object result) {
        ((CountDownLatch) b).countDown();
    }

    /**
     * Returns false when menu is presenter.c itself. Otherwise A is touched through getClass(), so
     * a null A fails with NullPointerException before the callback runs; the callback's answer, or
     * false when e is unset, is returned.
     */
    @Override
    public boolean p(androidx.appcompat.view.menu.p menu) {
        androidx.appcompat.widget.k presenter = (androidx.appcompat.widget.k) b;
        boolean handled = false;
        if (menu != presenter.c) {
            k0 subMenu = (k0) menu;
            subMenu.A.getClass();
            d0 callback = presenter.e;
            if (callback != null) {
                handled = callback.p(menu);
            }
            return handled;
        }
        return false;
    }

    /**
     * Variant 2 treats b as an s0 and forwards to its window callback b; every other variant
     * treats b as a Toolbar.
     */
    @Override
    public void q(androidx.appcompat.view.menu.p menu) {
        switch (a) {
            case 2:
                s0 actionBar = (s0) b;
                boolean showing = actionBar.a.a.isOverflowMenuShowing();
                Window.Callback callback = actionBar.b;
                // While the overflow menu shows, the panel is reported closed; otherwise it is
                // prepared under the options-panel id and reported open only if preparation
                // returns true.
                if (showing) {
                    callback.onPanelClosed(AppCompatDelegate.FEATURE_SUPPORT_ACTION_BAR, menu);
                    return;
                } else {
                    if (callback.onPreparePanel(Window.FEATURE_OPTIONS_PANEL, null, menu)) {
                        callback.onMenuOpened(AppCompatDelegate.FEATURE_SUPPORT_ACTION_BAR, menu);
                        return;
                    }
                    return;
                }
            default:
                Toolbar toolbar = (Toolbar) this.b;
                // onPrepareMenu is skipped while the overflow menu shows. The real Toolbar (appcompat
                // 1.3.1) has no menu host: its activity prepares the menu; and it hands the menu to
                // its own menu callback itself, so there is no forward here.
                if (!toolbar.isOverflowMenuShowing() && toolbar.getContext() instanceof android.app.Activity) {
                    ((android.app.Activity) toolbar.getContext()).onPrepareOptionsMenu(menu);
                }
                return;
        }
    }

    /**
     * Records the result in client.n and runs m.l(client), holding client.q as i and j do.
     */
    @Override
    public void r(com.google.android.gms.common.a result) {
        com.google.android.gms.common.api.internal.m client = (com.google.android.gms.common.api.internal.m) b;
        Lock lock = client.q;
        lock.lock();
        try {
            client.n = result;
            com.google.android.gms.common.api.internal.m.l(client);
        } finally {
            lock.unlock();
        }
    }

    /**
     * Falls back from a missing "gcm.n." key to its "gcm.notification." form when only that
     * exists; e.g. for "gcm.n.body" with only "gcm.notification.body" present, the latter's value
     * is returned. A key absent in both forms gives null.
     */
    public String s(String key) {
        Bundle bundle = (Bundle) b;
        if (!bundle.containsKey(key) && key.startsWith("gcm.n.")) {
            String alternateKey = key;
            if (!alternateKey.startsWith("gcm.n.")) {
                alternateKey = key;
            } else {
                alternateKey = alternateKey.replace("gcm.n.", "gcm.notification.");
            }
            if (bundle.containsKey(alternateKey)) {
                key = alternateKey;
            }
        }
        return bundle.getString(key);
    }

    @Override
    public String toString() {
        // Only variant 20 has a metrics builder in b; all others use Object's toString.
        if (a != 20) {
            return super.toString();
        }
        return ((io.opentelemetry.sdk.metrics.m) b).e(getClass().getSimpleName());
    }

    /**
     * Returns a copy keeping only "from" and keys starting with "google.c.a."; e.g. {from,
     * google.c.a.e, gcm.n.title} becomes {from, google.c.a.e}. Keys are read from b while removals
     * hit the copy, so the key set being iterated is never modified.
     */
    public Bundle u() {
        Bundle bundle = new Bundle((Bundle) b);
        for (String key : ((Bundle) b).keySet()) {
            if (!key.startsWith("google.c.a.")) {
                if (!key.equals("from")) {
                    bundle.remove(key);
                }
            }
        }
        return bundle;
    }

    /**
     * Copies entries into the HashMap of variant 8. Null values, boxed scalars, strings, and boxed
     * or string arrays are stored as they are; primitive arrays are replaced by boxed arrays of
     * equal length, e.g. int[]{1, 2} becomes Integer[]{1, 2}.
     */
    public void v(HashMap hashMap) {
        for (Map.Entry entry : (Set<Map.Entry>) hashMap.entrySet()) {
            String key = (String) entry.getKey();
            Object value = entry.getValue();
            if (value == null) {
                ((HashMap) b).put(key, null);
            }
            else {
                Class<?> cls = value.getClass();
                if (cls == Boolean.class) {
                    ((HashMap) b).put(key, value);
                } else if (cls == Byte.class) {
                    ((HashMap) b).put(key, value);
                } else if (cls == Integer.class) {
                    ((HashMap) b).put(key, value);
                } else if (cls == Long.class) {
                    ((HashMap) b).put(key, value);
                } else if (cls == Float.class) {
                    ((HashMap) b).put(key, value);
                } else if (cls == Double.class) {
                    ((HashMap) b).put(key, value);
                } else if (cls == String.class) {
                    ((HashMap) b).put(key, value);
                } else if (cls == Boolean[].class) {
                    ((HashMap) b).put(key, value);
                } else if (cls == Byte[].class) {
                    ((HashMap) b).put(key, value);
                } else if (cls == Integer[].class) {
                    ((HashMap) b).put(key, value);
                } else if (cls == Long[].class) {
                    ((HashMap) b).put(key, value);
                } else if (cls == Float[].class) {
                    ((HashMap) b).put(key, value);
                } else if (cls == Double[].class) {
                    ((HashMap) b).put(key, value);
                } else if (cls == String[].class) {
                    ((HashMap) b).put(key, value);
                } else if (cls == boolean[].class) {
                    boolean[] flags = (boolean[]) value;
                    Boolean[] boxedFlags = new Boolean[flags.length];
                    for (int i = 0; i < flags.length; i++) {
                        boxedFlags[i] = flags[i];
                    }
                    ((HashMap) b).put(key, boxedFlags);
                } else if (cls == byte[].class) {
                    byte[] bytes = (byte[]) value;
                    Byte[] boxedBytes = new Byte[bytes.length];
                    for (int i = 0; i < bytes.length; i++) {
                        boxedBytes[i] = Byte.valueOf(bytes[i]);
                    }
                    ((HashMap) b).put(key, boxedBytes);
                } else if (cls == int[].class) {
                    int[] ints = (int[]) value;
                    Integer[] boxedInts = new Integer[ints.length];
                    for (int i = 0; i < ints.length; i++) {
                        boxedInts[i] = Integer.valueOf(ints[i]);
                    }
                    ((HashMap) b).put(key, boxedInts);
                } else if (cls == long[].class) {
                    long[] longs = (long[]) value;
                    Long[] boxedLongs = new Long[longs.length];
                    for (int i = 0; i < longs.length; i++) {
                        boxedLongs[i] = Long.valueOf(longs[i]);
                    }
                    ((HashMap) b).put(key, boxedLongs);
                } else if (cls == float[].class) {
                    float[] floats = (float[]) value;
                    Float[] boxedFloats = new Float[floats.length];
                    for (int i = 0; i < floats.length; i++) {
                        boxedFloats[i] = Float.valueOf(floats[i]);
                    }
                    ((HashMap) b).put(key, boxedFloats);
                } else if (cls == double[].class) {
                    double[] doubles = (double[]) value;
                    Double[] boxedDoubles = new Double[doubles.length];
                    for (int i = 0; i < doubles.length; i++) {
                        boxedDoubles[i] = Double.valueOf(doubles[i]);
                    }
                    ((HashMap) b).put(key, boxedDoubles);
                } else {
                    // Any other type calls o3.f and ends the copy; entries already copied stay in
                    // b, and because HashMap order is unspecified, which entries those are can
                    // vary.
                    o3.f("Key ", key, " has invalid type ", cls);
                    return;
                }
            }
        }
    }

    /**
     * Wraps the exception in a failure holder and passes the future, null and that holder to
     * h.f.c; h.d(future) runs only when that call returns true.
     */
    public void w(Exception exception) {
        com.google.firebase.concurrent.g future = (com.google.firebase.concurrent.g) b;
        androidx.concurrent.futures.c failure = new androidx.concurrent.futures.c(exception);
        if (androidx.concurrent.futures.h.f.c(future, null, failure)) {
            androidx.concurrent.futures.h.d(future);
        }
    }

    /**
     * Variant 19 chooses b from mode's ordinal. Ordinal 0 keeps h.a except for the eleven span,
     * log and metric exporter types listed, which get an f built from supplier and the type;
     * ordinal 1 keeps h.a for PROFILE signals and otherwise builds a j with server attributes
     * taken from endpoint; any other ordinal goes to o3.r and then throw null.
     */
    public c(io.opentelemetry.sdk.common.c mode, Supplier supplier, l component, String endpoint) {
        this.a = 19;
        k exporterType = component.c;
        j signal = exporterType.signal();
        switch (mode.ordinal()) {
            case 0:
                this.b = io.opentelemetry.exporter.internal.metrics.h.a;
                switch (exporterType) {
                    case OTLP_GRPC_SPAN_EXPORTER:
                    case OTLP_HTTP_SPAN_EXPORTER:
                    case OTLP_HTTP_JSON_SPAN_EXPORTER:
                    case ZIPKIN_HTTP_SPAN_EXPORTER:
                    case ZIPKIN_HTTP_JSON_SPAN_EXPORTER:
                    case OTLP_GRPC_LOG_EXPORTER:
                    case OTLP_HTTP_LOG_EXPORTER:
                    case OTLP_HTTP_JSON_LOG_EXPORTER:
                    case OTLP_GRPC_METRIC_EXPORTER:
                    case OTLP_HTTP_METRIC_EXPORTER:
                    case OTLP_HTTP_JSON_METRIC_EXPORTER:
                        this.b = new io.opentelemetry.exporter.internal.metrics.f(supplier, exporterType);
                        return;
                    default:
                        return;
                }
            case 1:
                this.b = io.opentelemetry.exporter.internal.metrics.h.a;
                if (signal != j.PROFILE) {
                    io.opentelemetry.api.common.b serverAttributes;
                    try {
                        URI uri = new URI(endpoint);
                        d attributesBuilder = new d(0);
                        String host = uri.getHost();
                        if (host != null) {
                            attributesBuilder.c(i.d, host);
                        }
                        int port = uri.getPort();
                        if (port == -1) {
                            String scheme = uri.getScheme();
                            if ("https".equals(scheme)) {
                                port = 443;
                            } else if ("http".equals(scheme)) {
                                port = 80;
                            }
                        }
                        if (port != -1) {
                            attributesBuilder.c(i.e, (long) port);
                        }
                        serverAttributes = attributesBuilder.a();
                    } catch (URISyntaxException invalidUri) {
                        serverAttributes = io.opentelemetry.api.common.b.d;
                    }
                    this.b = new io.opentelemetry.exporter.internal.metrics.j(supplier, signal, component, serverAttributes);
                    return;
                }
                return;
            default:
                o3.r(mode, "Unhandled case: ");
                throw null;
        }
    }

    /**
     * Stores the given object as b under the given variant number without checking that they
     * match.
     */
    public c(Object delegate, int variant) {
        this.a = variant;
        this.b = delegate;
    }

    /**
     * Variant 6 attaches a text watcher to editText, keeps both in a helper stored as b, and
     * installs a shared Editable factory.
     */
    public c(EditText editText) {
        this.a = 6;
        Preconditions.checkNotNull(editText, "editText cannot be null");
        androidx.work.impl.model.l helper = new androidx.work.impl.model.l();
        helper.editText = editText;
        androidx.emoji2.viewsintegration.h watcher = new androidx.emoji2.viewsintegration.h(editText);
        helper.b = watcher;
        editText.addTextChangedListener(watcher);
        // The shared factory is created lazily; the second null check inside the lock keeps a
        // thread that waited from replacing a factory another thread already stored.
        if (androidx.emoji2.viewsintegration.a.b == null) {
            synchronized (androidx.emoji2.viewsintegration.a.a) {
                if (androidx.emoji2.viewsintegration.a.b == null) {
                    androidx.emoji2.viewsintegration.a factory = new androidx.emoji2.viewsintegration.a();
                    try {
                        // Loads the class reflectively without initializing it; any failure is
                        // ignored and the factory is still stored.
                        androidx.emoji2.viewsintegration.a.c = Class.forName("android.text.DynamicLayout$ChangeWatcher", false, androidx.emoji2.viewsintegration.a.class.getClassLoader());
                    } catch (Throwable ignored) {
                    }
                    androidx.emoji2.viewsintegration.a.b = factory;
                }
            }
        }
        editText.setEditableFactory(androidx.emoji2.viewsintegration.a.b);
        this.b = helper;
    }

    /**
     * Variant 5 holds a mutable flag that starts at initialValue.
     */
    public c(boolean initialValue) {
        this.a = 5;
        this.b = new AtomicBoolean(initialValue);
    }

    /**
     * Variant 18: the notification readers work on this copy, so later puts or removals on the
     * caller's bundle are not seen here.
     */
    public c(Bundle bundle) {
        this.a = 18;
        this.b = new Bundle(bundle);
    }

    /**
     * Variant 20 holds a builder for a long-valued counter named name, configured by a(String) and
     * e(String) and finished by build().
     */
    public c(io.opentelemetry.sdk.metrics.u meterSharedState, String name) {
        this.a = 20;
        this.b = new io.opentelemetry.sdk.metrics.m(name, io.opentelemetry.sdk.metrics.n.COUNTER, o.LONG, meterSharedState);
    }

    /**
     * Variant 8 gets a HashMap for v, 11 a set whose members are held as weak keys, 13 a latch of
     * count 1 for h and the task callbacks, and any other number except 16 a HashSet, the kind the
     * version string builder in b reads.
     */
    public c(int variant) {
        this.a = variant;
        switch (a) {
            case 8:
                this.b = new HashMap();
                return;
            case 11:
                this.b = Collections.newSetFromMap(new WeakHashMap());
                return;
            case 13:
                this.b = new CountDownLatch(1);
                return;
            case 16:
                // Variant 16 leaves b null.
                return;
            default:
                this.b = new HashSet();
                return;
        }
    }

    /**
     * The cast to a type parameter is erased, so any Throwable, checked or not, is thrown
     * unchanged while callers need no throws clause.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
