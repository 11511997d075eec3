/*
 * Keeps observers in a list in the order they were added, and duplicates are kept. getObservers
 * returns that same list, not a copy, so callers see later additions and can modify it.
 */
package com.oplus.pantanal.seedling.observer;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;

public abstract class SeedlingCardObserverList implements ISeedlingCardObserver {
    /**
     * Shared by addObserver and getObservers; a null observer is rejected before it reaches this
     * list.
     */
    private final List<ISeedlingCardObserver> observers = new ArrayList();

    public final void addObserver(ISeedlingCardObserver observer) {
        Intrinsics.checkNotNullParameter(observer, "observer");
        this.observers.add(observer);
    }

    public final List<ISeedlingCardObserver> getObservers() {
        return this.observers;
    }
}
