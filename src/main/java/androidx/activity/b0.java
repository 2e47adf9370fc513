/*
 * Adapts many callback interfaces to one stored target: the constructor takes the target and an
 * int kind, and each interface method casts the target to the type it needs and forwards the call.
 * Where several uses share one method (c, onComplete, onSuccess and run), the kind picks the
 * branch. A kind must therefore be paired with a target of the matching type, or the cast throws
 * ClassCastException. Two methods do more than forward. b posts a gzip-compressed JSON request
 * over HTTP and turns the reply into a result, and c, for kind 11, clears dropped-event rows in
 * one SQLite transaction.
 */
package androidx.activity;

import android.content.ClipData;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import androidx.appcompat.app.v0;
import androidx.appcompat.widget.o3;
import androidx.core.app.NotificationCompat;
import androidx.core.view.ContentInfoCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.inputmethod.InputConnectionCompat;
import androidx.core.view.inputmethod.InputContentInfoCompat;

import com.cashfree.pg.base.IAction;
import com.cashfree.pg.core.api.network.request.INetworkDetails;
import com.cashfree.pg.core.api.ui.PaymentInitiationData;
import com.cashfree.pg.core.hidden.payment.handler.GooglePlayIntegrityHandler;
import com.cashfree.pg.network.INetworkChecks;
import com.cashfree.pg.ui.hidden.checkout.dialog.NBAppsBottomSheetDialog;
import com.cashfree.pg.ui.hidden.checkout.dialog.QuickCheckoutBottomSheetDialog;
import com.cashfree.pg.ui.hidden.checkout.dialog.UPIAppsBottomSheetDialog;
import com.cashfree.pg.ui.hidden.seamless.adapter.UPISeamlessAdapter;
import com.google.android.gms.tasks.Task;
import com.payu.checkoutpro.models.o0;
import com.payu.commonui.model.listeners.OnUserCancellationFeedbackListener;
import com.payu.custombrowser.Bank;
import com.payu.india.Interfaces.CheckoutDetailsListener;
import com.payu.india.Model.PayuResponse;
import com.payu.otpparser.FragCallback;
import com.payu.otpparser.OtpHandler;

import io.flutter.util.ViewUtils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.concurrent.ScheduledFuture;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import office.app.gama567.NotificationServiceExtension;

public final class b0 implements InputConnectionCompat.OnCommitContentListener, INetworkChecks, com.google.android.gms.tasks.f, com.google.android.gms.tasks.e, NBAppsBottomSheetDialog.NBAdapter.NBAppSelectListener, QuickCheckoutBottomSheetDialog.QuickCheckoutAdapter.QuickCheckoutItemListener, UPIAppsBottomSheetDialog.UPIAdapter.UPIAppSelectListener, IAction, com.google.android.datatransport.runtime.synchronization.b, com.google.firebase.components.e, com.google.android.gms.tasks.d, CheckoutDetailsListener, OnUserCancellationFeedbackListener, FragCallback, com.google.android.material.chip.h, com.payu.upisdk.upi.f, ViewUtils.ViewVisitor, NotificationCompat.Extender, Runnable {
    /**
     * Picks the branch in the switch-based methods; methods without a switch ignore it.
     */
    public final int a;
    /**
     * Target of every call; the type it must have depends on the method and the kind.
     */
    public final Object b;

    public b0(Object target, int kind) {
        this.a = kind;
        this.b = target;
    }

    /**
     * Returns the target unchanged; the calendar-time argument is not read.
     */
    @Override
    public final Object a(com.google.android.datatransport.runtime.scheduling.b persistenceCalendarTime) {
        return this.b;
    }

    /**
     * Sends request.c to the URL in request.b and returns a result holding the status code, an
     * optional redirect URL and a long taken from a successful body. Connection and encoding
     * failures while sending become results rather than exceptions, but an IOException from
     * reading the status or the body is thrown to the caller.
     */
    public final com.google.android.datatransport.cct.b b(v0 request) throws IOException {
        com.google.android.datatransport.cct.c backend = (com.google.android.datatransport.cct.c) this.b;
        URL url = (URL) request.b;
        String logTag = "CctTransportBackend";
        String tag = androidx.work.impl.model.f.n("CctTransportBackend");
        if (Log.isLoggable(tag, Log.INFO)) {
            Log.i(tag, String.format("Making request to: %s", url));
        }
        HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
        // Connect timeout is fixed at 30000 ms; the read timeout comes from backend field g, also
        // in milliseconds.
        httpURLConnection.setConnectTimeout(30000);
        httpURLConnection.setReadTimeout(backend.g);
        httpURLConnection.setDoOutput(true);
        // Redirects are not followed here, so 301, 302 and 307 reach the status checks below and
        // go back to the caller with their Location.
        httpURLConnection.setInstanceFollowRedirects(false);
        httpURLConnection.setRequestMethod("POST");
        httpURLConnection.setRequestProperty("User-Agent", "datatransport/3.1.9 android/");
        httpURLConnection.setRequestProperty("Content-Encoding", "gzip");
        httpURLConnection.setRequestProperty("Content-Type", "application/json");
        httpURLConnection.setRequestProperty("Accept-Encoding", "gzip");
        String apiKey = (String) request.d;
        // The API key header is sent only when request.d is non-null.
        if (apiKey != null) {
            httpURLConnection.setRequestProperty("X-Goog-Api-Key", apiKey);
        }
        try {
            OutputStream outputStream = httpURLConnection.getOutputStream();
            try {
                // The body is gzip-compressed to match the Content-Encoding header set above.
                GZIPOutputStream gzipStream = new GZIPOutputStream(outputStream);
                try {
                    jmjou.c encoderHolder = backend.a;
                    com.google.android.datatransport.cct.internal.i requestBody = (com.google.android.datatransport.cct.internal.i) request.c;
                    BufferedWriter bufferedWriter = new BufferedWriter(new OutputStreamWriter(gzipStream));
                    com.google.firebase.encoders.json.d encoderConfig = (com.google.firebase.encoders.json.d) encoderHolder.b;
                    // A new JSON encoder writes into the buffered writer, using the four settings
                    // held in the backend's encoder config.
                    com.google.firebase.encoders.json.e jsonEncoder = new com.google.firebase.encoders.json.e(bufferedWriter, encoderConfig.a, encoderConfig.b, encoderConfig.c, encoderConfig.d);
                    jsonEncoder.f(requestBody);
                    jsonEncoder.h();
                    jsonEncoder.b.flush();
                } catch (Throwable thrown) {
                    try {
                        gzipStream.close();
                    } catch (Throwable suppressed) {
                        thrown.addSuppressed(suppressed);
                    }
                    throw thrown;
                }
                // Closing the gzip stream finishes the compressed data. It runs only after
                // encoding succeeds; on failure, the catch above closes the stream and keeps any
                // close error as suppressed.
                gzipStream.close();
            } catch (Throwable thrown) {
                if (outputStream != null) {
                    try {
                        outputStream.close();
                    } catch (Throwable suppressed) {
                        thrown.addSuppressed(suppressed);
                    }
                }
                throw thrown;
            }
            if (outputStream != null) {
                outputStream.close();
            }
        } catch (ConnectException | UnknownHostException e) {
            androidx.work.impl.model.f.i(logTag, "Couldn't open connection, returning with 500", e);
            return new com.google.android.datatransport.cct.b(HttpURLConnection.HTTP_INTERNAL_ERROR, null, 0L);
        } catch (com.google.firebase.encoders.b | IOException e) {
            androidx.work.impl.model.f.i(logTag, "Couldn't encode request, returning with 400", e);
            return new com.google.android.datatransport.cct.b(HttpURLConnection.HTTP_BAD_REQUEST, null, 0L);
        }
        int responseCode = httpURLConnection.getResponseCode();
        String statusTag = androidx.work.impl.model.f.n(logTag);
        if (Log.isLoggable(statusTag, Log.INFO)) {
            Log.i(statusTag, String.format("Status Code: %d", responseCode));
        }
        androidx.work.impl.model.f.g(logTag, "Content-Type: %s", httpURLConnection.getHeaderField("Content-Type"));
        androidx.work.impl.model.f.g(logTag, "Content-Encoding: %s", httpURLConnection.getHeaderField("Content-Encoding"));
        // Redirects report the new location; only a 200 response carries a body to parse.
        if (responseCode == HttpURLConnection.HTTP_MOVED_TEMP || responseCode == HttpURLConnection.HTTP_MOVED_PERM || responseCode == 307) {
            // For a redirect, the Location header becomes the result's URL and the long is 0.
            return new com.google.android.datatransport.cct.b(responseCode, new URL(httpURLConnection.getHeaderField("Location")), 0L);
        }
        // Any other non-200 code, for example 404 or 503, returns only the code, with a null URL
        // and 0.
        if (responseCode != HttpURLConnection.HTTP_OK) {
            return new com.google.android.datatransport.cct.b(responseCode, null, 0L);
        }
        InputStream inputStream = httpURLConnection.getInputStream();
        com.google.android.datatransport.cct.b response;
        try {
            // The body is unzipped only when Content-Encoding is exactly "gzip"; otherwise it is
            // read as is.
            InputStream responseStream = "gzip".equals(httpURLConnection.getHeaderField("Content-Encoding")) ? new GZIPInputStream(inputStream) : inputStream;
            try {
                // The body is parsed by m.a, and only field a of the parsed value is kept in the
                // result.
                response = new com.google.android.datatransport.cct.b(responseCode, null, com.google.android.datatransport.cct.internal.m.a(new BufferedReader(new InputStreamReader(responseStream))).a);
            } catch (Throwable thrown) {
                if (responseStream != null) {
                    try {
                        responseStream.close();
                    } catch (Throwable suppressed) {
                        thrown.addSuppressed(suppressed);
                    }
                }
                throw thrown;
            }
            if (responseStream != null) {
                responseStream.close();
            }
        } catch (Throwable thrown) {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Throwable suppressed) {
                    thrown.addSuppressed(suppressed);
                }
            }
            throw thrown;
        }
        // On the success path both streams are closed, the wrapper first and then the raw stream.
        // On failure, close errors are added as suppressed to the original throwable.
        if (inputStream != null) {
            inputStream.close();
        }
        return response;
    }

    @Override
    public final Object c() {
        // Kind 11 expects an androidx.work.impl.q target; any other kind expects a
        // com.google.firebase.messaging.r.
        switch (this.a) {
            case 11:
                com.google.android.datatransport.runtime.scheduling.persistence.f eventStore = (com.google.android.datatransport.runtime.scheduling.persistence.f) ((androidx.work.impl.q) this.b).i;
                SQLiteDatabase database = eventStore.c();
                // Both statements run in one transaction. If either throws,
                // setTransactionSuccessful is never reached, and endTransaction rolls back both
                // the delete and the update.
                database.beginTransaction();
                try {
                    database.compileStatement("DELETE FROM log_event_dropped").execute();
                    // The value from eventStore.b.b() is concatenated into the SQL text as a
                    // number.
                    database.compileStatement("UPDATE global_log_event_state SET last_metrics_upload_ms=" + eventStore.b.b()).execute();
                    database.setTransactionSuccessful();
                    return null;
                } finally {
                    database.endTransaction();
                }
            default:
                com.google.firebase.messaging.r initializer = (com.google.firebase.messaging.r) this.b;
                // Each transport context returned by the store's query f is passed to
                // initializer.c.m with 1 and false; an empty result does nothing.
                for (com.google.android.datatransport.runtime.i transportContext : (Iterable<com.google.android.datatransport.runtime.i>) ((com.google.android.datatransport.runtime.scheduling.persistence.f) initializer.b).f(new o3(26))) {
                    ((v0) initializer.c).m(transportContext, 1, false);
                }
                // Both kinds return null; the interface's Object result carries nothing here.
                return null;
        }
    }

    @Override // androidx.core.app.NotificationCompat.Extender
    public final NotificationCompat.Builder extend(NotificationCompat.Builder builder) {
        // The target is the RemoteViews to apply; the builder returned is whatever the extension
        // returns.
        return NotificationServiceExtension.applyCustomContentView((RemoteViews) this.b, builder);
    }

    @Override // com.cashfree.pg.network.INetworkChecks
    public final boolean isNetworkConnected() {
        return ((INetworkDetails) this.b).isNetworkConnected();
    }

    @Override // com.cashfree.pg.base.IAction
    public final void onAction(Object expanded) {
        // The action argument must be a Boolean; any other type throws ClassCastException.
        UPISeamlessAdapter.a((UPISeamlessAdapter) this.b, (Boolean) expanded);
    }

    @Override // com.payu.india.Interfaces.CheckoutDetailsListener
    public final void onCheckoutDetailsResponse(PayuResponse payuResponse) {
        o0.a((o0) this.b, payuResponse);
    }

    @Override // androidx.core.view.inputmethod.InputConnectionCompat.OnCommitContentListener
    public final boolean onCommitContent(InputContentInfoCompat inputContentInfoCompat, int flags, Bundle bundle) {
        // The IME's content goes to the view as received content, with read access when it was granted.
        Bundle extras = bundle;
        // Below API 25, or without the read-permission flag, no permission is requested and the
        // caller's bundle passes through unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1 && (flags & InputConnectionCompat.INPUT_CONTENT_GRANT_READ_URI_PERMISSION) != 0) {
            try {
                // If the permission request throws, the content is refused and false is returned.
                inputContentInfoCompat.requestPermission();
            } catch (Exception e) {
                return false;
            }
            // The extras are copied, or created when null, so the caller's bundle is never
            // modified.
            extras = bundle == null ? new Bundle() : new Bundle(bundle);
            extras.putParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO", (Parcelable) inputContentInfoCompat.unwrap());
        }
        ClipData clip = new ClipData(inputContentInfoCompat.getDescription(), new ClipData.Item(inputContentInfoCompat.getContentUri()));
        // performReceiveContent returns the part the view did not consume. Null means the view
        // took everything, and that becomes true.
        return ViewCompat.performReceiveContent((View) this.b, new ContentInfoCompat.Builder(clip, ContentInfoCompat.SOURCE_INPUT_METHOD)
                .setLinkUri(inputContentInfoCompat.getLinkUri()).setExtras(extras).build()) == null;
    }

    @Override
    public final void onComplete(Task task) {
        // No branch reads the task. Kind 14 expects an Intent, kind 15 a
        // com.google.firebase.messaging.c0, and any other kind a ScheduledFuture.
        switch (this.a) {
            case 14:
                com.google.firebase.messaging.a0.c((Intent) this.b);
                return;
            case 15:
                ((com.google.firebase.messaging.c0) this.b).b.c(null);
                return;
            // cancel(false) lets a future that has already started finish instead of interrupting
            // it.
            default:
                ((ScheduledFuture) this.b).cancel(false);
                return;
        }
    }

    @Override
    public final void onFailure(Exception exception) {
        GooglePlayIntegrityHandler.b((GooglePlayIntegrityHandler) this.b, exception);
    }

    @Override // com.payu.otpparser.FragCallback
    public final void onFragCallback(Intent intent, int requestCode) {
        com.payu.custombrowser.d.T((com.payu.custombrowser.d) this.b, intent, requestCode);
    }

    @Override // com.cashfree.pg.ui.hidden.checkout.dialog.NBAppsBottomSheetDialog.NBAdapter.NBAppSelectListener
    public final void onSelect(int position, String bankCode, String bankName) {
        // Each onSelect overload forwards its arguments unchanged to a static method of the dialog
        // held as target.
        NBAppsBottomSheetDialog.d((NBAppsBottomSheetDialog) this.b, position, bankCode, bankName);
    }

    @Override // com.cashfree.pg.ui.hidden.checkout.dialog.QuickCheckoutBottomSheetDialog.QuickCheckoutAdapter.QuickCheckoutItemListener
    public final void onSelect(PaymentInitiationData paymentInitiationData) {
        QuickCheckoutBottomSheetDialog.d((QuickCheckoutBottomSheetDialog) this.b, paymentInitiationData);
    }

    @Override // com.cashfree.pg.ui.hidden.checkout.dialog.UPIAppsBottomSheetDialog.UPIAdapter.UPIAppSelectListener
    public final void onSelect(String packageName, String appName, String appId) {
        UPIAppsBottomSheetDialog.e((UPIAppsBottomSheetDialog) this.b, packageName, appName, appId);
    }

    @Override
    public final void onSuccess(Object result) {
        // Kind 4 expects an IntegrityCallback target and casts the result to
        // com.google.android.play.core.integrity.b. Any other kind expects an OtpHandler and a
        // Void result.
        switch (this.a) {
            case 4:
                GooglePlayIntegrityHandler.a((GooglePlayIntegrityHandler.IntegrityCallback) this.b, (com.google.android.play.core.integrity.b) result);
                return;
            default:
                OtpHandler.a((OtpHandler) this.b, (Void) result);
                return;
        }
    }

    @Override // com.payu.commonui.model.listeners.OnUserCancellationFeedbackListener
    public final void onUserCancellationFeedbackReceived(String feedback) {
        Bank.s0((Bank) this.b, feedback);
    }

    @Override
    public final void run() {
        // Kind 0 is a back dispatcher's fallback: it runs the dispatcher's Runnable. Kind 22 expects
        // a com.payu.upisdk.upi.e target; any other kind expects a g.
        switch (this.a) {
            case 0:
                Runnable fallback = ((e0) this.b).a;
                // e0 stores its Runnable without a null check, so a null one is skipped and
                // nothing runs.
                if (fallback != null) {
                    fallback.run();
                }
                return;
            case 22:
                com.payu.upisdk.upi.e.a((com.payu.upisdk.upi.e) this.b);
                return;
            default:
                com.payu.upisdk.upi.g.a((com.payu.upisdk.upi.g) this.b);
                return;
        }
    }

    @Override // io.flutter.util.ViewUtils.ViewVisitor
    public final boolean run(View view) {
        // The target must be a Class array; the visitor's boolean is whatever ViewUtils.a returns
        // for this view.
        return ViewUtils.a((Class[]) this.b, view);
    }
}
