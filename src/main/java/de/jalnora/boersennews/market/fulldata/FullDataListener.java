/*
 * Callback fired when a full-data button is tapped; it receives that button's item.
 */
package de.jalnora.boersennews.market.fulldata;

public interface FullDataListener {

    void onFullDataClicked(FullDataItem fullDataItem);

}
