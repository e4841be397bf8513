/*
 * Binds a topic as an instrument row: title, logo and description all come from the topic's
 * instrument. Tapping the logo opens the instrument's market detail, and tapping the row opens the
 * list of topics for that instrument.
 */
package de.jalnora.boersennews.discussion.topic.market;

import android.view.View;
import android.widget.TextView;

import com.galdato.serenity4.view.list.RecyclerView;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.discussion.topic.Topic;
import de.jalnora.boersennews.market.instrument.Instrument;
import de.jalnora.boersennews.navigation.Navigator;
import de.jalnora.boersennews.user.UserPhotoView;

/**
 * ViewHolder for market topics.
 *
 */
public class MarketTopicViewHolder extends RecyclerView.ViewHolder<Topic> {
    /**
     * View-type key; TopicViewHolder uses 3001.
     */
    public static final int VIEW_TYPE = 3003;
    TextView descriptionView;
    UserPhotoView photoView;
    TextView titleView;

    /**
     * Creates a new holder.
     *
     * @param itemView item view
     * @param adapter adapter
     */
    public MarketTopicViewHolder(View itemView, RecyclerView.Adapter adapter) {
        super(itemView, adapter);

        descriptionView = itemView.findViewById(R.id.description);
        photoView = itemView.findViewById(R.id.photo);
        titleView = itemView.findViewById(R.id.title);
    }

    @Override
    public void bind(Topic item) {
        // Read once and captured by both click listeners below.
        Instrument instrument = item.getInstrument();

        titleView.setText(instrument.getShortestName());
        photoView.showLogo((View view) -> Navigator.get().openMarketDetail(getTabFragmentManager(), instrument, true));
        // Unlike TopicViewHolder, the description comes from the instrument itself, not from a
        // per-type discussion label.
        descriptionView.setText(instrument.getDescription(getContext()));

        itemView.setOnClickListener((View v) -> Navigator.get().openInstrumentTopicList(
                getContext(),
                getTabFragmentManager(),
                instrument,
                true));
    }
}
