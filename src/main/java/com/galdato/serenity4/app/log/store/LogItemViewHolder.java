/*
 * Displays one LogItem as a list row with its tag, a relative time and the message, coloring the
 * tag and message by log priority. Tapping the row hides the keyboard and hands a one-line text
 * version of the entry to ShareManager. bind runs each time the row is reused, and it resets the
 * texts, the color and the click listener for the item now shown.
 */
package com.galdato.serenity4.app.log.store;

import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.galdato.serenity4.R;
import com.galdato.serenity4.app.layout.Keyboard;
import com.galdato.serenity4.converter.TimeConverter;
import com.galdato.serenity4.converter.TimeParser;
import com.galdato.serenity4.media.share.ShareManager;
import com.galdato.serenity4.view.list.RecyclerView;

public class LogItemViewHolder extends RecyclerView.ViewHolder<LogItem> {

    /**
     * LogListAdapter returns this value from getItemViewType and matches on it in
     * onCreateViewHolder.
     */
    public static final int VIEW_TYPE = 1001;

    TimeParser timeParser = TimeParser.get();
    TimeConverter timeConverter = new TimeConverter();
    TextView tagView;
    TextView timeView;
    TextView messageView;

    public LogItemViewHolder(View itemView, RecyclerView.Adapter adapter) {
        super(itemView, adapter);

        // These ids must exist in the inflated log_item layout, or the fields stay null and bind
        // fails.
        tagView = itemView.findViewById(R.id.tag);
        timeView = itemView.findViewById(R.id.time);
        messageView = itemView.findViewById(R.id.message);
    }

    @Override
    public void bind(final LogItem logItem) {
        tagView.setText(logItem.getTag());

        // The stored time is parsed into a date-time and then formatted relative to now, for
        // example as today, yesterday or a weekday.
        timeView.setText(
                timeConverter.todayTimeYesterdayTimeWeekdayTimeDateTime(
                        getContext(),
                        timeParser.dateTime(logItem.getTime()),
                        true
                )
        );
        messageView.setText(logItem.getMessage());

        bindPriority(logItem);

        // Re-registered on each bind so that a recycled row shares the item it currently displays,
        // not an earlier one.
        itemView.setOnClickListener((view) -> {
            onItemClick(logItem);
        });
    }

    protected void bindPriority(final LogItem logItem) {
        // Priorities outside the five handled levels, such as Log.ASSERT (7), keep this verbose
        // color.
        int colorRes = R.color.log_verbose;
        switch (logItem.getPriority()) {
            case Log.VERBOSE:
                colorRes = R.color.log_verbose;
                break;
            case Log.DEBUG:
                colorRes = R.color.log_debug;
                break;
            case Log.INFO:
                colorRes = R.color.log_info;
                break;
            case Log.WARN:
                colorRes = R.color.log_warn;
                break;
            case Log.ERROR:
                colorRes = R.color.log_error;
                break;
            default:
                break;
        }

        int color = ContextCompat.getColor(getContext(), colorRes);

        tagView.setTextColor(color);
        messageView.setTextColor(color);
    }

    protected void onItemClick(final LogItem logItem) {
        Keyboard.hide(getFragment());

        // Uses the raw stored time value rather than the formatted display text, producing for
        // example "<time> | Net: timeout".
        String logText = logItem.getTime() + " | " + logItem.getTag() + ": " + logItem.getMessage();
        ShareManager.get().share(getContext(), logText);
    }
}
