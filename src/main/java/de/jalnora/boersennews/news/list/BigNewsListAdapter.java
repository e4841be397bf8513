/*
 * List adapter that renders each News with the news_big layout and uses NewsDiff to compare items
 * when a new list is submitted.
 */
package de.jalnora.boersennews.news.list;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.galdato.serenity4.view.list.RecyclerView;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.news.News;
import de.jalnora.boersennews.news.NewsDiff;

public class BigNewsListAdapter extends RecyclerView.Adapter<News> {

    public BigNewsListAdapter(Fragment owner) {
        super(owner, new NewsDiff());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without attaching, since the RecyclerView adds the item view itself; the holder
        // also receives this adapter.
        return new NewsViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.news_big, parent, false), this);
    }

}
