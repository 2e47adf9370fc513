/*
 * Looks up installed UPI apps off the main thread and answers Dart on the main thread.
 * getInstalledUpiApps queues the lookup on the background executor with an adapter that holds the
 * plugin and result. deliverUpiApps posts the list through mainHandler, and b completes the
 * MethodChannel.Result with it.
 */
package com.cashfree.flutter_cashfree_pg_sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.cashfree.pg.core.api.utils.CFUPIUtil;

import io.flutter.plugin.common.MethodChannel;

import java.util.ArrayList;
import java.util.concurrent.Executor;

/** The plugin's native side: answers Dart's request for the installed UPI apps. */
public final class FlutterCashfreePgSdkPlugin {
    private final Executor backgroundExecutor;
    /**
     * Bound to the main looper when the plugin is built, so the background lookup can post results
     * from any thread; Flutter expects MethodChannel results on the platform main thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public FlutterCashfreePgSdkPlugin(Executor backgroundExecutor) {
        this.backgroundExecutor = backgroundExecutor;
    }

    public void getInstalledUpiApps(Context context, MethodChannel.Result result) {
        backgroundExecutor.execute(new androidx.activity.f(11, context, new CallbackAdapter(0, this, result)));
    }

    /** Results go back to Dart on the main thread. */
    static void deliverUpiApps(FlutterCashfreePgSdkPlugin plugin, MethodChannel.Result result, ArrayList upiApps) {
        plugin.mainHandler.post(new androidx.activity.f(9, result, upiApps));
    }

    public static void b(MethodChannel.Result result, ArrayList upiApps) {
        // Runs from the posted runnable, so success is called on the main thread.
        result.success(upiApps);
    }
}
