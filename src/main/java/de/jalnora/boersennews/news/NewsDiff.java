/*
 * Tells the list diff when two news rows are the same item, by id, and when their shown content is
 * unchanged, by a hash of image URL, headline and time.
 */
package de.jalnora.boersennews.news;

import com.galdato.serenity4.view.list.RecyclerView;

import java.util.Objects;

public class NewsDiff extends RecyclerView.Diff<News> {

    protected int getHash(News news) {
        return Objects.hash (
            news.getImageUrl(),
            news.getHeadline(),
            news.getTime()
        );
    }

    @Override
    public boolean areContentsTheSame (News a, News b) {
        return getHash(a) == getHash(b);
    }

    @Override
    public boolean areItemsTheSame (News a, News b) {
        return a.getId() == b.getId();
    }

}
