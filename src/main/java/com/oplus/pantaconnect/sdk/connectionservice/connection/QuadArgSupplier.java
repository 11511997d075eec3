/*
 * Defers one of three four-argument task calls, a global device connect or a discovery or
 * advertising start, behind Supplier.get(). The operands are stored untyped and cast only when
 * get() runs. The call site must match their types to the selector, or a ClassCastException
 * appears at execution time.
 */
package com.oplus.pantaconnect.sdk.connectionservice.connection;

import com.oplus.pantaconnect.sdk.connection.ConnectionCallback;
import com.oplus.pantaconnect.sdk.discovery.AdvertisingOptions;
import com.oplus.pantaconnect.sdk.discovery.DiscoveryCallback;
import com.oplus.pantaconnect.sdk.discovery.DiscoveryOptions;
import com.oplus.pantaconnect.sdk.impl.DiscoveryImpl;

import java.util.function.Supplier;

public final class QuadArgSupplier implements Supplier {
    public final int selector;

    public final Object first;

    public final Object second;

    public final Object third;

    public final Object fourth;

    public QuadArgSupplier(Object obj, Object obj2, Object obj3, Object obj4, int i) {
        this.selector = i;
        this.first = obj;
        this.second = obj2;
        this.third = obj3;
        this.fourth = obj4;
    }

    @Override
    public final Object get() {
        int i = this.selector;
        Object obj = this.fourth;
        Object obj2 = this.third;
        Object obj3 = this.second;
        Object obj4 = this.first;
        // In every case, first is the receiver, followed by second, third and fourth. For selector
        // 0 the options come before the device, and every selector other than 0 and 1 starts
        // advertising.
        switch (i) {
            case 0:
                return ConnectionServiceClientsImpl.connectGlobalDeviceTask((ConnectionServiceClientsImpl) obj4, (GlobalDeviceConnectOptions) obj3, (DisplayDevice) obj2, (GlobalDeviceConnectionCallback) obj);
            case 1:
                return DiscoveryImpl.startDiscoveryTask((DiscoveryImpl) obj4, (String) obj3, (DiscoveryOptions) obj2, (DiscoveryCallback) obj);
            default:
                return DiscoveryImpl.startAdvertisingTask((DiscoveryImpl) obj4, (String) obj3, (AdvertisingOptions) obj2, (ConnectionCallback) obj);
        }
    }
}
