/*
 * Acts as one adapter for many single-method callbacks. It stores an integer kind and two captured
 * objects, and each callback method casts those objects to the types it expects and forwards the
 * call. The creator must therefore pair first and second with the interface the instance will be
 * used as. Only a, onResponse and c read kind to pick a branch; the other methods ignore it. The
 * one larger body, apply, loads a batch of persisted events from SQLite and attaches their
 * metadata rows before returning them.
 */
package com.cashfree.flutter_cashfree_pg_sdk;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Trace;

import androidx.appcompat.app.v0;
import androidx.appcompat.widget.u;
import androidx.work.impl.q;

import com.cashfree.pg.core.api.utils.CFUPIUtil;
import com.cashfree.pg.image_caching.ImageCachingService;
import com.cashfree.pg.image_caching.ImageStoreResponse;
import com.google.android.datatransport.runtime.firebase.transport.c;
import com.google.android.datatransport.runtime.h;
import com.google.android.datatransport.runtime.i;
import com.google.android.datatransport.runtime.scheduling.persistence.d;
import com.google.android.datatransport.runtime.scheduling.persistence.f;
import com.google.android.datatransport.runtime.synchronization.b;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseCommonRegistrar;
import com.google.firebase.components.e;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.payu.india.Interfaces.HashCompletionListener;
import com.payu.india.Model.DeviceIdRequest;
import com.payu.india.Tasks.V2ApiTask;
import com.payu.nfc.iso7816emv.g;
import com.phonepe.intent.sdk.api.PhonePe;
import com.phonepe.intent.sdk.api.ShowPhonePeCallback;
import com.phonepe.intent.sdk.api.UserValidityCallback;

import io.flutter.plugin.common.MethodChannel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.ListIterator;
import java.util.Map;
import java.util.Set;

public final class CallbackAdapter
        implements CFUPIUtil.UPIAppsCallback,
                ImageStoreResponse,
                b,
                d,
                com.google.android.gms.tasks.d,
                com.google.android.gms.tasks.a,
                e,
                HashCompletionListener,
                ShowPhonePeCallback {
    /**
     * Read only by a, onResponse and c to choose a branch; every other callback ignores it.
     */
    public final int kind;
    /**
     * Its type depends on which callback is invoked. A mismatch surfaces as a ClassCastException
     * at the cast inside that callback, not at construction.
     */
    public final Object first;
    public final Object second;

    public CallbackAdapter(final int kind, final Object first, final Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    /**
     * Hands the fetched app list to the plugin with the pending channel result, so first must be
     * the plugin and second the MethodChannel.Result.
     */
    @Override
    public void onUPIAppsFetched(final ArrayList upiApps) {
        FlutterCashfreePgSdkPlugin.deliverUpiApps((FlutterCashfreePgSdkPlugin) this.first, (MethodChannel.Result) this.second, upiApps);
    }

    /**
     * Forwards with first as the ImageCachingService and second as the ImageStoreResponse to
     * notify.
     */
    @Override
    public void onComplete() {
        ImageCachingService.notifyImageStored((ImageCachingService) this.first, (ImageStoreResponse) this.second);
    }

    /**
     * The completed task is ignored; only the captured Intent is passed to the messaging service's
     * a method.
     */
    @Override
    public void onComplete(final Task task) {
        ((FirebaseMessagingService) this.first).a((Intent) this.second);
    }

    /**
     * Component factory with two branches. Kind 7 builds a LibraryVersion whose version string is
     * computed from the Context. Any other kind runs the wrapped component's factory inside a
     * trace section named by first.
     */
    @Override
    public Object a(final com.google.android.datatransport.runtime.scheduling.b container) {
        switch (this.kind) {
            case 7: {
                final String name = (String) this.first;
                final com.google.crypto.tink.proto.a entryKind = (com.google.crypto.tink.proto.a) this.second;
                // The Context comes from the container, not from the captured objects.
                final Context context = (Context) container.get(Context.class);
                // Stays empty when no branch below finds a value, for example a null
                // ApplicationInfo, or a phone with none of the listed features under case 7.
                String version = "";
                // entryKind.a picks what to report: 5 is the target SDK, 6 the minimum SDK, 7 the
                // device form factor, and any other value the installer package.
                switch (entryKind.a) {
                    case 5: {
                        final ApplicationInfo applicationInfo = context.getApplicationInfo();
                        if (applicationInfo != null) {
                            version = String.valueOf(applicationInfo.targetSdkVersion);
                            break;
                        }
                        break;
                    }
                    case 6: {
                        final ApplicationInfo applicationInfo = context.getApplicationInfo();
                        // minSdkVersion exists only from API 24; older devices leave the version empty.
                        if (applicationInfo != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            version = String.valueOf(applicationInfo.minSdkVersion);
                            break;
                        }
                        break;
                    }
                    // Checks run in order and the first match wins, so a device reporting both
                    // television and watch features is labelled tv. Embedded is only checked on
                    // API 26 and above.
                    case 7: {
                        if (context.getPackageManager().hasSystemFeature("android.hardware.type.television")) {
                            version = "tv";
                            break;
                        }
                        if (context.getPackageManager().hasSystemFeature("android.hardware.type.watch")) {
                            version = "watch";
                            break;
                        }
                        if (context.getPackageManager().hasSystemFeature("android.hardware.type.automotive")) {
                            version = "auto";
                            break;
                        }
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && context.getPackageManager().hasSystemFeature("android.hardware.type.embedded")) {
                            version = "embedded";
                            break;
                        }
                        break;
                    }
                    default: {
                        // getInstallerPackageName may return null. In that case the version stays
                        // empty; otherwise the name goes through FirebaseCommonRegistrar.a first.
                        final String installerPackageName = context.getPackageManager().getInstallerPackageName(context.getPackageName());
                        if (installerPackageName != null) {
                            version = FirebaseCommonRegistrar.a(installerPackageName);
                            break;
                        }
                        break;
                    }
                }
                return new com.google.firebase.platforminfo.LibraryVersion(name, version);
            }
            default: {
                final String sectionName = (String) this.first;
                final com.google.firebase.components.b component = (com.google.firebase.components.b) this.second;
                try {
                    // endSection in finally closes the section whether the factory returns or
                    // throws, so trace sections stay balanced.
                    Trace.beginSection(sectionName);
                    return component.f.a(container);
                } finally {
                    Trace.endSection();
                }
            }
        }
    }

    /**
     * Given an open database, it loads up to config.b events for eventContext. It then fills any
     * remaining capacity with events of the same context at other priorities. Finally it attaches
     * the metadata rows from event_metadata and returns the combined list.
     */
    @Override
    public Object apply(final Object o) {
        final f store = (f) this.first;
        final i eventContext = (i) this.second;
        final SQLiteDatabase sqLiteDatabase = (SQLiteDatabase) o;
        final com.google.android.datatransport.runtime.scheduling.persistence.a config = store.d;
        // The first query uses the context's own priority and the full limit config.b.
        final ArrayList<com.google.android.datatransport.runtime.scheduling.persistence.b> events = store.o(sqLiteDatabase, eventContext, config.b);
        for (final com.google.android.datatransport.d priority : com.google.android.datatransport.d.values()) {
            // The context's own priority was already queried above, so it is skipped here.
            if (priority != eventContext.c) {
                // Capacity left for this priority: with a limit of 200 and 150 loaded it is 50,
                // and once it reaches 0 the loop stops.
                final int remaining = config.b - events.size();
                if (remaining <= 0) {
                    break;
                }
                // Builds a context that matches eventContext except for its priority.
                final v0 contextBuilder = i.a();
                contextBuilder.o(eventContext.a);
                if (priority == null) {
                    g.e("Null priority");
                    return null;
                }
                contextBuilder.d = priority;
                contextBuilder.c = eventContext.b;
                events.addAll(store.o(sqLiteDatabase, contextBuilder.e(), remaining));
            }
        }
        final HashMap<Long, Set<com.google.android.datatransport.runtime.scheduling.persistence.e>> metadataByEvent = new HashMap<>();
        // Builds an IN list of every loaded id. For example, ids 3, 8 and 12 give event_id IN
        // (3,8,12), with no comma after the last id.
        final StringBuilder sb = new StringBuilder("event_id IN (");
        for (int k = 0; k < events.size(); ++k) {
            sb.append(events.get(k).a);
            if (k < events.size() - 1) {
                sb.append(',');
            }
        }
        sb.append(')');
        // A single query fetches metadata for every loaded event at once, instead of one query per
        // event.
        final Cursor query = sqLiteDatabase.query("event_metadata", new String[] { "event_id", "name", "value" }, sb.toString(), null, null, null, null);
        try {
            while (query.moveToNext()) {
                final long eventId = query.getLong(0);
                // Groups rows by event id, creating the set the first time an id appears.
                Set<com.google.android.datatransport.runtime.scheduling.persistence.e> metadata = metadataByEvent.get(eventId);
                if (metadata == null) {
                    metadata = new HashSet<>();
                    metadataByEvent.put(eventId, metadata);
                }
                metadata.add(new com.google.android.datatransport.runtime.scheduling.persistence.e(query.getString(1), query.getString(2)));
            }
        }
        finally {
            query.close();
        }
        // Replaces each event that has metadata with a new record carrying the same id and
        // transport context plus the rebuilt event. set swaps elements in place without changing
        // the list's size. Events without metadata rows are left as loaded.
        final ListIterator<com.google.android.datatransport.runtime.scheduling.persistence.b> listIterator = events.listIterator();
        while (listIterator.hasNext()) {
            final com.google.android.datatransport.runtime.scheduling.persistence.b event = listIterator.next();
            final long eventId = event.a;
            if (!metadataByEvent.containsKey(eventId)) {
                continue;
            }
            // Starts from a builder of the event's existing contents and adds each stored
            // name/value pair to it.
            final u metadataBuilder = event.c.c();
            for (final com.google.android.datatransport.runtime.scheduling.persistence.e entry : metadataByEvent.get(eventId)) {
                metadataBuilder.a(entry.a, entry.b);
            }
            final i eventTransport = event.b;
            final h updatedEvent = metadataBuilder.c();
            listIterator.set(new com.google.android.datatransport.runtime.scheduling.persistence.b(eventId, eventTransport, updatedEvent));
        }
        return events;
    }

    /**
     * Kind 10 uses the PhonePe.irjuc overload taking a jmjou.d and a ShowPhonePeCallback. Any
     * other kind uses the overload taking a String and a UserValidityCallback.
     */
    @Override
    public void onResponse(final boolean response) {
        switch (this.kind) {
            default: {
                PhonePe.irjuc((String) this.first, (UserValidityCallback) this.second, response);
                break;
            }
            case 10: {
                PhonePe.irjuc((jmjou.d) this.first, (ShowPhonePeCallback) this.second, response);
            }
        }
    }

    /**
     * Removes key from the map in requests.b while holding requests' monitor. It then returns the
     * task unchanged, so the continuation passes the same result on.
     */
    @Override
    public Object b(final Task task) {
        final com.google.firebase.messaging.i requests = (com.google.firebase.messaging.i) this.first;
        final String key = (String) this.second;
        synchronized (requests) {
            ((androidx.collection.f) requests.b).remove(key);
            return task;
        }
    }

    /**
     * Kind 2 deletes the given ids from the events table. Any other kind calls E on the store for
     * every map entry, passing the entry's integer value, c.INVALID_PAYLOD and its key. Both
     * branches return null.
     */
    @Override
    public Object c() {
        switch (this.kind) {
            default: {
                final q owner = (q) this.first;
                for (final Map.Entry<String, Integer> entry : ((HashMap<String, Integer>) this.second).entrySet()) {
                    ((f) owner.i).E(entry.getValue(), c.INVALID_PAYLOD, entry.getKey());
                }
                break;
            }
            case 2: {
                final q owner = (q) this.first;
                final Iterable eventIds = (Iterable) this.second;
                final f store = (f) owner.eventStore;
                // An empty id collection runs no statement at all.
                if (eventIds.iterator().hasNext()) {
                    final StringBuilder sb = new StringBuilder("DELETE FROM events WHERE _id in ");
                    sb.append(f.G(eventIds));
                    store.c().compileStatement(sb.toString()).execute();
                }
            }
        }
        return null;
    }

    /**
     * Passes the generated signature map to V2ApiTask.a together with the captured task and
     * device-id request.
     */
    @Override
    public void onSignatureGenerated(final HashMap hashMap) {
        V2ApiTask.a((V2ApiTask) this.first, (DeviceIdRequest) this.second, hashMap);
    }
}
