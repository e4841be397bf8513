package de.jalnora.boersennews.discussion.ranking;

import de.jalnora.boersennews.discussion.ranking.news.DiscussionNewsRankingItem;

import java.util.ArrayList;

/**
 * A list representing a discussion ranking list.
 * 
 */
public class DiscussionRankingList extends ArrayList<DiscussionNewsRankingItem> {
}
