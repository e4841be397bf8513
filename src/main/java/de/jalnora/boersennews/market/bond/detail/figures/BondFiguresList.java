package de.jalnora.boersennews.market.bond.detail.figures;

import java.util.ArrayList;

/**
 * List of the items shown in the bond figures section.
 *
 */
public class BondFiguresList extends ArrayList<Object> {}
