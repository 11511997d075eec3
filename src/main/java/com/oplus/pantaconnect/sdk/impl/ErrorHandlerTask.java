/*
 * Maps a Throwable to a result by passing it, with a stored target, to one of three static
 * handlers chosen by kind, in the shape of a Function.
 */
package com.oplus.pantaconnect.sdk.impl;

import java.util.concurrent.CompletableFuture;
import java.util.function.Function;

public final class ErrorHandlerTask implements Function<Throwable, Object> {
    public final int kind;
    public final Object target;

    public ErrorHandlerTask(Object obj, int kind) {
        this.kind = kind;
        this.target = obj;
    }

    @Override // java.util.function.Function
    public final Object apply(Throwable th) {
        Object result;
        int currentKind = this.kind;
        Object obj = this.target;
        // The cast depends on kind: 0 and 1 need a RemoteConnectionImpl target, and any other kind
        // needs a CompletableFuture; a target of the wrong type fails with ClassCastException.
        switch (currentKind) {
            case 0:
                result = RemoteConnectionImpl.logUnregisterError((RemoteConnectionImpl) obj, th);
                break;
            case 1:
                result = RemoteConnectionImpl.logRegisterError((RemoteConnectionImpl) obj, th);
                break;
            default:
                result = RemoteConnectionImpl.failSendFuture((CompletableFuture) obj, th);
                break;
        }
        return result;
    }
}
