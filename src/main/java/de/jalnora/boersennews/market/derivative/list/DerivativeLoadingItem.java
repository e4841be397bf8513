package de.jalnora.boersennews.market.derivative.list;

/**
 * identifier for a derivative list loader item
 */
public class DerivativeLoadingItem {
}
