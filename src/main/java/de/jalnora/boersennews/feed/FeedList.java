/*
 * Serializable list of strings, which FeedManager uses to store feed cache keys.
 */
package de.jalnora.boersennews.feed;

import java.io.Serializable;
import java.util.ArrayList;

public class FeedList extends ArrayList<String> implements Serializable {
}
