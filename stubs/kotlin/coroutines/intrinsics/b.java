package kotlin.coroutines.intrinsics;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

// Stand-in for the stdlib's coroutine made from a suspend lambda (empty context): runs the block once.
public final class b extends kotlin.coroutines.jvm.internal.RestrictedContinuationImpl {
    private final Function2<Object, Continuation<Object>, Object> a;
    private final Object b;
    private int c;

    public b(Function2<Object, Continuation<Object>, Object> block, Object receiver, Continuation<Object> completion) {
        super(completion);
        this.a = block;
        this.b = receiver;
    }

    @Override
    protected Object invokeSuspend(Object result) {
        return step(c++, a, b, this, result);
    }

    /** The first step runs the block with this continuation; later ones pass the result on. */
    static Object step(int count, Function2<Object, Continuation<Object>, Object> block, Object receiver,
            Continuation<Object> self, Object result) {
        kotlin.ResultKt.throwOnFailure(result);
        return count == 0 ? block.invoke(receiver, self) : result;
    }
}
