/*
 * Chains steps over a mixed thread list of messages, date headers, summaries and markers, then
 * hands back the result through build. Order matters here. insertDateTime rebuilds the list from
 * Message items only, dropping summaries, NewLine markers and anything else added before it.
 * Positions in insertNewLine refer to the list as it stands at that call.
 */
package de.jalnora.boersennews.discussion.message.list;

import com.galdato.serenity4.converter.TimeConverter;
import com.galdato.serenity4.converter.TimeParser;
import com.galdato.serenity4.model.Finder;

import de.jalnora.boersennews.discussion.message.Message;
import de.jalnora.boersennews.discussion.topic.summary.TopicSummary;


import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;

public class MessageListBuilder {
    List list;

    public MessageListBuilder(List list) {
        this.list = list;
    }

    public static MessageListBuilder with(List list) {
        return new MessageListBuilder(list);
    }

    public List build() {
        return list;
    }

    /**
     * Gives the sort key for mixed items. Messages and summaries use their parsed time, and date
     * headers are cut to midnight so a header sorts no later than its day's items. Anything else
     * uses the current time.
     */
    protected DateTime getTime(Object object) {
        TimeParser parser = TimeParser.get();

        if (object instanceof Message) {
            return parser.dateTime(((Message) object).getTime());
        }

        if (object instanceof DateTime) {
            return ((DateTime) object).withTime(0, 0, 0, 0);
        }

        if (object instanceof TopicSummary) {
            return parser.dateTime(((TopicSummary) object).getTime());
        }

        return new DateTime();
    }

    public MessageListBuilder insertDateTime(boolean minimized) {
        if (list == null || list.isEmpty()) {
            return this;
        }

        // When not minimized, the reference day starts at now, so a leading run of messages from
        // today gets no header in front of it.
        DateTime oldTime = (minimized) ? null : new DateTime();
        TimeConverter converter = new TimeConverter();
        List<Object> list = new ArrayList<>();
        Message previousMessage = null;

        for (Object object : this.list) {
            if (object instanceof Message) {
                Message message = (Message) object;
                DateTime newTime = TimeParser.get().dateTime(message.getTime());

                // Hidden messages never start a header or move the reference day. A message that
                // gets no header is flagged when the same user wrote the previous one; a message
                // right after a new header keeps its flag unchanged.
                if (message.isHidden() || converter.isSameDay(newTime, oldTime)) {
                    if (previousMessage != null) {
                        message.setInMultipleMessages(previousMessage.getUser().getId() == message.getUser().getId());
                    }
                } else {
                    list.add(newTime);
                    oldTime = newTime;
                }

                list.add(message);
                previousMessage = message;
            }
        }

        this.list = list;

        return this;
    }

    public MessageListBuilder insertNewLine(int messageId) {
        if (list == null || list.isEmpty() || messageId <= 0) {
            return this;
        }

        int position = Finder.with(list).findPosition(messageId);

        // The marker goes directly after the found message, and only if something follows it. A
        // message at position 3 of 10 gives a NewLine at 4; the last item gets none.
        if (position > -1 && list.size() > position + 1) {
            list.add(position + 1, new NewLine(position + 1));
        }

        return this;
    }

    public MessageListBuilder insertSummaries(List<TopicSummary> summaryList) {
        if (summaryList != null) {
            for (TopicSummary summary : summaryList) {
                summary.setInTopic(true);
            }

            list.addAll(summaryList);
            // Re-sorts the whole list by getTime; List.sort is stable, so items with equal times
            // keep their order.
            list.sort(this::sortMessageList);
        }

        return this;
    }

    public MessageListBuilder markMessage(int messageId) {
        if (list == null || list.isEmpty() || messageId <= 0) {
            return this;
        }

        Message message = (Message) Finder.with(list).getFromList(messageId);

        if (message != null) {
            message.setMarked(true);
        }

        return this;
    }

    public MessageListBuilder removeAds() {
        if (list == null || list.isEmpty()) {
            return this;
        }

        List<Object> oldList = list;
        List<Object> newList = new ArrayList<>();

        for (Object object : oldList) {
            // Only Message items flagged as ads are dropped; non-Message items always stay.
            if (object instanceof Message && ((Message) object).isAd()) {
                continue;
            }

            newList.add(object);
        }

        list = newList;

        return this;
    }

    public MessageListBuilder showAds(boolean ads) {
        if (!ads) {
            removeAds();
        }

        return this;
    }

    protected int sortMessageList(Object objectA, Object objectB) {
        DateTime a = getTime(objectA);
        DateTime b = getTime(objectB);

        if (a.isAfter(b)) {
            return 1;
        }

        if (a.isBefore(b)) {
            return -1;
        }

        return 0;
    }

    public MessageListBuilder unmarkAll() {
        if (list == null || list.isEmpty()) {
            return this;
        }

        for (Object object : this.list) {
            if (object instanceof Message) {
                ((Message) object).setMarked(false);
            }
        }

        return this;
    }
}
