/*
 * Defers one of six static task calls behind Supplier.get(), holding a selector and three untyped
 * operands. The casts happen only inside get(), so a call site must pass operands whose runtime
 * types match its selector. Otherwise get() throws ClassCastException when it runs, not when the
 * supplier is built.
 */
package com.oplus.pantaconnect.sdk.connectionservice.connection;

import com.oplus.pantaconnect.connection.ConnectionHoldingParams;
import com.oplus.pantaconnect.sdk.connection.ConnectionType;
import com.oplus.pantaconnect.sdk.connectionservice.lan.LanConnectivityClientsImpl;

import java.util.concurrent.CompletableFuture;
import java.util.function.Supplier;

public final class DispatchSupplier implements Supplier {
    public final int selector;

    public final Object target;

    public final Object argument;

    public final Object extra;

    public DispatchSupplier(Object obj, Object obj2, int i, Object obj3) {
        this.selector = i;
        this.target = obj;
        this.argument = obj2;
        this.extra = obj3;
    }

    /**
     * This constructor takes its parameters in a different order from the first one: the string
     * goes to argument and the future to extra. That matches the layout selectors 1 and 2 cast to.
     */
    public DispatchSupplier(String str, Object obj, CompletableFuture completableFuture, int i) {
        this.selector = i;
        this.argument = str;
        this.target = obj;
        this.extra = completableFuture;
    }

    @Override
    public final Object get() {
        int i = this.selector;
        Object obj = this.extra;
        Object obj2 = this.argument;
        Object obj3 = this.target;
        // Selectors 0 to 4 have their own cases, and any other value, not only 5, runs
        // holdLanConnectionTask. For selector 2 the target is a ConnectionType rather than an
        // implementation object.
        switch (i) {
            case 0:
                return ConnectionServiceClientsImpl.registerDisplayDeviceChangedCallbackTask((ConnectionServiceClientsImpl) obj3, (String) obj2, (DisplayDeviceChangedCallback) obj);
            case 1:
                return ConnectionServiceClientsImpl.runWithNameAndFuture((String) obj2, (ConnectionServiceClientsImpl) obj3, (CompletableFuture) obj);
            case 2:
                return ConnectionServiceClientsImpl.runWithConnectionType((String) obj2, (ConnectionType) obj3, (CompletableFuture) obj);
            case 3:
                return ConnectionServiceImpl.startGlobalDeviceDiscoveryTask((ConnectionServiceImpl) obj3, (DeviceDiscoveryOptions) obj2, (GlobalDeviceDiscoveryCallback) obj);
            case 4:
                return ConnectionServiceImpl.connectDisplayDeviceTask((ConnectionServiceImpl) obj3, (DisplayDevice) obj2, (GlobalDeviceConnectOptions) obj);
            default:
                return LanConnectivityClientsImpl.holdLanConnectionTask((LanConnectivityClientsImpl) obj3, (ConnectionHoldingParams) obj2, (CompletableFuture) obj);
        }
    }
}
