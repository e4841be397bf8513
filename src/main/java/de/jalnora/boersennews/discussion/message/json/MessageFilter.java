/*
 * Turns discussion topics into Message objects for display by taking each topic's last message and
 * stamping it with the topic's id, reference id and title; main topics get an upper-cased title.
 */
package de.jalnora.boersennews.discussion.message.json;

import de.jalnora.boersennews.discussion.message.Message;
import de.jalnora.boersennews.discussion.topic.Topic;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MessageFilter {
    public static MessageFilter get() {
        return new MessageFilter();
    }

    public List<Message> getAllMessages(List<Topic> list) {
        return getMessages(list, 0);
    }

    public Message getMessage(Topic topic) {
        Message message = topic.getLastMessage();
        message.setTopicId(topic.getId());

        // A reference id of 0 means none, so the message keeps whatever reference id it already
        // has.
        if (topic.getReferenceId() != 0) {
            message.setReferenceId(topic.getReferenceId());
        }

        if (topic.isMainTopic()) {
            message.setTitle(topic.getTitle().toUpperCase());
        } else {
            message.setTitle(topic.getTitle());
        }

        return message;
    }

    public List<Message> getMessages(List<Topic> list, int maxCount) {
        List<Message> messageList = new ArrayList<>();

        if (list == null || list.isEmpty()) {
            return messageList;
        }

        for (Topic topic : list) {
            messageList.add(getMessage(topic));

            // A maxCount of 0 or below means no limit; with maxCount 2 and five topics, the loop
            // stops after the second message.
            if (maxCount > 0 && messageList.size() == maxCount) {
                break;
            }
        }

        return messageList;
    }
}
