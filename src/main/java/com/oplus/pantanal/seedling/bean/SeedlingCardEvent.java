/*
 * Immutable value object describing one event on a seedling card: the card, an integer action and
 * a JSON object of parameters, with equality and hashing over all three.
 */
package com.oplus.pantanal.seedling.bean;

import kotlin.jvm.internal.Intrinsics;

import org.json.JSONObject;

public final class SeedlingCardEvent {

    private final SeedlingCard card;
    private final int action;

    private final JSONObject params;

    /**
     * Rejects a null card or params by throwing, so the accessors and hashCode never meet null.
     */
    public SeedlingCardEvent(SeedlingCard card, int action, JSONObject params) {
        Intrinsics.checkNotNullParameter(card, "card");
        Intrinsics.checkNotNullParameter(params, "params");
        this.card = card;
        this.action = action;
        this.params = params;
    }

    public final int action() {
        return this.action;
    }

    public final SeedlingCard card() {
        return this.card;
    }

    public final JSONObject params() {
        return this.params;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SeedlingCardEvent)) {
            return false;
        }
        SeedlingCardEvent seedlingCardEvent = (SeedlingCardEvent) obj;
        if (!Intrinsics.areEqual(this.card, seedlingCardEvent.card)) {
            return false;
        }
        if (this.action != seedlingCardEvent.action) {
            return false;
        }
        // org.json's JSONObject does not override equals, so params match only when both events
        // hold the same instance; two events with equal-looking but separate params objects are
        // not equal.
        return Intrinsics.areEqual(this.params, seedlingCardEvent.params);
    }

    /**
     * Uses the 31-multiplier pattern over the same three fields equals compares; for card hash 1,
     * action 2 and params hash 3 it gives (1*31+2)*31+3 = 1026.
     */
    public int hashCode() {
        return ((this.card.hashCode() * 31 + this.action) * 31 + this.params.hashCode());
    }

    public String toString() {
        return "SeedlingCardEvent(card=" + this.card + ", action=" + this.action + ", params=" + this.params + ")";
    }
}
