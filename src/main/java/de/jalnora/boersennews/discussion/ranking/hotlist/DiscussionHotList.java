package de.jalnora.boersennews.discussion.ranking.hotlist;

import java.util.ArrayList;

/**
 * A list representing a discussion hotlist.
 * 
 */
public class DiscussionHotList extends ArrayList<DiscussionHotListItem> {

}
