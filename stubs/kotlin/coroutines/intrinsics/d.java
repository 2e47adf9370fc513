package kotlin.coroutines.intrinsics;

import kotlin.coroutines.Continuation;

// Stand-in for the stdlib's pass-through continuation (empty context): hands the result to completion.
public final class d extends kotlin.coroutines.jvm.internal.RestrictedContinuationImpl {
    public d(Continuation<Object> completion) {
        super(completion);
    }

    @Override
    protected Object invokeSuspend(Object result) {
        kotlin.ResultKt.throwOnFailure(result);
        return result;
    }
}
