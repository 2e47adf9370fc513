package kotlin.coroutines.intrinsics;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function2;

// Stand-in for the stdlib's coroutine made from a suspend lambda (given context): runs the block once.
public final class c extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    private final Function2<Object, Continuation<Object>, Object> a;
    private final Object b;
    private int c;

    public c(Continuation<Object> completion, CoroutineContext context,
            Function2<Object, Continuation<Object>, Object> block, Object receiver) {
        super(completion, context);
        this.a = block;
        this.b = receiver;
    }

    @Override
    protected Object invokeSuspend(Object result) {
        return kotlin.coroutines.intrinsics.b.step(c++, a, b, this, result);
    }
}
