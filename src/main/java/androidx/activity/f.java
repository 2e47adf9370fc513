/*
 * Packs a deferred call into a Runnable made of an int kind and two untyped arguments. run() casts
 * the arguments as the kind requires, then either does a short piece of work itself or forwards
 * the arguments to a static helper of another class. The three fields are final, so an instance
 * can be handed to any executor or handler and run there. Branches 8, 19 and 20 lock one of the
 * argument objects. Branches 22 to 24 catch exceptions and hand them to a completion object, and
 * every other branch lets exceptions reach the thread that runs it.
 */
package androidx.activity;

import android.app.job.JobParameters;
import android.content.Context;
import android.graphics.Typeface;
import android.os.StrictMode;

import androidx.appcompat.app.n0;
import androidx.core.content.res.ResourcesCompat;
import androidx.lifecycle.DispatchQueue;
import androidx.work.impl.model.j;
import androidx.work.impl.workers.ConstraintTrackingWorker;

import com.cashfree.flutter_cashfree_pg_sdk.FlutterCashfreePgSdkPlugin;
import com.cashfree.pg.base.CFEventBus;
import com.cashfree.pg.core.api.utils.CFUPIUtil;
import com.cashfree.pg.core.api.view.CFNetworkImageView;
import com.cashfree.pg.core.hidden.payment.handler.CFCardPaymentHandler;
import com.cashfree.pg.core.hidden.payment.handler.CFPayLaterPaymentHandler;
import com.cashfree.pg.core.hidden.payment.handler.CFSubsUpiIntentPaymentHandler;
import com.cashfree.pg.core.hidden.payment.handler.CFUpiIntentPaymentHandler;
import com.cashfree.pg.core.hidden.payment.model.response.PaymentResponse;
import com.cashfree.pg.ui.hidden.checkout.subview.payment.UPIView;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService;
import com.google.firebase.messaging.FirebaseMessaging;
import com.llfbandit.record.record.model.RecordState;
import com.llfbandit.record.record.recorder.RecordThread;
import com.llfbandit.record.record.stream.RecorderRecordStreamHandler;
import com.llfbandit.record.record.stream.RecorderStateStreamHandler;

import io.flutter.plugin.common.MethodChannel;

import kotlin.coroutines.EmptyCoroutineContext;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Future;

/**
 * Runs one of several deferred actions, selected by {@link #a}, on its two arguments.
 */
public final class f implements Runnable {
    /**
     * Set once by the constructor and read only by run() to pick the branch. The same number means
     * different work in p and h, so kinds are not interchangeable between these classes.
     */
    public final int a;
    /**
     * The meaning of b and c depends on a. Each branch casts them to its own types, so a wrong
     * type shows up as a ClassCastException only when run() executes, not at construction.
     */
    public final Object b;
    /**
     * In branches 19 and 20 this is the provider being installed or added, and in 22 it is the
     * holder that receives a failure.
     */
    public final Object c;

    /**
     * Stores its arguments without checking the kind or the types, so a kind outside 0 to 28 is
     * accepted here.
     */
    public f(int taskType, Object arg1, Object arg2) {
        this.a = taskType;
        this.b = arg1;
        this.c = arg2;
    }

    @Override
    public final void run() {
        switch (a) {
            // Registers an h observer of kind 0 on the activity's lifecycle; h hands the
            // activity's OnBackInvokedDispatcher to the e0 argument when it receives ON_CREATE.
            case 0:
                ComponentActivity componentActivity = (ComponentActivity) b;
                e0 backPressedDispatcher = (e0) c;
                componentActivity.getLifecycle().addObserver(new h(0, backPressedDispatcher, componentActivity));
                return;
            // The finally block calls a() on the first argument even when the task throws; the
            // exception then still propagates out of run().
            case 1:
                n0 queue = (n0) b;
                Runnable task = (Runnable) c;
                try {
                    task.run();
                } finally {
                    queue.a();
                }
                return;
            case 2:
                ((ResourcesCompat.FontCallback) b).onFontRetrieved((Typeface) c);
                return;
            case 3:
                // Posted by the queue's dispatch: on the main thread this enqueues the runnable at once.
                ((DispatchQueue) b).dispatchAndEnqueue(EmptyCoroutineContext.INSTANCE, (Runnable) c);
                return;
            case 4:
                ((androidx.work.impl.g) b).b((j) c, false);
                return;
            // Cancels the given future, with interruption allowed, only when the runner's own
            // future state is of type futures.a; in every other state this branch does nothing.
            // Branch 7 and p's branch 4 test the same type.
            case 5:
                androidx.work.impl.r workRunner = (androidx.work.impl.r) b;
                Future future = (com.google.common.util.concurrent.ListenableFuture) c;
                if (workRunner.future.state instanceof androidx.work.impl.utils.futures.a) {
                    future.cancel(true);
                    return;
                }
                return;
            // For each controller, the tracker's current e value is stored in the controller's d
            // field before its d method is called with e and that value, so the method already
            // sees the updated field. An empty list does nothing, and e is read again on every
            // pass.
            case 6:
                List controllers = (List) b;
                androidx.work.impl.constraints.trackers.e tracker = (androidx.work.impl.constraints.trackers.e) c;
                for (androidx.work.impl.constraints.controllers.b controller : (List<androidx.work.impl.constraints.controllers.b>) controllers) {
                    Object state = tracker.e;
                    controller.d = state;
                    controller.d(controller.e, state);
                }
                return;
            // If the task's a future is not in a futures.a state, the foreground-info future from
            // d is passed to k on the settable future; otherwise the settable future is cancelled
            // with interruption.
            case 7:
                androidx.work.impl.utils.o foregroundTask = (androidx.work.impl.utils.o) b;
                androidx.work.impl.utils.futures.j settableFuture = (androidx.work.impl.utils.futures.j) c;
                if (!(foregroundTask.a.state instanceof androidx.work.impl.utils.futures.a)) {
                    settableFuture.k(foregroundTask.d.getForegroundInfoAsync());
                    return;
                } else {
                    settableFuture.cancel(true);
                    return;
                }
            // Listener that p's branch 4 adds to the delegate's startWork future. Under the
            // worker's b lock, a set c flag completes d with a new androidx.work.m, the result p
            // pairs with its retry logs; otherwise the inner future goes to d.k. p's
            // startWork-failure path takes the same lock, so both choices see one consistent flag.
            case 8:
                ConstraintTrackingWorker constraintTrackingWorker = (ConstraintTrackingWorker) b;
                com.google.common.util.concurrent.ListenableFuture innerFuture = (com.google.common.util.concurrent.ListenableFuture) c;
                synchronized (constraintTrackingWorker.b) {
                    if (constraintTrackingWorker.c) {
                        constraintTrackingWorker.d.i(new androidx.work.m());
                    } else {
                        constraintTrackingWorker.d.k(innerFuture);
                    }
                }
                return;
            // Branches 9 through 17 and 25 through 28 only cast both arguments and pass them to
            // one static method of the named class; any work happens there.
            case 9:
                FlutterCashfreePgSdkPlugin.b((MethodChannel.Result) b, (ArrayList) c);
                return;
            case 10:
                CFEventBus.a((CFEventBus) b, c);
                return;
            case 11:
                CFUPIUtil.a((Context) b, (CFUPIUtil.UPIAppsCallback) c);
                return;
            case 12:
                CFNetworkImageView.d((CFNetworkImageView) b, (byte[]) c);
                return;
            case 13:
                CFCardPaymentHandler.a((CFCardPaymentHandler) b, (PaymentResponse) c);
                return;
            case 14:
                CFPayLaterPaymentHandler.a((CFPayLaterPaymentHandler) b, (PaymentResponse) c);
                return;
            case 15:
                CFSubsUpiIntentPaymentHandler.a((CFSubsUpiIntentPaymentHandler) b, (PaymentResponse) c);
                return;
            case 16:
                CFUpiIntentPaymentHandler.a((CFUpiIntentPaymentHandler) b, (PaymentResponse) c);
                return;
            case 17:
                UPIView.b((UPIView) b, (ArrayList) c);
                return;
            // Reports the job as finished with wantsReschedule false, so this call does not ask
            // the platform to run it again.
            case 18:
                JobInfoSchedulerService jobInfoSchedulerService = (JobInfoSchedulerService) b;
                JobParameters jobParameters = (JobParameters) c;
                jobInfoSchedulerService.jobFinished(jobParameters, false);
                return;
            // The provider is installed only while the holder's b still equals the static
            // components.p.d. Under the holder's lock, a is taken and cleared and b is replaced,
            // so a second call no longer matches and takes the message path. previous.getClass()
            // throws NullPointerException if a was already null.
            case 19:
                com.google.firebase.components.p holder = (com.google.firebase.components.p) b;
                com.google.firebase.inject.a provider = (com.google.firebase.inject.a) c;
                if (holder.b == com.google.firebase.components.p.d) {
                    com.google.crypto.tink.proto.a previous;
                    synchronized (holder) {
                        previous = holder.a;
                        holder.a = null;
                        holder.b = provider;
                    }
                    previous.getClass();
                    return;
                }
                com.payu.nfc.iso7816emv.g.q("provide() can be called only once.");
                return;
            // Under the set's lock, while b is null the provider itself is kept in a. Once b
            // exists, the value returned by the provider's get() is added to b instead.
            case 20:
                com.google.firebase.components.o pendingSet = (com.google.firebase.components.o) b;
                com.google.firebase.inject.a addedProvider = (com.google.firebase.inject.a) c;
                synchronized (pendingSet) {
                    if (pendingSet.b == null) {
                        pendingSet.a.add(addedProvider);
                    } else {
                        pendingSet.b.add(addedProvider.get());
                    }
                }
                return;
            // Thread priority and StrictMode thread policy both apply to the calling thread, so
            // they are set here, on the executing thread, before the runnable starts. A null
            // policy leaves the current one in place, and neither setting is restored afterwards.
            case 21:
                com.google.firebase.concurrent.a config = (com.google.firebase.concurrent.a) b;
                Runnable runnable = (Runnable) c;
                android.os.Process.setThreadPriority(config.c);
                StrictMode.ThreadPolicy threadPolicy = config.d;
                if (threadPolicy != null) {
                    StrictMode.setThreadPolicy(threadPolicy);
                }
                runnable.run();
                return;
            // Runs the callable on this thread. The result is written only if the delegate's slot
            // is still null, so a delegate that already holds a value keeps it and this result is
            // dropped. After a successful write, h.d is called on the delegate, and any Exception
            // from call() goes to w on the holder instead.
            case 22:
                Callable callable = (Callable) b;
                com.google.firebase.platforminfo.c platformHolder = (com.google.firebase.platforminfo.c) c;
                try {
                    Object call = callable.call();
                    com.google.firebase.concurrent.g delegate = (com.google.firebase.concurrent.g) platformHolder.b;
                    // The compare-and-set below treats null as "not yet completed", so a null
                    // result is stored as h.g.
                    Object value = call == null ? androidx.concurrent.futures.h.g : call;
                    if (androidx.concurrent.futures.h.f.c(delegate, null, value)) {
                        androidx.concurrent.futures.h.d(delegate);
                        return;
                    }
                    return;
                } catch (Exception e) {
                    platformHolder.w(e);
                    return;
                }
            // This branch and the next both pass a value computed on the executing thread to the
            // completion source's a method. An Exception while computing or setting it goes to l
            // on the source's a instead; Errors are not caught.
            case 23:
                FirebaseMessaging firebaseMessaging = (FirebaseMessaging) b;
                com.google.android.gms.tasks.i completionSource = (com.google.android.gms.tasks.i) c;
                try {
                    completionSource.a(firebaseMessaging.a());
                    return;
                } catch (Exception e) {
                    completionSource.a.l(e);
                    return;
                }
            case 24:
                com.google.firebase.messaging.m messagingSource = (com.google.firebase.messaging.m) b;
                com.google.android.gms.tasks.i valueSource = (com.google.android.gms.tasks.i) c;
                try {
                    valueSource.a(messagingSource.c());
                    return;
                } catch (Exception e) {
                    valueSource.a.l(e);
                    return;
                }
            case 25:
                RecordThread.a((RecordThread) b, (CountDownLatch) c);
                return;
            case 26:
                RecorderRecordStreamHandler.b((RecorderRecordStreamHandler) b, (byte[]) c);
                return;
            case 27:
                RecorderRecordStreamHandler.a((RecorderRecordStreamHandler) b, (Exception) c);
                return;
            case 28:
                RecorderStateStreamHandler.b((RecorderStateStreamHandler) b, (Exception) c);
                return;
            default:
                // Receives every a value not matched above, not only 29.
                RecorderStateStreamHandler.a((RecorderStateStreamHandler) b, (RecordState) c);
                return;
        }
    }
}
