/*
 * Adapter for the log screen that maps each LogItem to a LogItemViewHolder and lets the base
 * adapter diff new lists with LogItemDiff. Item identity comes from the entry id, and content
 * equality comes from a hash of the displayed fields, so a changed entry is rebound in place
 * instead of being recreated.
 */
package com.galdato.serenity4.app.log.store;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.galdato.serenity4.R;
import com.galdato.serenity4.view.list.RecyclerView;

import java.util.Objects;

public class LogListAdapter extends RecyclerView.Adapter {

    public LogListAdapter(Fragment fragment) {
        super(fragment, new LogItemDiff());
    }

    @Override
    public int getItemViewType(int position) {
        // Any row that is not a LogItem gets type 0, for which onCreateViewHolder returns null.
        Object data = getItem(position);

        if (data instanceof LogItem) {
            return LogItemViewHolder.VIEW_TYPE;
        }

        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case LogItemViewHolder.VIEW_TYPE:
                // The parent is passed for layout params, but false keeps the inflater from
                // attaching the row, because the RecyclerView attaches it itself.
                return new LogItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.log_item, parent, false), this);
        }

        return null;
    }

    public static class LogItemDiff extends RecyclerView.Diff<LogItem> {

        /**
         * areContentsTheSame compares these hashes, so a row is rebound only when time, priority,
         * tag or message changes the combined hash.
         */
        protected int getHash(LogItem logItem) {
            return Objects.hash(
                    logItem.getTime(),
                    logItem.getPriority(),
                    logItem.getTag(),
                    logItem.getMessage()
            );
        }

        @Override
        public boolean areContentsTheSame(LogItem oldItem, LogItem newItem) {
            return getHash(oldItem) == getHash(newItem);
        }

        @Override
        public boolean areItemsTheSame(LogItem oldItem, LogItem newItem) {
            // Two entries count as the same item when their ids are equal, so a rebind does not
            // move or animate a row.
            return oldItem.getId().equals(newItem.getId());
        }
    }
}
