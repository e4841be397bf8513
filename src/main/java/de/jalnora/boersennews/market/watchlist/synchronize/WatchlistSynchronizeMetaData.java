/*
 * Holds what getMetaData extracts from a scanned sync code: the decoded watchlist id and the other
 * app's id. Both stay null when decoding fails.
 */
package de.jalnora.boersennews.market.watchlist.synchronize;

/**
 * Extracted data from qr-code.
 */
public class WatchlistSynchronizeMetaData {

    private String idString;
    private String otherAppId;

    public String getIdString() {
        return idString;
    }

    public void setIdString(String idString) {
        this.idString = idString;
    }

    public String getOtherAppId() {
        return otherAppId;
    }

    public void setOtherAppId(String otherAppId) {
        this.otherAppId = otherAppId;
    }
}
