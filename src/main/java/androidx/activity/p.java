/*
 * Packs one untyped argument and an int kind into a Runnable; run() casts the argument as the kind
 * requires and either does the work itself or passes it to a static helper. The inline branches
 * run a pending callback once, load a font and report the result to a registered callback, decide
 * whether a constraint-tracking worker may start its delegate, and write a queue of strings to
 * SharedPreferences. Branch 4 hands the delegate's future to f of kind 8, and both take the
 * worker's b lock before choosing an outcome.
 */
package androidx.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.util.Log;

import androidx.appcompat.app.v0;
import androidx.core.graphics.TypefaceCompatUtil;
import androidx.core.os.TraceCompat;
import androidx.core.provider.FontsContractCompat;
import androidx.work.CoroutineWorker;
import androidx.work.impl.workers.ConstraintTrackingWorker;

import com.cashfree.pg.core.api.view.CFNetworkImageView;
import com.cashfree.pg.core.hidden.payment.handler.GooglePlayIntegrityHandler;
import com.cashfree.pg.image_caching.database.ImageCachingDatabase;
import com.cashfree.pg.network.NetworkRequest;
import com.cashfree.pg.ui.hidden.seamless.CFDropSeamlessActivity;
import com.google.firebase.messaging.j;
import com.onesignal.common.threading.Waiter;
import com.onesignal.core.internal.application.impl.ApplicationService;
import com.onesignal.core.internal.purchases.impl.TrackGooglePurchase;
import com.payu.assetprovider.model.ImageDetails;
import com.payu.checkoutpro.PayUCheckoutPro;
import com.payu.checkoutpro.layers.PayUbizApiLayer;
import com.payu.checkoutpro.models.h0;
import com.payu.otpassist.OtpAssistFragment;
import com.payu.ui.model.adapters.NetBankingAdapter;
import com.payu.ui.model.adapters.NetBankingAdapter$getFilter$1;
import com.payu.ui.model.widgets.ViewToolTip;
import com.payu.ui.view.activities.CheckoutActivity;

import java.nio.ByteBuffer;
import java.util.ArrayDeque;
import java.util.Collections;
import java.util.Iterator;

public final class p implements Runnable {

    /**
     * Set to 11 by the intent constructor or to the caller's value by the other constructor. Any
     * value outside 0 to 28 lands in the last branch.
     */
    public final int a;
    public final Object b;

    /**
     * The first argument is neither stored nor used. The kind is fixed at 11, so run() passes the
     * intent to j.a.
     */
    public p(j source, Intent intent) {
        this.a = 11;
        this.b = intent;
    }

    /**
     * Stores target and kind without checks; as in i, the target comes first.
     */
    public p(Object target, int kind) {
        this.a = kind;
        this.b = target;
    }

    @Override
    public void run() {
        switch (a) {
            // The field is cleared only after run() returns. If the runnable throws, the field
            // keeps it and a later pass runs it again; a null field makes this a no-op.
            case 0:
                q holder = (q) b;
                Runnable runnable = holder.b;
                if (runnable != null) {
                    runnable.run();
                    holder.b = null;
                }
                return;
            // Branches 1, 3, 5 to 9, 11 and 14 onward only pass the argument to a static method of
            // the named class.
            case 1:
                v.a((v) b);
                return;
            case 2:
                // If no callback is registered, checked under the d lock, the load is skipped. The
                // lock is released before the slow fetch, so other threads can change h meanwhile.
                androidx.emoji2.text.r fontLoader = (androidx.emoji2.text.r) b;
                synchronized (fontLoader.d) {
                    if (fontLoader.h == null) {
                        return;
                    }
                }
                try {
                    FontsContractCompat.FontInfo fontInfo = fontLoader.c();
                    int resultCode = fontInfo.getResultCode();
                    // Any code other than OK throws, and the outer catch reports the error to the
                    // callback's t. Example: a FONT_UNAVAILABLE result first enters the empty
                    // locked block and then throws "fetchFonts result is not OK. (2)".
                    if (resultCode == FontsContractCompat.Columns.RESULT_CODE_FONT_UNAVAILABLE) {
                        synchronized (fontLoader.d) {
                        }
                    }
                    if (resultCode != FontsContractCompat.Columns.RESULT_CODE_OK) {
                        throw new RuntimeException("fetchFonts result is not OK. (" + resultCode + ")");
                    }
                    androidx.work.impl.model.i metadataRepo;
                    try {
                        TraceCompat.beginSection("EmojiCompat.FontRequestEmojiCompatConfig.buildTypeface");
                        androidx.emoji2.text.q fontProvider = fontLoader.c;
                        Context context = fontLoader.a;
                        fontProvider.getClass();
                        // Builds the typeface and maps the font file at the result's URI; if
                        // either is null, the thrown exception also reaches t. Each of the two
                        // nested trace sections is closed in its own finally, even on failure.
                        Typeface buildTypeface = FontsContractCompat.buildTypeface(context, null, new FontsContractCompat.FontInfo[]{fontInfo});
                        ByteBuffer mmap = TypefaceCompatUtil.mmap(fontLoader.a, null, fontInfo.getUri());
                        if (mmap == null || buildTypeface == null) {
                            throw new RuntimeException("Unable to open file.");
                        }
                        try {
                            TraceCompat.beginSection("EmojiCompat.MetadataRepo.create");
                            metadataRepo = new androidx.work.impl.model.i(buildTypeface, android.support.v4.media.session.b.s(mmap));
                        } finally {
                            TraceCompat.endSection();
                        }
                    } finally {
                        TraceCompat.endSection();
                    }
                    // h is read again under the lock because it may have been cleared while the
                    // font loaded; a null callback means the result is dropped. b() runs after the
                    // lock is released, on both the success and the failure path.
                    synchronized (fontLoader.d) {
                        _COROUTINE.a callback = fontLoader.h;
                        if (callback != null) {
                            callback.u(metadataRepo);
                        }
                    }
                    fontLoader.b();
                } catch (Throwable th) {
                    synchronized (fontLoader.d) {
                        _COROUTINE.a callback = fontLoader.h;
                        if (callback != null) {
                            callback.t(th);
                        }
                    }
                    fontLoader.b();
                }
                return;
            case 3:
                CoroutineWorker.a((CoroutineWorker) b);
                return;
            case 4:
                // Starts the delegated worker once its constraints are met, else asks for a retry or fails.
                ConstraintTrackingWorker worker = (ConstraintTrackingWorker) b;
                // If d's state is already of type futures.a, the method returns at once without
                // completing d.
                if (worker.d.state instanceof androidx.work.impl.utils.futures.a) {
                    return;
                }
                // A missing or empty class name jumps to the end, where the error is logged
                // through b and d completes with a new androidx.work.l. A null delegate and a
                // missing work spec get the same result.
                String className = worker.getInputData().b("androidx.work.impl.workers.ConstraintTrackingWorker.ARGUMENT_CLASS_NAME");
                androidx.work.q logger = androidx.work.q.d();
                if (className != null && className.length() != 0) {
                    // The factory's result is stored in e before the null test, so e stays null
                    // when no delegate can be created.
                    if ((worker.e = worker.getWorkerFactory().a(worker.getApplicationContext(), className, worker.workerParameters)) == null) {
                        logger.a(androidx.work.impl.workers.a.a, "No worker to delegate to.");
                        worker.d.i(new androidx.work.l());
                        return;
                    }
                    androidx.work.impl.p workManager = androidx.work.impl.p.a(worker.getApplicationContext());
                    androidx.work.impl.model.p workSpec = workManager.database.s().h(worker.getId().toString());
                    if (workSpec == null) {
                        worker.d.i(new androidx.work.l());
                        return;
                    }
                    // Constraints are checked for this spec alone: k receives a one-element list,
                    // and c is asked about this worker's id. Only a true answer starts the
                    // delegate.
                    v0 constraintTracker = new v0(workManager.controllers, worker);
                    constraintTracker.k((Iterable) Collections.singletonList(workSpec));
                    if (constraintTracker.c(worker.getId().toString())) {
                        logger.a(androidx.work.impl.workers.a.a, "Constraints met for delegate ".concat(className));
                        try {
                            com.google.common.util.concurrent.ListenableFuture innerFuture = worker.e.startWork();
                            // The listener is f of kind 8, run on the background executor. It
                            // takes worker.b again and then either reports a retry or passes the
                            // inner future to d.
                            innerFuture.addListener(new f(8, worker, innerFuture), worker.getBackgroundExecutor());
                            return;
                        } catch (Throwable e) {
                            String tag = androidx.work.impl.workers.a.a;
                            String message = android.support.v4.media.session.a.D("Delegated worker ", className,
                                    " threw exception in startWork.");
                            // The stack trace is logged only at debug level or lower.
                            if (logger.a <= Log.DEBUG) {
                                Log.d(tag, message, e);
                            }
                            synchronized (worker.b) {
                                if (worker.c) {
                                    logger.a(tag, "Constraints were unmet, Retrying.");
                                    worker.d.i(new androidx.work.m());
                                } else {
                                    worker.d.i(new androidx.work.l());
                                }
                            }
                            return;
                        }
                    }
                    // Unmet constraints complete d with m, the same result as the retry path
                    // inside the lock.
                    logger.a(androidx.work.impl.workers.a.a, "Constraints not met for delegate " + className + ". Requesting retry.");
                    worker.d.i(new androidx.work.m());
                    return;
                }
                logger.b(androidx.work.impl.workers.a.a, "No worker to delegate to.");
                worker.d.i(new androidx.work.l());
                return;
            case 5:
                CFNetworkImageView.c((CFNetworkImageView) b);
                return;
            case 6:
                GooglePlayIntegrityHandler.c((GooglePlayIntegrityHandler) b);
                return;
            case 7:
                ImageCachingDatabase.d((ImageCachingDatabase) b);
                return;
            case 8:
                NetworkRequest.b((NetworkRequest) b);
                return;
            case 9:
                CFDropSeamlessActivity.p((String) b);
                return;
            case 10:
                com.google.firebase.messaging.r initializer = (com.google.firebase.messaging.r) b;
                ((com.google.android.datatransport.runtime.scheduling.persistence.f) initializer.d).F(new b0(initializer, 12));
                return;
            case 11:
                com.google.firebase.messaging.j.a((Intent) b);
                return;
            case 12:
                // The deque's lock is held while the text is built and committed, so code that
                // also locks the deque waits for the write to finish. Each element is followed by
                // the separator c, the last one included: "x" and "y" with "," are saved as
                // "x,y,", and an empty deque saves an empty string. commit() writes synchronously
                // on the executing thread.
                com.google.android.datatransport.runtime.scheduling.b queueStore = (com.google.android.datatransport.runtime.scheduling.b) b;
                synchronized ((ArrayDeque) queueStore.d) {
                    SharedPreferences.Editor edit = ((SharedPreferences) queueStore.a).edit();
                    String key = (String) queueStore.b;
                    StringBuilder sb = new StringBuilder();
                    Iterator it = ((ArrayDeque) queueStore.d).iterator();
                    while (it.hasNext()) {
                        sb.append((String) it.next());
                        sb.append((String) queueStore.c);
                    }
                    edit.putString(key, sb.toString()).commit();
                }
                return;
            case 13:
                // The warning is logged before c(null) is called on b, so the log names the intent
                // being finished.
                com.google.firebase.messaging.c0 intentTask = (com.google.firebase.messaging.c0) b;
                Log.w("FirebaseMessaging", "Service took too long to process intent: " + intentTask.a.getAction() + " finishing.");
                intentTask.b.c(null);
                return;
            case 14:
                ApplicationService.a((Waiter) b);
                return;
            case 15:
                TrackGooglePurchase.a((TrackGooglePurchase) b);
                return;
            case 16:
                com.payu.assetprovider.a.a((ImageDetails) b);
                return;
            case 17:
                PayUCheckoutPro.b((com.payu.checkoutpro.b) b);
                return;
            case 18:
                PayUCheckoutPro.a((com.payu.checkoutpro.a) b);
                return;
            case 19:
                PayUCheckoutPro.d((com.payu.checkoutpro.d) b);
                return;
            case 20:
                PayUCheckoutPro.c((com.payu.checkoutpro.c) b);
                return;
            case 21:
                PayUbizApiLayer.b((h0) b);
                return;
            case 22:
                com.payu.checkoutpro.utils.c0.a((com.payu.checkoutpro.utils.b0) b);
                return;
            case 23:
                OtpAssistFragment.a((OtpAssistFragment) b);
                return;
            case 24:
                NetBankingAdapter$getFilter$1.a((NetBankingAdapter) b);
                return;
            case 25:
                ViewToolTip.Companion.TooltipView.a((ViewToolTip.Companion.TooltipView) b);
                return;
            case 26:
                CheckoutActivity.a((CheckoutActivity) b);
                return;
            case 27:
                com.payu.ui.view.customViews.h.a((Dialog) b);
                return;
            case 28:
                com.payu.ui.viewmodel.f.a((com.payu.ui.viewmodel.f) b);
                return;
            // Reached by 29 and by every kind not listed above; each of them casts the argument to
            // a Function0.
            default:
                com.payu.ui.viewmodel.z.a((kotlin.jvm.functions.Function0) b);
        }
    }
}
