/*
 * Adapts a stored callback to Consumer, forwarding each accepted value with that callback to one
 * of three RemoteConnectionImpl static handlers picked by kind.
 */
package com.oplus.pantaconnect.sdk.impl;

import java.util.function.Consumer;

public final class DispatchTask implements Consumer<Object> {
    public final int kind;
    public final v1.b callback;

    public DispatchTask(int kind, v1.b callback) {
        this.kind = kind;
        this.callback = callback;
    }

    @Override // java.util.function.Consumer
    public final void accept(Object value) {
        int currentKind = this.kind;
        v1.b function = this.callback;
        // 0 goes to the send handler and 1 to the unregister handler; any other value, not just 2,
        // goes to the register handler.
        switch (currentKind) {
            case 0:
                RemoteConnectionImpl.invokeSendCallback(value, function);
                break;
            case 1:
                RemoteConnectionImpl.invokeUnregisterCallback(value, function);
                break;
            default:
                RemoteConnectionImpl.invokeRegisterCallback(value, function);
                break;
        }
    }
}
