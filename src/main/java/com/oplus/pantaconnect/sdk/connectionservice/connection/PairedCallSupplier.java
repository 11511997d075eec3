/*
 * Defers one of seven static task calls behind Supplier.get(), spread across
 * ConnectionServiceClientsImpl, ConnectionServiceImpl, ConnectionClientsImpl and
 * RemoteConnectionImpl. It holds a selector and two untyped operands fixed at construction. The
 * operands are cast only inside get(), so pairing a selector with operands of the wrong types
 * gives a ClassCastException when the supplier runs.
 */
package com.oplus.pantaconnect.sdk.connectionservice.connection;

import com.oplus.pantaconnect.agents.AuthenticationParams;
import com.oplus.pantaconnect.connection.ConnectionHoldingParams;
import com.oplus.pantaconnect.sdk.Agent;
import com.oplus.pantaconnect.sdk.connection.ConnectionReceiver;
import com.oplus.pantaconnect.sdk.connection.Payload;
import com.oplus.pantaconnect.sdk.impl.ConnectionClientsImpl;
import com.oplus.pantaconnect.sdk.impl.RemoteConnectionImpl;

import java.util.concurrent.CompletableFuture;
import java.util.function.Supplier;

public final class PairedCallSupplier implements Supplier {
    public final int selector;

    public final Object first;

    public final Object second;

    public PairedCallSupplier(int i, Object obj, Object obj2) {
        this.selector = i;
        this.first = obj;
        this.second = obj2;
    }

    @Override
    public final Object get() {
        int i = this.selector;
        Object obj = this.second;
        Object obj2 = this.first;
        // The first operand is the receiver for selectors 1, 2, 4 and 5 and for the default case.
        // For 0 and 3 it is a params object, and case 3 casts the second operand to
        // ConnectionClientsImpl. Any selector outside 0 to 5 runs sendPayloadTask.
        switch (i) {
            case 0:
                return ConnectionServiceClientsImpl.holdConnectionTask((ConnectionHoldingParams) obj2, (CompletableFuture) obj);
            case 1:
                return ConnectionServiceClientsImpl.registerP2PPhysicalCallbackTask((ConnectionServiceClientsImpl) obj2, (P2PPhysicalCallback) obj);
            case 2:
                return ConnectionServiceImpl.runForDisplayDevice((ConnectionServiceImpl) obj2, (DisplayDevice) obj);
            case 3:
                return ConnectionClientsImpl.authenticateTask((AuthenticationParams) obj2, (ConnectionClientsImpl) obj);
            case 4:
                return ConnectionClientsImpl.runWithAgent((ConnectionClientsImpl) obj2, (Agent) obj);
            case 5:
                return RemoteConnectionImpl.registerReceiverTask((RemoteConnectionImpl) obj2, (ConnectionReceiver) obj);
            default:
                return RemoteConnectionImpl.sendPayloadTask((RemoteConnectionImpl) obj2, (Payload) obj);
        }
    }
}
