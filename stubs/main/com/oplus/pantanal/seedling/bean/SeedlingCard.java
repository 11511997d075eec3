// Stand-in for the seedling SDK's card (pantanal SDK core): the card type, its id and its host.
package com.oplus.pantanal.seedling.bean;

import java.util.Objects;

public final class SeedlingCard {
    private final int cardType;
    private final int cardId;
    private final int hostId;

    public SeedlingCard(int cardType, int cardId, int hostId) {
        this.cardType = cardType;
        this.cardId = cardId;
        this.hostId = hostId;
    }

    public int getCardType() {
        return cardType;
    }

    public int getCardId() {
        return cardId;
    }

    public int getHostId() {
        return hostId;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof SeedlingCard && ((SeedlingCard) o).cardType == cardType
                && ((SeedlingCard) o).cardId == cardId && ((SeedlingCard) o).hostId == hostId;
    }

    @Override
    public int hashCode() {
        return Objects.hash(cardType, cardId, hostId);
    }

    @Override
    public String toString() {
        return "SeedlingCard(cardType=" + cardType + ", cardId=" + cardId + ", hostId=" + hostId + ")";
    }
}
