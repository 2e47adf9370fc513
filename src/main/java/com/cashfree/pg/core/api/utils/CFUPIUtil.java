/*
 * Lists the installed apps that can take UPI payment links. It asks the package manager for
 * activities that handle a view intent on the UPI pay URI.
 */
package com.cashfree.pg.core.api.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public final class CFUPIUtil {
    private CFUPIUtil() {
    }

    public interface UPIAppsCallback {
        void onUPIAppsFetched(ArrayList<Map<String, String>> upiApps);
    }

    /** Finds the installed apps that handle upi://pay links; each is a map of "id" (package) and "displayName". */
    public static void a(Context context, UPIAppsCallback callback) {
        PackageManager packageManager = context.getPackageManager();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("upi://pay"));
        ArrayList<Map<String, String>> apps = new ArrayList<>();
        // There is one entry per matching activity, so an app with two such activities appears
        // twice.
        for (ResolveInfo info : packageManager.queryIntentActivities(intent, 0)) {
            Map<String, String> app = new HashMap<>();
            app.put("id", info.activityInfo.packageName);
            // loadLabel returns a CharSequence, and String.valueOf flattens it to plain text.
            app.put("displayName", String.valueOf(info.loadLabel(packageManager)));
            apps.add(app);
        }
        // Runs synchronously on the caller's thread, and passes an empty list when no app matches.
        callback.onUPIAppsFetched(apps);
    }
}
