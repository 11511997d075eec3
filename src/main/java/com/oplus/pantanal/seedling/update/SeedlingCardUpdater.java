/*
 * Encodes a card and its JSON data, with options, into a byte array.
 */
package com.oplus.pantanal.seedling.update;

import com.oplus.pantanal.seedling.bean.SeedlingCard;

import org.json.JSONObject;

public interface SeedlingCardUpdater {
    byte[] encodeCard(SeedlingCard seedlingCard, JSONObject data, SeedlingCardOptions seedlingCardOptions);
}
