// Stand-in for the PayU OTP parser SDK (SMS OTP reading): one parser per activity, released with lifeCycleOnDestroy.
package com.payu.otpparser;

import androidx.fragment.app.FragmentActivity;

import java.util.WeakHashMap;

public final class OtpParser {
    private static final WeakHashMap<FragmentActivity, OtpParser> PARSERS = new WeakHashMap<>();
    private final FragmentActivity activity;

    private OtpParser(FragmentActivity activity) {
        this.activity = activity;
    }

    public static synchronized OtpParser getInstance(FragmentActivity activity) {
        if (activity == null) return null;
        OtpParser parser = PARSERS.get(activity);
        if (parser == null) {
            parser = new OtpParser(activity);
            PARSERS.put(activity, parser);
        }
        return parser;
    }

    public void lifeCycleOnDestroy() {
        synchronized (OtpParser.class) {
            PARSERS.remove(activity);
        }
    }
}
