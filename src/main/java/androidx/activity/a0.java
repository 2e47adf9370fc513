package androidx.activity;

import kotlin.jvm.functions.Function0;

/** Builds the event input of an {@link e0} the first time it is asked for. */
public final class a0 implements Function0<c0> {
    public final e0 dispatcher;
    public final int kind;

    public a0(e0 dispatcher, int kind) {
        this.dispatcher = dispatcher;
        this.kind = kind;
    }

    @Override
    public c0 invoke() {
        return new c0(dispatcher);
    }
}
