/*
 * Tracks which page of a paged list is on screen and asks a Pageable for the next page as the
 * visible edge nears the end of the data. onScrolled converts visible positions to 1-based numbers
 * and runs page tracking before edge loading. Observer recomputes page size and loaded page count
 * whenever items are inserted or removed. loadAdditive blocks further requests until Observer sees
 * the item count change, so repeated scroll events near the edge request only one page. The
 * constructor registers only the data observer, so scrolling is processed only once this object is
 * also added as a scroll listener.
 */
package com.galdato.serenity4.view.list;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.galdato.serenity4.app.log.Log;
import com.galdato.serenity4.event.EventSystem;
import com.galdato.serenity4.view.list.position.PageScrolledEvent;

public class InfinityScroller extends RecyclerView.OnScrollListener {

    public static final int DEFAULT_MIN_ITEM_COUNT = 20;
    public static final int DEFAULT_OFFSET = 5;

    androidx.recyclerview.widget.RecyclerView recyclerView;
    Pageable pageable;

    boolean isReverse; // order is reversed?
    int minItemCount = DEFAULT_MIN_ITEM_COUNT;
    int offset; // distance in items from the edge at which the next page is loaded
    /**
     * -1 means no page has been computed yet; the first computed page still reaches
     * onScrolledToPage but posts no PageScrolledEvent.
     */
    int page = -1; //current page number
    int pageSize; // number of items per page
    int loadedPages;
    int previousTotalCount;
    /**
     * Set by loadAdditive and cleared only in Observer.update when the item count changes, so a
     * load that adds no items leaves further loading blocked.
     */
    boolean prohibitLoading;

    public InfinityScroller(
            androidx.recyclerview.widget.RecyclerView recyclerView,
            Pageable pageable
    ) {
        this(recyclerView, pageable, false);
    }

    public InfinityScroller(
            androidx.recyclerview.widget.RecyclerView recyclerView,
            Pageable pageable,
            boolean isReverse
    ) {
        this(recyclerView, pageable, isReverse, DEFAULT_OFFSET);
    }

    public InfinityScroller(
            androidx.recyclerview.widget.RecyclerView recyclerView,
            Pageable pageable,
            boolean isReverse,
            int offset
    ) {
        this.recyclerView = recyclerView;
        this.pageable = pageable;
        this.isReverse = isReverse;
        this.offset = offset;

        RecyclerView.AdapterDataObserver observer = new Observer();
        recyclerView.getAdapter().registerAdapterDataObserver(observer);
    }

    protected int getCurrentPage(
            int firstVisibleItemPosition,
            int lastVisibleItemPosition,
            int totalItemCount
    ) {
        int page = 0;
        // Lists shorter than minItemCount, or with no page size yet, always report the first page.
        if (totalItemCount >= minItemCount) {
            if (!isReverse) { // as usual
                if (pageSize > 0) {
                    // Example: pageSize 20 and last visible position 45 give ceil(2.25) - 1 = 2,
                    // so with first page number 1 the result is page 3.
                    page = ((int) Math.ceil(1.0 * lastVisibleItemPosition / pageSize)) - 1;
                }
            }
            else { // reversed
                if (pageSize > 0) {
                    // Reversed lists count from the end: 100 items with first visible position 15
                    // give floor(85 / 20) = 4 pages past the first.
                    page = ((int) Math.floor(1.0 * (totalItemCount - firstVisibleItemPosition) / pageSize));
                }
            }
        }

        page += pageable.getFirstPageNumber();

        return page;
    }

    public int getCurrentPageNumber() {
        // Clamps the initial -1, and any lower value, up to the first page number.
        return Math.max(page, pageable.getFirstPageNumber());
    }

    public int getFirstPageNumber() {
        return pageable.getFirstPageNumber();
    }

    public int getLastPageNumber() {
        return pageable.getFirstPageNumber() + loadedPages - 1;
    }

    public int getLoadedPages() {
        return loadedPages;
    }

    /** Minimum data amount required to start lazy loading */
    public int getMinItemCount() {
        return minItemCount;
    }

    public int getOffset() {
        return offset;
    }

    public int getPageSize() {
        return pageSize;
    }

    public boolean isReverse() {
        return isReverse;
    }

    protected void loadAdditive() {
        prohibitLoading = true;
        // Example: first page 1 and 3 loaded pages make the last page 3, so page 4 is requested.
        int page = getLastPageNumber() + 1;
        pageable.loadPage(page);
        Log.d("InfinityScroller", "loading page: " + page);
    }

    @Override public void onScrolled(@NonNull androidx.recyclerview.widget.RecyclerView recyclerView, int dx, int dy) {
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        // Adding 1 makes positions 1-based, so "no visible item" (-1) becomes 0.
        int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition() + 1;
        int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition() + 1;
        int totalItemCount = layoutManager.getItemCount();

        processPageThreshold(firstVisibleItemPosition, lastVisibleItemPosition, totalItemCount);
        processOffsetThreshold(firstVisibleItemPosition, lastVisibleItemPosition, totalItemCount);
    }

    protected void processOffsetThreshold(
            int firstVisibleItemPosition,
            int lastVisibleItemPosition,
            int totalItemCount
    ) {
        if (!isReverse && shouldLoadAtBottom(lastVisibleItemPosition, totalItemCount)) {
            loadAdditive();
        }
        else if (isReverse && shouldLoadAtTop(firstVisibleItemPosition, totalItemCount)) {
            loadAdditive();
        }
    }

    protected void processPageThreshold(int firstVisibleItemPosition, int lastVisibleItemPosition, int totalItemCount) {
        int newPage = getCurrentPage(firstVisibleItemPosition, lastVisibleItemPosition, totalItemCount);
        if (newPage != page) {
            pageable.onScrolledToPage(newPage);
            if (page != -1) {
                EventSystem.getMainBus().post(new PageScrolledEvent());
                Log.d("InfinityScroller", "onScrolledToPage: " + newPage);
            }
        }
        page = newPage;
    }

    public void setMinItemCount(int minItemCount) {
        this.minItemCount = minItemCount;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    protected boolean shouldLoadAtBottom(int lastVisibleItemPosition, int totalItemCount) {
        // Example: with offset 5 and 40 items, loading triggers once the 1-based last visible
        // position reaches 35.
        return !prohibitLoading
                && totalItemCount >= minItemCount
                && lastVisibleItemPosition + offset >= totalItemCount;
    }

    protected boolean shouldLoadAtTop(int firstVisibleItemPosition, int totalItemCount) {
        return !prohibitLoading
                && totalItemCount >= minItemCount
                && firstVisibleItemPosition - offset <= 0;
    }

    class Observer extends RecyclerView.AdapterDataObserver {

        @Override public void onItemRangeInserted(int positionStart, int itemCount) {
            update();
        }

        @Override public void onItemRangeRemoved(int positionStart, int itemCount) {
            update();
        }

        protected void update() {
            int totalCount = ((LinearLayoutManager) recyclerView.getLayoutManager()).getItemCount();
            pageSize = pageable.getPageSize();
            // Without a page size from the Pageable, the whole current item count is treated as
            // one page.
            pageSize = pageSize <= 0 ? pageable.getItemCount() : pageSize;
            // Example: 45 items with page size 20 give ceil(2.25) = 3 loaded pages; a page size
            // still 0 (no items) counts as one page.
            loadedPages = pageSize > 0 ?
                    ((int) Math.ceil(1.0 * pageable.getItemCount() / pageSize)) :
                    1;
            // The layout manager's count is compared, so loading is re-enabled only after the list
            // the user sees actually grew or shrank.
            if (totalCount != previousTotalCount) {
                prohibitLoading = false;
                previousTotalCount = totalCount;
            }
            Log.d("InfinityScroller",
                    "loadedPages: " + InfinityScroller.this.loadedPages +
                            " - firstPage: " + getFirstPageNumber() +
                            " - currentPage: " + getCurrentPageNumber() +
                            " - lastPage: " + getLastPageNumber()
            );
        }
    }
}
