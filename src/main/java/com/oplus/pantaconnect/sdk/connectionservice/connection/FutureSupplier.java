/*
 * Wraps a CompletableFuture as a Supplier so a static helper runs on it later: selector 0 calls
 * runWithFuture, and every other value calls awaitFuture.
 */
package com.oplus.pantaconnect.sdk.connectionservice.connection;

import java.util.concurrent.CompletableFuture;
import java.util.function.Supplier;

public final class FutureSupplier implements Supplier {
    public final int selector;

    public final CompletableFuture future;

    /**
     * The selector comes second here, after the future.
     */
    public FutureSupplier(CompletableFuture future, int i) {
        this.selector = i;
        this.future = future;
    }

    @Override
    public final Object get() {
        int i = this.selector;
        CompletableFuture completableFuture = this.future;
        switch (i) {
            case 0:
                return ConnectionServiceClientsImpl.runWithFuture(completableFuture);
            default:
                return ConnectionServiceClientsImpl.awaitFuture(completableFuture);
        }
    }
}
