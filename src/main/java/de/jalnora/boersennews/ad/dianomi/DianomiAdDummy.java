package de.jalnora.boersennews.ad.dianomi;

/**
 * placeholder list item for a Dianomi ad </br>
 * de.jalnora.boersennews.ad.dianomi
 */
public class DianomiAdDummy {
}
