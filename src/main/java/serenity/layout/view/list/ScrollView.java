/*
 * Extends the platform ScrollView only to report changes of the scroll offset. After the
 * superclass handles onScrollChanged, the new and old x and y go to one optional Listener.
 */
package serenity.layout.view.list;

import android.content.Context;
import android.util.AttributeSet;

public class ScrollView extends android.widget.ScrollView {

    Listener scrollViewListener = null;

    public ScrollView(Context context) {
        super(context);
    }

    public ScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setScrollViewListener(Listener scrollViewListener) {

        this.scrollViewListener = scrollViewListener;
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldX, int oldY) {
        super.onScrollChanged(x, y, oldX, oldY);
        // The listener is null until setScrollViewListener is called, and setting it back to null
        // stops the callbacks.
        if (scrollViewListener != null) {
            scrollViewListener.onScrollChanged(this, x, y, oldX, oldY);
        }
    }

    public interface Listener {

        void onScrollChanged(ScrollView scrollView, int x, int y, int oldX, int oldY);
    }
}
