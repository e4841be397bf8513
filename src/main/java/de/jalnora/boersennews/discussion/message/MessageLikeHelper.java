/*
 * Keeps the user's local like and unlike choices on top of the like state that messages carry from
 * the server. A static list is loaded lazily from the cache and written back after each change. It
 * holds a message id for a local like and the negated id for a local unlike, and isLiked and
 * getLikeCount merge it with the message's own flags.
 */
package de.jalnora.boersennews.discussion.message;

import com.galdato.serenity4.cache.Cache;

import de.jalnora.boersennews.cache.CacheManager;

import java.util.ArrayList;

public class MessageLikeHelper {

    static MessageLikeList likeList;


    public static MessageLikeHelper get() {
        return new MessageLikeHelper();
    }

    public void clear() {
        likeList = new MessageLikeList(null);
        saveLikeList();
    }

    /**
     * Adjusts the server count by one when the local state differs. A server count of 5 with
     * isLiked true but a stored negated id gives 4. The result never drops below zero.
     */
    public int getLikeCount(Message message) {
        boolean isLikedNew = isLiked(message);
        int value = message.getLikeCount();

        if (message.isLiked() && !isLikedNew) {
            value--;
        }
        if (!message.isLiked() && isLikedNew) {
            value++;
        }

        return Math.max(0, value);
    }

    protected MessageLikeList getLikeList() {
        if (likeList == null) {
            likeList = new MessageLikeList(Cache.get(CacheManager.getMessageLikeListPolicy()));
        }

        return likeList;
    }

    public boolean isLiked(Message message) {
        boolean isModelLiked = message.isLiked();
        boolean containsId = getLikeList().contains(message.getId());
        boolean notContainsNegativeId = !getLikeList().contains(-message.getId());

        // A stored positive id wins; otherwise the server flag counts unless a negated id
        // overrides it.
        return containsId ||
                (isModelLiked && notContainsNegativeId);
    }

    protected void saveLikeList() {
        Cache.put(CacheManager.getMessageLikeListPolicy(), likeList);
    }

    public void setIsLiked(Message message, boolean isLiked) {
        if (isLiked) {
            getLikeList().addLike(message.getId());
        } else {
            getLikeList().removeLike(message.getId());
        }

        saveLikeList();
    }


    public static class MessageLikeList extends ArrayList<Integer> {

        public MessageLikeList(ArrayList<Integer> likeList) {
            if (likeList != null) {
                addAll(likeList);
            }
        }

        /**
         * Drops a matching unlike entry first so that the id and its negation are not both kept.
         */
        public void addLike(int messageId) {
            int indexOfNegativeId = indexOf(-messageId);

            if (indexOfNegativeId >= 0) {
                remove(indexOfNegativeId);
            }

            add(messageId);
        }

        public void removeLike(int messageId) {
            int indexOfId = indexOf(messageId);

            if (indexOfId >= 0) {
                remove(indexOfId);
            }

            add(-messageId);
        }
    }
}
