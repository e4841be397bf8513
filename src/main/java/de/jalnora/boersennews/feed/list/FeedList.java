/*
 * Serializable list of FeedItem objects, built by FeedItemBuilder from JSON.
 */
package de.jalnora.boersennews.feed.list;

import de.jalnora.boersennews.feed.FeedItem;

import java.io.Serializable;
import java.util.ArrayList;

public class FeedList extends ArrayList<FeedItem> implements Serializable{
}
