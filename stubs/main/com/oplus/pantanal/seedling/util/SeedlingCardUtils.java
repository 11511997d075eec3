// Stand-in for the seedling SDK's card factory (pantanal SDK core): the host's card of that id.
package com.oplus.pantanal.seedling.util;

import com.oplus.pantanal.seedling.bean.SeedlingCard;

public final class SeedlingCardUtils {
    private SeedlingCardUtils() {
    }

    public static SeedlingCard createCard(int cardType, int cardId, int hostId) {
        return SeedlingCard.of(String.valueOf(cardId));
    }
}
