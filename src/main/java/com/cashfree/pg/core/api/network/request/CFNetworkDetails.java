/*
 * Supplies the headers and connectivity check for requests in one payment session.
 * getDefaultHeaders takes CFNetworkUtil's fresh session map, adds the platform header and hands
 * the map on, so callers can add their own headers. isNetworkConnected asks the system
 * connectivity service about the active network.
 */
package com.cashfree.pg.core.api.network.request;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.cashfree.pg.core.api.CFSession;
import com.cashfree.pg.core.hidden.utils.CFNetworkUtil;

import java.util.Map;

/** The session's headers and the device's connectivity. */
public final class CFNetworkDetails implements INetworkDetails {
    private final Context context;
    private final CFSession cfSession;

    public CFNetworkDetails(Context context, CFSession cfSession) {
        this.context = context;
        this.cfSession = cfSession;
    }

    @Override
    public Map<String, String> getDefaultHeaders() {
        Map<String, String> headers = CFNetworkUtil.getHeaders(cfSession);
        headers.put("x-sdk-platform", "android");
        return headers;
    }

    @Override
    public boolean isNetworkConnected() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service counts as disconnected rather than throwing, and so does
        // having no active network.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
