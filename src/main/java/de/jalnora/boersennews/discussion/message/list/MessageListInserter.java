/*
 * Turns a list of messages into a display list in which a DateTime header comes before the first
 * message of each new day. It also flags each same-day message whose author matches the previous
 * message's author. Null or empty input yields an empty list.
 */
package de.jalnora.boersennews.discussion.message.list;

import com.galdato.serenity4.converter.TimeConverter;
import com.galdato.serenity4.converter.TimeParser;

import de.jalnora.boersennews.discussion.message.Message;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;

public class MessageListInserter {

    public static MessageListInserter get() {
        return new MessageListInserter();
    }

    /**
     * The returned raw list mixes DateTime and Message entries in display order. Without reverse,
     * messages from today, today and yesterday give [msg, msg, yesterday's DateTime, msg]. Only
     * the second message gets setInMultipleMessages, compared against the first.
     */
    public List insertDateTime(List<Message> messages, boolean reverse) {

        List ret = new ArrayList();

        if (messages != null && !messages.isEmpty()) {

            // without reverse, messages of today get no date entry
            DateTime lastDateTime = null;
            // With reverse the reference day starts null, so today's messages get no exemption
            // from a header.
            if (!reverse) {
                lastDateTime = new DateTime();
            }

            TimeConverter timeConverter = new TimeConverter();
            Message lastMessage = null;

            for (Message message : messages) {

                DateTime dateTime = TimeParser.get().dateTime(message.getTime());
                // Hidden messages never open a new day and never move lastDateTime forward.
                if (message.isHidden() || timeConverter.isSameDay(dateTime, lastDateTime)) {

                    if (lastMessage != null) {
                        // Only messages that do not start a new day are flagged here; a message
                        // right after a header keeps whatever value it already had.
                        message.setInMultipleMessages(lastMessage.getUser().getId() == message.getUser().getId());
                    }
                } else {
                    // new day
                    ret.add(dateTime);

                    lastDateTime = dateTime;
                }

                ret.add(message);
                lastMessage = message;
            }
        }

        return ret;
    }
}
