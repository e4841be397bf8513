/*
 * Shows one topic summary as a date headline above its text. When the summary is not in the topic
 * and has a title, the row shows that title and becomes a tappable ripple that opens the topic by
 * id and title. Otherwise the title is hidden and the row does not respond to taps.
 */
package de.jalnora.boersennews.discussion.topic.summary;

import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.galdato.serenity4.converter.TimeConverter;
import com.galdato.serenity4.converter.TimeParser;
import com.galdato.serenity4.view.list.RecyclerView;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.navigation.Navigator;

/**
 * ViewHolder for topic summaries.
 *
 */
public class TopicSummaryViewHolder extends RecyclerView.ViewHolder<TopicSummary> {
    public static final int VIEW_TYPE = 30033;

    TimeParser timeParser = TimeParser.get();

    TimeConverter timeConverter = TimeConverter.get();

    TextView topicTitleView;
    TextView summaryHeadlineView;
    TextView summaryView;

    /**
     * Creates a new holder.
     *
     * @param itemView item view
     * @param adapter adapter
     */
    public TopicSummaryViewHolder(View itemView, RecyclerView.Adapter adapter) {
        super(itemView, adapter);

        topicTitleView = (TextView) itemView.findViewById(R.id.topic_title);
        summaryHeadlineView = (TextView) itemView.findViewById(R.id.summary_headline);
        summaryView = (TextView) itemView.findViewById(R.id.summary);
    }

    protected void onItemClick(final TopicSummary summary) {
        // Navigates using only the topic id and title stored in the summary.
        Navigator.get().openTopic(getTabFragmentManager(), summary.getTopicId(), summary.getTopicTitle());
    }

    @Override
    public void bind(TopicSummary item) {
        // Both branches set clickability, background and listener explicitly, because a reused
        // holder may still carry the other branch's settings.
        if (!item.isInTopic() && item.hasTopicTitle()) {
            topicTitleView.setText(item.getTopicTitle());
            topicTitleView.setVisibility(View.VISIBLE);

            itemView.setClickable(true);
            itemView.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.ripple));
            itemView.setOnClickListener((View view) -> onItemClick(item));
        } else {
            topicTitleView.setVisibility(View.GONE);

            itemView.setClickable(false);
            itemView.setBackground(null);
            itemView.setOnClickListener(null);
        }

        // The raw time string is parsed by TimeParser, formatted as date and time by
        // TimeConverter, and placed into the headline template's %date% placeholder.
        String wannDate = timeConverter.dateAndTime(timeParser.dateTime(item.getTime()), false);
        String sumHead = getString(R.string.topic_summary_headline).replace("%date%", wannDate);
        summaryHeadlineView.setText(sumHead);
        // getText is used here, so backslashes in the stored text are not shown.
        summaryView.setText(item.getText());
    }
}
