/*
 * Holds the rating categories a user can give a comment, each mapped by toString to the value sent
 * to the server.
 */
package de.jalnora.boersennews.discussion.message.rating;

public class MessageRating {

    public enum Rating {

        HELPFUL_ANSWER,
        GOOD_ANALYSIS,
        INTERESTING,
        NOT_USEFUL,
        SPAM;

        /**
         * Replaces the enum's default name with the server value; the default branch covers SPAM,
         * the only constant not listed.
         */
        public String toString() {
            switch (this) {
            case HELPFUL_ANSWER:
                return "helpfull";
            case GOOD_ANALYSIS:
                return "analysis";
            case INTERESTING:
                return "interesting";
            case NOT_USEFUL:
                return "useless";
            default:
                return "spam";
            }
        }
    }
}
