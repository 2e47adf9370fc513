// Stand-in for Firebase Messaging's obfuscated m: a blocking call whose value completes a task.
package com.google.firebase.messaging;

import java.util.concurrent.Callable;

public class m {
    private final Callable<?> call;

    public m(Callable<?> call) {
        this.call = call;
    }

    public Object c() throws Exception {
        return call.call();
    }
}
