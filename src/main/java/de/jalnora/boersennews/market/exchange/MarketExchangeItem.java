/*
 * Serializable pair of an exchange name and its notation id, filled by the builder from one JSON
 * object.
 */
package de.jalnora.boersennews.market.exchange;

import java.io.Serializable;

public class MarketExchangeItem implements Serializable {

    String exchangeName;
    /**
     * Notation id that the dialog offers and sends when this exchange is chosen.
     */
    int notationId;

    public int getNotationId() {
        return notationId;
    }

    public void setNotationId(int notationId) {
        this.notationId = notationId;
    }

    public String getExchangeName() {
        return exchangeName;
    }

    public void setExchangeName(String exchangeName) {
        this.exchangeName = exchangeName;
    }
}
