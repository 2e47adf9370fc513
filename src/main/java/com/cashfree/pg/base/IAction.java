/*
 * A one-method callback that the analytics database, service and event bus use to hand back
 * results.
 */
package com.cashfree.pg.base;

public interface IAction<T> {
    void onAction(T t);
}
