/*
 * Triggers paged loading in a RecyclerView. On each scroll it asks Callbacks.loadMoreItems for
 * more items once the visible window comes within offset items of the end. isLoading blocks repeat
 * requests until the item count changes or the owner clears it. totalCount, when non-zero, stops
 * loading once reached. Every scroll event is passed on to an optional wrapped listener.
 */
package serenity.layout.view.list;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;

import serenity.R;

public class InfinityScroller extends RecyclerView.OnScrollListener {
    public static final int DEFAULT_OFFSET = 3;
    public static final String LOG_NAME = "InfinityScroller";

    /**
     * Item count when the last load began; resetLoading compares against it to detect new items.
     */
    int previousTotal = 0;
    /**
     * Zero means the total is unknown, and loading continues without a cap.
     */
    int totalCount = 0;
    boolean isLoading = false;
    boolean isEnabled = true;
    Callbacks callbacks;
    RecyclerView.OnScrollListener onScrollListener;
    int offset;

    public interface Callbacks {
        void loadMoreItems();
    }

    public InfinityScroller(Callbacks callbacks, int offset) {
        this.callbacks = callbacks;
        this.offset = offset;
    }

    public InfinityScroller(Callbacks callbacks) {
        this(callbacks, 3);
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public int getOffset() {
        return offset;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public boolean isEnabled() {
        return isEnabled;
    }

    public void setIsEnabled(boolean isEnabled) {
        this.isEnabled = isEnabled;
    }

    public void setIsLoading(boolean isLoading) {
        this.isLoading = isLoading;
    }

    public void setOnScrollListener(RecyclerView.OnScrollListener onScrollListener) {
        this.onScrollListener = onScrollListener;
    }

    public RecyclerView.OnScrollListener getOnScrollListener() {
        return onScrollListener;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // The cast requires a LinearLayoutManager, or a subclass of it, on the RecyclerView.
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
        int visibleItemCount = layoutManager.getChildCount();
        int totalItemCount = layoutManager.getItemCount();

        // Runs before the check so items that just arrived can re-enable loading in the same
        // scroll event.
        resetLoading(totalItemCount);

        if (isEnabled && !isLoading && (totalCount == 0 || totalItemCount < totalCount)) {
            // With 20 items, 5 visible and offset 3, first visible 12 gives 15 <= 15 and loads,
            // while first visible 11 gives 15 <= 14 and does not.
            if (totalItemCount - visibleItemCount <= firstVisibleItem + offset) {
                isLoading = true;
                previousTotal = totalItemCount;
                Log.d(recyclerView.getContext().getString(R.string.log_tag), LOG_NAME + ": Load more items");
                callbacks.loadMoreItems();
            }
        }

        if (onScrollListener != null) {
            // The wrapped listener sees every scroll event, whether or not a load was triggered.
            onScrollListener.onScrolled(recyclerView, dx, dy);
        }
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        if (onScrollListener != null) {
            onScrollListener.onScrollStateChanged(recyclerView, newState);
        }
    }

    protected void resetLoading(int totalItemCount) {
        // The loading flag clears here only when the item count changes, so a load that adds no
        // items blocks further loads until setIsLoading(false) is called (NetworkListFragment
        // does so on a full load).
        if (isLoading && (totalItemCount != previousTotal)) {
            isLoading = false;
        }
    }
}
