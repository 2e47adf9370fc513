/*
 * Runs a database operation later on an executor. Kind 0 calls CFAnalyticsDatabase.runNamedAction;
 * every other kind calls runDefaultNamedAction. Both receive the same database, action and name.
 */
package com.cashfree.pg.cf_analytics;

import com.cashfree.pg.base.IAction;

public final class DatabaseActionRunnable implements Runnable {

    public final CFAnalyticsDatabase database;
    public final IAction action;
    public final String name;

    /**
     * Only 0 is distinguished; all other values take the default branch.
     */
    public final int kind;

    public DatabaseActionRunnable(
            final CFAnalyticsDatabase database, final IAction action, final String name, final int kind) {
        this.kind = kind;
        this.database = database;
        this.action = action;
        this.name = name;
    }

    @Override
    public final void run() {
        switch (kind) {
            default: {
                CFAnalyticsDatabase.runDefaultNamedAction(database, action, name);
                break;
            }
            case 0: {
                CFAnalyticsDatabase.runNamedAction(database, action, name);
                break;
            }
        }
    }
}
