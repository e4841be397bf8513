/*
 * Turns a timeline's items into list rows. Comment items go through MessageFilter, and every other
 * item adds its content unchanged.
 */
package de.jalnora.boersennews.home.timeline;

import de.jalnora.boersennews.discussion.message.json.MessageFilter;

import java.util.ArrayList;
import java.util.List;

public class TimelineListBuilder {

    public static TimelineListBuilder get() {
        return new TimelineListBuilder();
    }

    public void addItems(List list, Timeline timeline) {
        // If either argument is null nothing is added, so buildList then returns an empty list.
        if (list != null && timeline != null) {
            for (TimelineItem item : timeline.getItemList()) {
                if (item instanceof TimelineItem.CommentContent) {
                    list.add(MessageFilter.get().getMessage(((TimelineItem.CommentContent) item).getContent()));
                } else {
                    list.add(item.getContent());
                }
            }
        }
    }

    public List buildList(Timeline timeline) {
        List list = new ArrayList<>();
        addItems(list, timeline);
        return list;
    }

}
