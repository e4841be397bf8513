/*
 * Ordered, serializable mix of section titles and nested row lists.
 */
package de.jalnora.boersennews.market.quote;

import java.io.Serializable;
import java.util.ArrayList;

public class QuoteList extends ArrayList<Object> implements Serializable {
}
