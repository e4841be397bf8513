/*
 * Holds a section title and its sub info. Both have setters, and it is Serializable so it can be
 * kept in a Bundle.
 */
package de.jalnora.boersennews.section;

import java.io.Serializable;

/**
 * Title of a list section, with an optional sub info shown beside it.
 */
public class SectionTitleItem implements Serializable {

    String title;
    String subInfo;

    public String getSubInfo() {
        return subInfo;
    }

    public String getTitle() {
        return title;
    }

    public void setSubInfo(String subInfo) {
        this.subInfo = subInfo;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
