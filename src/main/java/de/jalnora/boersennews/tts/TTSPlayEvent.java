/*
 * Plain event that asks the TTS player to read a set of news aloud, carrying the title and
 * subtitle to display and the news ids as a single string. TTSPlayer receives it through its bus
 * subscription.
 */
package de.jalnora.boersennews.tts;

public class TTSPlayEvent {
    String title;
    String subTitle;
    /**
     * Passed unchanged as the ids argument to the summary fetch and queue API calls.
     */
    String newsIdList;

    public TTSPlayEvent(String title, String subTitle, String newsIdList) {
        this.title = title;
        this.subTitle = subTitle;
        this.newsIdList = newsIdList;
    }

    /**
     * Static shorthand for the constructor, with the same argument order.
     */
    public static TTSPlayEvent with(String title, String subTitle, String newsIdList) {
        return new TTSPlayEvent(title, subTitle, newsIdList);
    }

    public String getNewsIdList() {
        return newsIdList;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getTitle() {
        return title;
    }

    public void setNewsIdList(String newsIdList) {
        this.newsIdList = newsIdList;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
