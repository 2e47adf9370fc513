/*
 * Each interface method casts b and c to the types of its role, so calling a method that does not
 * match the constructor used throws ClassCastException. The kind-3 instance from s(3) reports an
 * operation's outcome: f posts each state to a LiveData and completes a future for v or t states.
 * The kind-0 instance reads a work spec's distinct tags in d, and the static c counts batches
 * without any instance.
 */
package androidx.work.impl.model;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Parcel;
import android.util.SparseIntArray;

import androidx.appcompat.app.u;
import androidx.appcompat.app.v0;
import androidx.lifecycle.MutableLiveData;
import androidx.work.impl.WorkDatabase;
import androidx.work.impl.WorkDatabase_Impl;
import androidx.work.v;
import androidx.work.w;

import com.google.android.gms.tasks.Task;

import java.time.Duration;
import java.util.ArrayList;

/**
 * One class serving several unrelated roles. a records which constructor built the object, and
 * b and c hold that role's two objects, so only the methods matching that role may be called.
 */
public final class s implements w, com.google.android.datatransport.runtime.dagger.internal.b,
        com.google.android.gms.tasks.a, com.google.android.gms.common.api.internal.j,
        com.google.android.play.integrity.internal.h, io.opentelemetry.api.logs.g {

    /**
     * toString is the only method that reads it; s(int) accepts any value and treats all but 3
     * alike.
     */
    public final int a;
    public Object b;
    public final Object c;

    public s(int kind, Object target, Object value) {
        this.a = kind;
        this.b = target;
        this.c = value;
    }

    public s(int kind) {
        this.a = kind;
        switch (kind) {
            case 3:
                this.b = new MutableLiveData<>();
                this.c = new androidx.work.impl.utils.futures.j();
                // Must run after b and c are assigned, because f uses both.
                f(w.T3);
                return;
            default:
                this.b = new SparseIntArray();
                this.c = new SparseIntArray();
                return;
        }
    }

    /**
     * Steps one item at a time, closing a group whenever remainder reaches batchSize; for (7, 3)
     * groups close at items 3 and 6 and the result is 2, which is batchCount / batchSize rounded
     * down when batchSize is at least 1.
     */
    public static int c(int batchCount, int batchSize) {
        int remainder = 0;
        int totalBatches = 0;
        for (int i = 0; i < batchCount; i++) {
            remainder++;
            if (remainder == batchSize) {
                totalBatches++;
                remainder = 0;
            } else if (remainder > batchSize) {
                totalBatches++;
                remainder = 1;
            }
        }
        // With batchSize 0 each item counts and this adds one more, so (3, 0) gives 4 and (0, 0)
        // gives 1.
        return remainder + 1 > batchSize ? totalBatches + 1 : totalBatches;
    }

    /**
     * Builds a new integrity g on each call from b's Context, the object c.a() returns, and a
     * fresh d made with 4.
     */
    @Override
    public Object a() {
        Context context = ((com.google.android.gms.common.j) this.b).a;
        com.google.android.play.integrity.internal.o service = (com.google.android.play.integrity.internal.o) ((com.google.android.play.integrity.internal.g) this.c).a();
        com.google.android.play.core.integrity.d config = new com.google.android.play.core.integrity.d(4);
        return new com.google.android.play.core.integrity.g(context, service, config);
    }

    /**
     * The writes must match the order the receiving side reads: interface token, the callback k
     * built from the completion source, 1 marking that a parcelable follows, the request, then
     * options.k, all sent as call 4.
     */
    @Override
    public void accept(Object client, Object completion) {
        com.google.android.gms.internal.auth_api.b options = (com.google.android.gms.internal.auth_api.b) this.b;
        com.google.android.gms.auth.api.identity.a request = (com.google.android.gms.auth.api.identity.a) this.c;
        com.google.android.gms.common.internal.f baseClient = (com.google.android.gms.internal.auth_api.c) client;
        com.google.android.gms.tasks.i completionSource = (com.google.android.gms.tasks.i) completion;
        com.google.android.gms.auth.api.signin.internal.k callback = new com.google.android.gms.auth.api.signin.internal.k(completionSource);
        com.google.android.gms.internal.auth_api.a service = (com.google.android.gms.internal.auth_api.i) baseClient.s();
        String key = options.k;
        Parcel parcel = Parcel.obtain();
        parcel.writeInterfaceToken(service.g);
        parcel.writeStrongBinder(callback);
        parcel.writeInt(1);
        request.writeToParcel(parcel, 0);
        parcel.writeString(key);
        service.b(parcel, 4);
    }

    /**
     * Returns the task unchanged unless task.g() is true and its result Bundle holds the
     * "google.messenger" key; only then does it start a second request with the held bundle
     * through client.a and return that task instead.
     */
    @Override
    public Object b(Task task) {
        com.google.android.gms.cloudmessaging.b client = (com.google.android.gms.cloudmessaging.b) this.b;
        Bundle bundle = (Bundle) this.c;
        if (!task.g()) {
            return task;
        }
        Bundle result = (Bundle) task.e();
        if (result != null && result.containsKey("google.messenger")) {
            return client.a(bundle).k(com.google.android.gms.cloudmessaging.h.c, com.google.android.gms.cloudmessaging.d.d);
        }
        return task;
    }

    @Override
    public io.opentelemetry.api.logs.f build() {
        com.google.firebase.messaging.r provider = (com.google.firebase.messaging.r) this.b;
        return (io.opentelemetry.sdk.logs.m) provider.a(io.opentelemetry.api.common.b.d, (String) this.c);
    }

    public void e() {
        ((SparseIntArray) this.b).clear();
    }

    /**
     * A null id binds SQL NULL, which "=" never matches, so the list comes back empty; a row whose
     * tag column is NULL adds a null entry.
     */
    public ArrayList d(String workSpecId) {
        WorkDatabase database = (WorkDatabase_Impl) this.b;
        androidx.room.n query = androidx.room.n.f(1, "SELECT DISTINCT tag FROM worktag WHERE work_spec_id=?");
        if (workSpecId == null) {
            query.y(1);
        } else {
            query.g(1, workSpecId);
        }
        database.b();
        Cursor cursor = database.l(query);
        try {
            ArrayList tags = new ArrayList(cursor.getCount());
            while (cursor.moveToNext()) {
                tags.add(cursor.isNull(0) ? null : cursor.getString(0));
            }
            return tags;
        } finally {
            cursor.close();
            query.o();
        }
    }

    /**
     * postValue delivers on the main thread later, so states posted in quick succession may reach
     * observers only as the last one; state types other than v and t leave the future pending.
     */
    public void f(com.google.android.gms.dynamite.g state) {
        androidx.work.impl.utils.futures.j future = (androidx.work.impl.utils.futures.j) this.c;
        ((MutableLiveData) this.b).postValue(state);
        if (state instanceof v) {
            future.i((v) state);
        } else if (state instanceof androidx.work.t) {
            future.j(((androidx.work.t) state).k);
        }
    }

    public s(com.google.android.gms.common.j contextHolder, com.google.android.play.integrity.internal.g serviceProvider,
            com.google.android.play.core.integrity.d config) {
        this.a = 7;
        this.b = contextHolder;
        this.c = serviceProvider;
    }

    public s(WorkDatabase_Impl database) {
        this.a = 0;
        this.b = database;
        this.c = new b(database, 6);
        new h(database, 16);
    }

    public s(io.opentelemetry.contrib.disk.buffering.storage.impl.b storage, Duration duration) {
        this.a = 8;
        this.b = storage;
        this.c = duration;
    }

    /**
     * b stays null until it is assigned later; until then toString prints "[ ] null".
     */
    public s(androidx.constraintlayout.core.f row) {
        this.a = 1;
        this.c = row;
    }

    /**
     * Builds a new instance on each call from the Context in u's field b and the v0 that c.get()
     * returns.
     */
    @Override
    public Object get() {
        Context context = (Context) ((u) this.b).b;
        return new com.google.android.datatransport.runtime.backends.e(context, (v0) ((com.google.android.gms.auth.api.signin.internal.i) this.c).get());
    }

    @Override
    public String toString() {
        switch (this.a) {
            case 1:
                String str = "[ ";
                if (this.b != null) {
                    // Reads exactly nine entries, so h must hold at least nine or this throws
                    // ArrayIndexOutOfBoundsException.
                    for (int i = 0; i < 9; i++) {
                        str = str + ((androidx.constraintlayout.core.h) this.b).h[i] + " ";
                    }
                }
                return str + "] " + ((androidx.constraintlayout.core.h) this.b);
            default:
                return super.toString();
        }
    }
}
