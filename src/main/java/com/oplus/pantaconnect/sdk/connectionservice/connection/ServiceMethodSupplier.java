/*
 * Wraps a ConnectionServiceImpl as a Supplier whose get() runs one of four static service helpers,
 * chosen by the selector given at construction.
 */
package com.oplus.pantaconnect.sdk.connectionservice.connection;

import java.util.function.Supplier;

public final class ServiceMethodSupplier implements Supplier {
    public final int selector;

    public final ConnectionServiceImpl service;

    public ServiceMethodSupplier(ConnectionServiceImpl connectionServiceImpl, int i) {
        this.selector = i;
        this.service = connectionServiceImpl;
    }

    @Override
    public final Object get() {
        int i = this.selector;
        ConnectionServiceImpl service = this.service;
        // Selectors 0 to 2 each pick their own helper, while 3 and every other value, negatives
        // included, run executeOnService.
        switch (i) {
            case 0:
                return ConnectionServiceImpl.runOnService(service);
            case 1:
                return ConnectionServiceImpl.callOnService(service);
            case 2:
                return ConnectionServiceImpl.invokeOnService(service);
            default:
                return ConnectionServiceImpl.executeOnService(service);
        }
    }
}
