/*
 * Remembers, per topic, the id of the last message known to the user, keeping at most LIMIT
 * entries in an IndexMap persisted through Cache under the key TopicMemory2. The single instance
 * loads the map once at creation, and each change made by set, remove or clear writes the whole
 * map back at once.
 */
package de.jalnora.boersennews.discussion.topic;

import com.galdato.serenity4.cache.Cache;
import com.galdato.serenity4.model.IndexMap;

public class TopicMemory {
    static TopicMemory instance;
    IndexMap<String, String> memory;

    public static final int LIMIT = 100;

    protected TopicMemory() {
        load();
    }

    public static TopicMemory getInstance() {
        if(instance == null) {
            instance = new TopicMemory();
        }
        return instance;
    }

    public void clear() {
        memory.clear();
        save();
    }

    /**
     * Returns 0 when the topic is null or has no stored entry; a topic with id 42 is looked up
     * under the key "42".
     */
    public int getLastKnownMessageId(Topic topic) {
        int result = 0;
        if(topic != null) {
            String key = String.valueOf(topic.getId());
            String messageId = memory.get(key);
            if(messageId != null) {
                result = Integer.parseInt(messageId);
            }
        }
        return result;
    }

    protected void load() {
        // A missing cache entry yields an empty map, so memory is never null after construction.
        memory = (IndexMap<String, String>) Cache.get("TopicMemory2");
        memory = memory == null ? new IndexMap<>() : memory;
    }

    public void remove(Topic topic) {
        if(topic != null) {
            memory.removeKey(String.valueOf(topic.getId()));
            save();
        }
    }

    protected void save() {
        Cache.put("TopicMemory2", memory);
    }

    public void set(Topic topic) {
        if(topic != null && topic.getLastMessage() != null) {
            memory.add(String.valueOf(topic.getId()), String.valueOf(topic.getLastMessage().getId()));
            // When the 101st entry is added, the one at index 0 is removed, which brings the size
            // back to 100.
            if(memory.size() > LIMIT) {
                memory.removeAt(0);
            }
            save();
        }
    }
}
