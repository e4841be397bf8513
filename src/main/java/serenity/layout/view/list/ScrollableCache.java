/*
 * Watches a RecyclerView's scrolling and asks a Callbacks object to load a block of count
 * positions ahead of the visible range and to release a block that lies one window size behind it.
 * onScrolled finds the lower and upper edges of the visible range, then the need-to-load checks
 * compare them, shifted by offset, with the edges stored at the last load. Crossing a multiple of
 * count calls onDownScroll or onUpScroll, and the scroll events are then passed on to an optional
 * second listener.
 */
package serenity.layout.view.list;

import android.support.v7.widget.LinearLayoutManager;

public class ScrollableCache extends android.support.v7.widget.RecyclerView.OnScrollListener {

    public static final int DEFAULT_WINDOW_SIZE = 100;
    public static final int DEFAULT_OFFSET = 10;
    Callbacks callbacks;
    android.support.v7.widget.RecyclerView.OnScrollListener onScrollListener;
    /**
     * Both start at 0 and change only when a load fires. updatePositions stores the upper edge in
     * previousLowerListPosition and the lower edge in previousUpperListPosition, and the checks
     * read them in that order.
     */
    int previousLowerListPosition;
    int previousUpperListPosition;
    int windowSize;
    int offset;

    public ScrollableCache(Callbacks callbacks) {
        this(callbacks, DEFAULT_WINDOW_SIZE, DEFAULT_OFFSET);
    }

    public ScrollableCache(Callbacks callbacks, int windowSize, int offset) {
        this.callbacks = callbacks;
        this.windowSize = windowSize;
        this.offset = offset;
    }

    public int getWindowSize() {

        return windowSize;
    }

    public void setWindowSize(int windowSize) {

        this.windowSize = windowSize;
    }

    public void setOffset(int offset) {

        this.offset = offset;
    }

    public int getOffset() {

        return offset;
    }

    public void setOnScrollListener(android.support.v7.widget.RecyclerView.OnScrollListener onScrollListener) {

        this.onScrollListener = onScrollListener;
    }

    public android.support.v7.widget.RecyclerView.OnScrollListener getOnScrollListener() {

        return onScrollListener;
    }

    @Override
    public void onScrolled(android.support.v7.widget.RecyclerView recyclerView, int dx, int dy) {
        // Needs a LinearLayoutManager; any other layout manager makes this cast throw
        // ClassCastException.
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        final int lowerListPosition = layoutManager.findFirstVisibleItemPosition();
        // First visible position plus the number of attached children, e.g. 30 + 10 = 40.
        final int upperListPosition = layoutManager.getChildCount() + lowerListPosition;
        // A fling can pass the trigger position, so the windows start at the multiple of count that
        // was reached, as they would on an exact hit.
        if(needToLoadDownwards(upperListPosition)) {
            onDownScroll(floorDiv(upperListPosition + offset, calcCount()) * calcCount() - offset);
            updatePositions(upperListPosition, lowerListPosition);
        } else if(needToLoadUpwards(lowerListPosition)) {
            onUpScroll((floorDiv(lowerListPosition - offset - 1, calcCount()) + 1) * calcCount() + offset);
            updatePositions(upperListPosition, lowerListPosition);
        }
        if (onScrollListener != null) {
            onScrollListener.onScrolled(recyclerView, dx, dy);
        }
    }

    @Override
    public void onScrollStateChanged(android.support.v7.widget.RecyclerView recyclerView, int newState) {
        if (onScrollListener != null) {
            onScrollListener.onScrollStateChanged(recyclerView, newState);
        }
    }

    protected void updatePositions(int upperListPosition, int lowerListPosition) {

        previousLowerListPosition = upperListPosition;
        previousUpperListPosition = lowerListPosition;
    }

    protected void onDownScroll(int position) {

        // With window 100, offset 10 and count 50, position 90 gets 100 to 150 and puts 0 to 50.
        // At position 40 the put would start at -50, so only the get runs.
        callbacks.getItems(calcDownScrollGetStartPosition(position), calcDownScrollGetEndPosition(position), calcCount());
        int putItemsStartPosition = calcDownScrollPutStartPosition(position);
        int putItemsEndPosition = calcDownScrollPutEndPosition(position);
        if (putItemsStartPosition >= 0) {
            callbacks.putItems(putItemsStartPosition, putItemsEndPosition, calcCount());
        }
    }

    protected void onUpScroll(int position) {

        // Position 60 gets 0 to 50 and puts 100 to 150; a negative get start near the top skips
        // the get, but the put always runs.
        int getItemsStartPosition = calcUpScrollGetStartPosition(position);
        int getItemsEndPosition = calcUpScrollGetEndPosition(position);
        if (getItemsStartPosition >= 0) {
            callbacks.getItems(getItemsStartPosition, getItemsEndPosition, calcCount());
        }
        callbacks.putItems(calcUpScrollPutStartPosition(position), calcUpScrollPutEndPosition(position), calcCount());
    }

    protected int calcCount() {

        // The division is on ints before rounding, so windowSize 101 gives 50.
        return Math.round(windowSize / 2);
    }

    protected int calcDownScrollGetStartPosition(int position) {

        return position + offset;
    }

    protected int calcDownScrollGetEndPosition(int position) {

        return position + offset + calcCount();
    }

    protected int calcDownScrollPutStartPosition(int position) {

        return calcDownScrollGetStartPosition(position) - windowSize;
    }

    protected int calcDownScrollPutEndPosition(int position) {

        return calcDownScrollGetEndPosition(position) - windowSize;
    }

    protected int calcUpScrollGetStartPosition(int position) {

        return position - offset - calcCount();
    }

    protected int calcUpScrollGetEndPosition(int position) {

        return position - offset;
    }

    protected int calcUpScrollPutStartPosition(int position) {

        return calcUpScrollGetStartPosition(position) + windowSize;
    }

    protected int calcUpScrollPutEndPosition(int position) {

        return calcUpScrollGetEndPosition(position) + windowSize;
    }

    protected boolean needToLoadDownwards(int upperListPosition) {

        // Loads when upper + offset reaches or passes a multiple of count since the last load. For
        // example, 40 + 10 = 50 with count 50.
        return isScrollingDown(upperListPosition)
                && floorDiv(upperListPosition + offset, calcCount()) > floorDiv(previousLowerListPosition + offset, calcCount());
    }

    protected boolean needToLoadUpwards(int lowerListPosition) {

        // With a previous lower edge of 100 and a new one of 60, floorDiv(89, 50) is 1 and
        // floorDiv(49, 50) is 0, so a load fires.
        return isScrollingUp(lowerListPosition)
                && floorDiv(previousUpperListPosition - offset - 1, calcCount()) > floorDiv(lowerListPosition - offset - 1, calcCount());
    }

    /**
     * Rounds toward negative infinity: -11 / 50 is 0 in Java but -1 here, which matters near the
     * top, where lower - offset - 1 goes negative. A y of zero throws ArithmeticException.
     */
    private static int floorDiv(int x, int y) {
        int q = x / y;
        if (x % y != 0 && (x ^ y) < 0) {
            q--;
        }
        return q;
    }

    protected boolean isScrollingDown(int upperListPosition) {

        return upperListPosition > previousLowerListPosition;
    }

    protected boolean isScrollingUp(int lowerListPosition) {
        return lowerListPosition < previousUpperListPosition;
    }

    /**
     * True when listPosition is an exact multiple of count; a count of zero throws
     * ArithmeticException.
     */
    protected boolean isDividable(int listPosition, int count) {

        return listPosition % count == 0;
    }

    /**
     * In every call, end minus start equals count; get ranges lie ahead in the scroll direction
     * and put ranges lie one window size back from them.
     */
    public interface Callbacks {

        void getItems(int startPosition, int endPosition, int count);

        void putItems(int startPosition, int endPosition, int count);
    }
}
