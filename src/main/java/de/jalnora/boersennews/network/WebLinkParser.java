package de.jalnora.boersennews.network;

public class WebLinkParser {

    // the news id is the last path segment of the web link
    public int getNewsIdFromUrl(String link) {
        // "…/news/123" gives 123; a trailing slash or non-numeric last segment throws
        // NumberFormatException.
        String[] pathSegments = link.split("/");
        return Integer.parseInt(pathSegments[pathSegments.length - 1]);
    }
}
