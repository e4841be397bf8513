/*
 * WebView that can lock horizontal scrolling by acting as its own touch listener. While locked, it
 * pins every move, cancel and up event to the x position of the last press and consumes
 * multi-touch events. Enabling scrolling again removes the listener and restores the horizontal
 * scrollbar.
 */
package com.galdato.serenity4.view.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class WebView extends android.webkit.WebView implements View.OnTouchListener {
    private float touchDownX;

    public WebView(Context context) {
        super(context);
    }

    public WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void disableHorizontalScrolling() {
        setOnTouchListener(this);
        setHorizontalScrollBarEnabled(false);
    }

    public void enableHorizontalScrolling() {
        setOnTouchListener(null);
        setHorizontalScrollBarEnabled(true);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getPointerCount() > 1) {
            // Multi-touch event
            return true;
        }
        else {
            // Single-touch event
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN :
                    touchDownX = event.getX();
                    break;

                case MotionEvent.ACTION_MOVE :
                case MotionEvent.ACTION_CANCEL :
                case MotionEvent.ACTION_UP :
                    // With a press at x=120 and a drag to x=300, the event is rewritten to x=120,
                    // so the page sees no horizontal movement while vertical motion passes
                    // through.
                    event.setLocation(touchDownX, event.getY());
                    break;
            }
        }
        // The listener forwards the event to the WebView
        return false;
    }
}
