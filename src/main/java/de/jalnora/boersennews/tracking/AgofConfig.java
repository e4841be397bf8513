/*
 * Holds the category and creator pair that AgofTracker reports for a screen, and each enum turns
 * its constants into the string labels sent with the logged event. Instances come from create or
 * the setters, and both fields stay null until set.
 */
package de.jalnora.boersennews.tracking;

public class AgofConfig {

    public static AgofConfig create(Category category, Creator creator) {
        AgofConfig agofConfig = new AgofConfig();
        agofConfig.setCategory(category);
        agofConfig.setCreator(creator);
        return agofConfig;
    }

    public enum Category {
        HOME, MARKET, NEWS, PANEL, INFO;

        @Override
        public String toString() {
            // INFO falls through to default, so a constant added later without its own case would
            // also get the info label.
            switch (this) {
                case HOME:
                    return "app_20_homepage";
                case MARKET:
                    return "app_20_boerse";
                case NEWS:
                    return "app_20_news";
                case PANEL:
                    return "app_20_panel";
                case INFO:
                default:
                    return "app_20_info";
            }
        }
    }

    public enum Creator {
        EDITORIAL, USER;

        @Override
        public String toString() {
            // Any value other than EDITORIAL, which here can only be USER, maps to the user label.
            return this == EDITORIAL ? "Redaktion" : "User";
        }
    }

    Category category;

    Creator creator;

    public Category getCategory() {
        return category;
    }

    public Creator getCreator() {
        return creator;
    }

    public void setCategory(Category category) {
        this.category = category;
    }

    public void setCreator(Creator creator) {
        this.creator = creator;
    }

}
