/*
 * Serializable list of evening newsletter items that buildModel returns.
 */
package de.jalnora.boersennews.newsletter;

import java.io.Serializable;
import java.util.ArrayList;

public class NewsletterEveningList extends ArrayList<NewsletterEveningItem> implements Serializable {

}
