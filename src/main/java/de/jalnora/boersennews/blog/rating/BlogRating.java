/*
 * Lists the five ratings a reader can give a blog, each with a fixed lowercase text returned by
 * toString instead of the constant name.
 */
package de.jalnora.boersennews.blog.rating;

public class BlogRating {

    public enum Rating {

        HELPFUL_ARTICLE,
        GOOD_ANALYSIS,
        INTERESTING,
        NOT_USEFUL,
        SPAM;

        @Override
        public String toString() {
            // SPAM is the only constant that reaches the default branch; for example,
            // GOOD_ANALYSIS prints as "analysis".
            switch (this) {
                case HELPFUL_ARTICLE:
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
