package com.payu.ui.viewmodel;

import kotlin.jvm.functions.Function0;

/** Runs the view models' posted actions. */
public final class z {
    public static void a(Function0<?> action) {
        action.invoke();
    }
}
