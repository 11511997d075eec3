/*
 * Base for card handlers that keeps an ordered list of lifecycle listeners, which subclasses can
 * read when they handle events.
 */
package com.oplus.pantanal.seedling.handler;

import com.oplus.pantanal.seedling.lifecycle.ISeedlingCardLifecycle;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseSeedlingCardHandler implements SeedlingCardHandler {

    private final List<ISeedlingCardLifecycle> lifecycles = new ArrayList<>();

    /**
     * Returns the live backing list, not a copy, so callers' changes affect the handler directly.
     */
    public final List<ISeedlingCardLifecycle> getLifecycles() {
        return this.lifecycles;
    }

    /**
     * Appends without a duplicate check, so one lifecycle added twice appears twice.
     */
    public final void addLifecycle(ISeedlingCardLifecycle lifecycle) {
        Intrinsics.checkNotNullParameter(lifecycle, "lifecycle");
        this.lifecycles.add(lifecycle);
    }
}
