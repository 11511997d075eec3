/*
 * Turns one JSON card message into a SeedlingCardAction. Four required integer fields pick the
 * card and the action, and the optional param object is flattened into a string map.
 * SeedlingCardUtils.createCard builds the card from the type, id and host.
 */
package com.oplus.pantanal.seedling.update;

import com.oplus.pantanal.seedling.bean.SeedlingCardAction;
import com.oplus.pantanal.seedling.util.SeedlingCardUtils;

import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class SeedlingCardParser {
    public static final SeedlingCardParser INSTANCE = new SeedlingCardParser();

    private SeedlingCardParser() {
    }

    public final SeedlingCardAction parseCard(JSONObject obj) throws JSONException {
        Intrinsics.checkNotNullParameter(obj, "obj");
        // getInt throws JSONException when a key is missing or its value is not numeric, so all
        // four fields are required.
        int cardId = obj.getInt("cardId");
        int hostId = obj.getInt("hostId");
        int action = obj.getInt("action");
        int cardType = obj.getInt("cardType");
        JSONObject param = obj.has("param") ? obj.getJSONObject("param") : new JSONObject();
        Iterator<String> keys = param.keys();
        // Stays null when param is absent or empty, so the action then receives null rather than
        // an empty map.
        Map<String, String> params = null;
        while (keys.hasNext()) {
            String next = keys.next();
            // The map is only created once there is at least one parameter
            if (params == null) {
                params = new HashMap();
            }
            // getString coerces non-string values, such as numbers, to their string form.
            params.put(next, param.getString(next));
        }
        return new SeedlingCardAction(SeedlingCardUtils.createCard(cardType, cardId, hostId), action, params);
    }
}
