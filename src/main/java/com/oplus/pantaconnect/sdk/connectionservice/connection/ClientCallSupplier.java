/*
 * Wraps a name and a ConnectionServiceClientsImpl as a Supplier so a call can run later, and the
 * selector fixed at construction picks which of two static helpers get() invokes.
 */
package com.oplus.pantaconnect.sdk.connectionservice.connection;

import java.util.function.Supplier;

public final class ClientCallSupplier implements Supplier {
    public final int selector;

    public final String name;

    public final ConnectionServiceClientsImpl client;

    public ClientCallSupplier(String str, ConnectionServiceClientsImpl connectionServiceClientsImpl, int i) {
        this.selector = i;
        this.name = str;
        this.client = connectionServiceClientsImpl;
    }

    @Override
    public final Object get() {
        int i = this.selector;
        ConnectionServiceClientsImpl connectionServiceClientsImpl = this.client;
        String str = this.name;
        // Only 0 is singled out: it calls runWithName, and every other value, negatives included,
        // falls through to applyName.
        switch (i) {
            case 0:
                return ConnectionServiceClientsImpl.runWithName(str, connectionServiceClientsImpl);
            default:
                return ConnectionServiceClientsImpl.applyName(str, connectionServiceClientsImpl);
        }
    }
}
