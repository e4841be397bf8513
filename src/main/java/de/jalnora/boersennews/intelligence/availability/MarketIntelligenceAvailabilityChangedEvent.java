/*
 * Empty marker event, posted on the main bus when availability changes.
 */
package de.jalnora.boersennews.intelligence.availability;

public class MarketIntelligenceAvailabilityChangedEvent {
}
