/*
 * Defers an unregister step as a Supplier whose target type depends on kind: an AgentImpl or a
 * RemoteConnectionImpl.
 */
package com.oplus.pantaconnect.sdk.impl;

import java.util.function.Supplier;

public final class UnregisterReceiverTask implements Supplier<Object> {
    public final int kind;
    public final Object target;

    public UnregisterReceiverTask(Object obj, int kind) {
        this.kind = kind;
        this.target = obj;
    }

    @Override // java.util.function.Supplier
    public final Object get() {
        Object result;
        int currentKind = this.kind;
        Object obj = this.target;
        // 0 casts the target to AgentImpl; any other kind casts it to RemoteConnectionImpl, and a
        // mismatch throws ClassCastException.
        switch (currentKind) {
            case 0:
                result = AgentImpl.runUnregisterAgent((AgentImpl) obj);
                break;
            default:
                result = RemoteConnectionImpl.runUnregisterConnectionReceiver((RemoteConnectionImpl) obj);
                break;
        }
        return result;
    }
}
