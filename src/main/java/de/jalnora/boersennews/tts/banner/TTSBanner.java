/*
 * Holds a title, a subtitle and a list of news items for a text-to-speech banner, and joins the
 * news IDs into one comma-separated string that the banner's view holder sends with its play
 * event.
 */
package de.jalnora.boersennews.tts.banner;

import de.jalnora.boersennews.news.News;

import java.util.Objects;

import java.util.List;

public class TTSBanner {

    String title;
    String subTitle;
    List<News> newsList;

    public TTSBanner(String title, String subTitle, List<News> newsList) {
        this.title = title;
        this.subTitle = subTitle;
        this.newsList = newsList;
    }

    public static TTSBanner with(String title, String subTitle, List<News> newsList) {
        return new TTSBanner(title, subTitle, newsList);
    }

    /**
     * Puts a comma before every ID except the first by checking whether the builder already holds
     * text. For IDs 5, 9 and 12 the result is 5,9,12, and an empty list gives an empty string.
     */
    public String getNewsIdList() {
        StringBuilder newsIdList = new StringBuilder();

        for (News news : newsList) {
            newsIdList
                    .append(newsIdList.length() > 0 ? "," : "")
                    .append(news.getId());
        }

        return newsIdList.toString();
    }

    public List<News> getNewsList() {
        return newsList;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public int hashCode() {
        // Hashes only the news list, so two banners with the same news but different titles or
        // subtitles hash alike.
        return Objects.hash(newsList);
    }

    public void setNewsList(List<News> newsList) {
        this.newsList = newsList;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
