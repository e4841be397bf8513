package de.jalnora.boersennews.ad.plista;

/**
 * Plista ad item; it opens its url in the browser instead of a news page.
 */
public class PlistaAd extends PlistaObject {

}
