// Stand-in for the seedling (fluid-cloud card) SDK's card, which no registry serves: one card the
// system host (SystemUI or UMS) shows for the app, and the data the app last put on it.
package com.oplus.pantanal.seedling.bean;

import org.json.JSONObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SeedlingCard {
    private static final Map<String, SeedlingCard> HOST_CARDS = new ConcurrentHashMap<>();

    private final String cardId;
    private volatile JSONObject data;

    private SeedlingCard(String cardId) {
        this.cardId = cardId;
    }

    /** The host's card of this id: one card per id, made when first named. */
    public static SeedlingCard of(String cardId) {
        return HOST_CARDS.computeIfAbsent(cardId, SeedlingCard::new);
    }

    public String getCardId() {
        return cardId;
    }

    /** What the card shows now (null before the app's first update). */
    public JSONObject getData() {
        return data;
    }

    public void setData(JSONObject data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "SeedlingCard(" + cardId + ")";
    }
}
