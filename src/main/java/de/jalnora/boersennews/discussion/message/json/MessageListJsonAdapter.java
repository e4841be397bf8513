/*
 * Moshi adapter that turns a MessageJsonList into a MessageList, converting each item with
 * MessageJsonAdapter and keeping the total count as read.
 */
package de.jalnora.boersennews.discussion.message.json;

import com.squareup.moshi.FromJson;
import com.squareup.moshi.ToJson;

import de.jalnora.boersennews.discussion.message.Message;
import de.jalnora.boersennews.discussion.message.list.MessageList;

import java.util.ArrayList;
import java.util.List;

public class MessageListJsonAdapter {
    @FromJson
    MessageList fromJson(MessageJsonList json) {
        MessageList list = new MessageList();
        list.setTotalCount(json.getTotalCount());
        MessageJsonAdapter adapter = new MessageJsonAdapter();

        List<Message> messageList = new ArrayList<>();

        // getItemList never yields null, so a missing item list produces an empty MessageList
        // rather than a failure.
        for (MessageJson messageJson : json.getItemList()) {
            messageList.add(adapter.fromJson(messageJson));
        }

        list.setList(messageList);

        return list;
    }

    @ToJson
    MessageList toJson(MessageList list) {
        return list;
    }
}
