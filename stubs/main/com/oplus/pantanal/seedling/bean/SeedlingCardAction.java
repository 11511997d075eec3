// Stand-in for the seedling SDK's parsed card action (pantanal SDK core).
package com.oplus.pantanal.seedling.bean;

import java.util.Map;

public final class SeedlingCardAction {
    private final SeedlingCard card;
    private final int action;
    private final Map<String, String> params;

    public SeedlingCardAction(SeedlingCard card, int action, Map<String, String> params) {
        this.card = card;
        this.action = action;
        this.params = params;
    }

    public SeedlingCard getCard() {
        return card;
    }

    public int getAction() {
        return action;
    }

    public Map<String, String> getParams() {
        return params;
    }
}
