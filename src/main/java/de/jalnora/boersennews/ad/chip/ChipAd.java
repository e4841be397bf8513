/*
 * Plain data for a chip ad, filled through its package-visible fields by the parcel wrapper and
 * exposed through getters. isValid checks the two fields a chip cannot do without.
 */
package de.jalnora.boersennews.ad.chip;

import org.parceler.Parcel;

/**
 * Ad shown as a chip in the chip bars; a tap opens its page with title, image and teaser. The
 * colours are hex strings for the chip.
 */
@Parcel
public class ChipAd {
    String name;
    String title;
    String teaser;
    String imageUrl;
    String linkLabel;
    String url;
    String isin;
    String backgroundColor;
    String textColor;
    boolean isEnabled;

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getIsin() {
        return isin;
    }

    public String getLinkLabel() {
        return linkLabel;
    }

    public String getName() {
        return name;
    }

    public String getTeaser() {
        return teaser;
    }

    public String getTextColor() {
        return textColor;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public boolean isEnabled() {
        return isEnabled;
    }

    /**
     * A chip needs a label and a page to open.
     */
    public boolean isValid() {
        // Both name and url must be non-null and non-empty; e.g. name "Fund" with url "" is
        // invalid, as is a null name.
        return name != null && !name.isEmpty() && url != null && !url.isEmpty();
    }
}
