/*
 * Turns taps on URL spans inside a TextView into calls to an OnLinkClickListener instead of
 * handing them to the span. Once set as the view's movement method, onTouchEvent maps each
 * finger-up point to a character offset, finds a URLSpan there and passes its URL through
 * handleLink. beautifyLinks is a separate static helper that suppresses the underline on every URL
 * span in a buffer.
 */
package com.galdato.serenity4.view.link;

import android.text.Layout;
import android.text.Spannable;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.text.style.UnderlineSpan;
import android.view.MotionEvent;
import android.widget.TextView;

import com.galdato.serenity4.app.log.Log;

public class LinkHandler extends LinkMovementMethod {
    OnLinkClickListener listener;

    public LinkHandler(OnLinkClickListener onLinkClickListener) {
        listener = onLinkClickListener;
    }

    /**
     * Adds a span over each URL range whose draw state switches underlining off, and returns the
     * same buffer it was given, now changed.
     */
    public static Spannable beautifyLinks(Spannable buffer) {
        URLSpan[] spans = buffer.getSpans(0, buffer.length(), URLSpan.class);

        for (URLSpan span : spans) {
            int start = buffer.getSpanStart(span);
            int end = buffer.getSpanEnd(span);

            buffer.setSpan(new UnderlineSpan() {
                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setUnderlineText(false);
                }
            }, start, end, 0);
        }

        return buffer;
    }

    public static LinkHandler with(OnLinkClickListener onLinkClickListener) {
        return new LinkHandler(onLinkClickListener);
    }

    /**
     * Logs every click, and forwards it only while a listener is set, so after unbind clicks are
     * logged but go nowhere.
     */
    public void handleLink(String link) {
        Log.d("LinkHandler", "Link clicked: "+ link);

        if (listener != null)
            listener.onLinkClick(link);
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        int action = event.getAction();

        // Only the finger-up event picks a link; every other action falls through and is still
        // consumed by the return below.
        if (action == MotionEvent.ACTION_UP) {
            int x = (int)event.getX();
            int y = (int)event.getY();

            // Moves the touch point from view coordinates into layout coordinates: with x = 50,
            // left padding 16 and scrollX 0, the layout x is 34.
            x -= widget.getTotalPaddingLeft();
            y -= widget.getTotalPaddingTop();

            x += widget.getScrollX();
            y += widget.getScrollY();

            Layout layout = widget.getLayout();
            int line = layout.getLineForVertical(y);
            int off = layout.getOffsetForHorizontal(line, x);

            URLSpan[] link = buffer.getSpans(off, off, URLSpan.class);

            // When spans overlap at this offset, only the first one returned is handled.
            if (link.length != 0) {
                handleLink(link[0].getURL());
            }
        }

        // Returns true for every event without calling super, so the span's own onClick is never
        // run from here.
        return true;
    }

    public void setOnLinkClickListener(OnLinkClickListener onLinkClickListener) {
        listener = onLinkClickListener;
    }

    public void unbind() {
        listener = null;
    }
}
