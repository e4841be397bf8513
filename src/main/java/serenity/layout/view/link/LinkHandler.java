/*
 * Handles taps on links in a TextView. A touch release is mapped to a character offset, and the
 * first URLSpan found there is routed to a registered OnLinkClickListener or, without one, to the
 * browser via Navigator with the set referer. One static instance serves every caller, so its
 * listener, referer and context are shared. beautifyLinks separately removes the underline from
 * existing link spans.
 */
package serenity.layout.view.link;

import android.content.Context;
import android.text.Layout;
import android.text.Spannable;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;
import android.text.style.URLSpan;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.TextView;

import serenity.R;
import serenity.navigation.Navigator;

public class LinkHandler extends LinkMovementMethod {
    public static final String LOG_NAME = "LinkHandler";

    /**
     * Shared by every TextView using getInstance, so a listener or referer set by one screen
     * applies to all until replaced or unbind is called.
     */
    private static LinkHandler linkMovementMethod = new LinkHandler();
    Context context;
    OnLinkClickListener listener;
    String referer;

    // Returns the shared instance, updating its context on every call
    public static MovementMethod getInstance(Context context) {
        linkMovementMethod.context = context.getApplicationContext();
        return linkMovementMethod;
    }

    public void setOnLinkClickListener(OnLinkClickListener listener) {
        this.listener = listener;
    }

    public void unbind() {
        listener = null;
    }

    public void setReferer(String referer) {
        this.referer = referer;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_UP) {
            int x = (int) event.getX();
            int y = (int) event.getY();

            // Converts view coordinates to layout coordinates: a tap at x 120 with 16 left padding
            // and scrollX 0 becomes x 104.
            x -= widget.getTotalPaddingLeft();
            y -= widget.getTotalPaddingTop();

            x += widget.getScrollX();
            y += widget.getScrollY();

            Layout layout = widget.getLayout();
            int line = layout.getLineForVertical(y);
            int off = layout.getOffsetForHorizontal(line, x);

            URLSpan[] links = buffer.getSpans(off, off, URLSpan.class);
            if (links.length != 0) {
                // When spans overlap at the offset only the first returned one is handled.
                handleLink(links[0].getURL());
                return true;
            }
        }
        // Every event is reported as consumed, and the superclass handling is never called.
        return true;
    }

    public void handleLink(String url) {
        // Needs context set through getInstance first, since getString is called on it.
        Log.d(context.getString(R.string.log_tag), LOG_NAME + ": Link clicked " + url);
        if (listener != null) {
            listener.onLinkClick(url);
        }
        else {
            openLinkInBrowser(url);
        }
    }

    public void openLinkInBrowser(String url) {
        try {
            Navigator navigator = new Navigator();
            // Navigation failures are only printed, so a bad URL fails silently.
            navigator.openBrowser(context, url, referer);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Mutates the given Spannable in place and returns the same object.
     */
    public static Spannable beautifyLinks(Spannable text) {
        URLSpan[] spans = text.getSpans(0, text.length(), URLSpan.class);
        for (URLSpan span : spans) {
            // Each added span covers exactly one link's range and turns the underline off when the
            // text is drawn.
            text.setSpan(new UnderlineSpan() {
                @Override
                public void updateDrawState(TextPaint tp) {
                    tp.setUnderlineText(false);
                }
            }, text.getSpanStart(span), text.getSpanEnd(span), 0);
        }
        return text;
    }
}
