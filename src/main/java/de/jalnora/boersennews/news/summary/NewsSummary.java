/*
 * Holds one summary text; hashCode depends on that text alone.
 */
package de.jalnora.boersennews.news.summary;

import java.util.Objects;

/**
 * AI summary of one news article, read aloud by TTSPlayer.
 */
public class NewsSummary {

    String content;

    public String getContent() {
        return content;
    }

    @Override
    public int hashCode() {
        return Objects.hash(content);
    }
}
