package com.payu.commonui.utils;

import java.util.regex.Pattern;

/** Tells whether a string is a colour code Color.parseColor takes: #RRGGBB or #AARRGGBB. */
public final class ColorCodeValidator {
    public static final ColorCodeValidator INSTANCE = new ColorCodeValidator();
    private static final Pattern COLOR_CODE = Pattern.compile("^#([0-9A-Fa-f]{6}|[0-9A-Fa-f]{8})$");

    private ColorCodeValidator() {
    }

    public boolean isValidColorCode(String colorCode) {
        return colorCode != null && COLOR_CODE.matcher(colorCode).matches();
    }
}
