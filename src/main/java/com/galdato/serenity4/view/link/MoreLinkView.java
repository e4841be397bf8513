/*
 * Compound view that inflates the more_link layout into itself and forwards clicks from its inner
 * layout view to the stored listener. Every constructor ends in init, which inflates the layout
 * and then attaches the listener. Later calls to setOnClickListener replace the listener on that
 * same inner view.
 */
package com.galdato.serenity4.view.link;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.galdato.serenity4.R;

public class MoreLinkView extends LinearLayout {
    View.OnClickListener onClickListener;

    /**
     * Stores the listener before calling init, so the inflated layout receives it.
     */
    public MoreLinkView(Context context, View.OnClickListener onClickListener) {
        super(context);

        this.onClickListener = onClickListener;

        init(null);
    }

    /**
     * No listener is stored, so init attaches null and the inner layout does not handle clicks
     * until setOnClickListener is called.
     */
    public MoreLinkView(Context context) {
        super(context);

        init(null);
    }

    public MoreLinkView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(attrs);
    }

    public MoreLinkView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        init(attrs);
    }

    protected void init(@Nullable AttributeSet attrs) {
        inflate(getContext(), R.layout.more_link, this);

        updateViews();
    }

    @Override
    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;

        updateOnClickListener();
    }

    protected void updateOnClickListener() {
        View view = findViewById(R.id.layout);
        view.setOnClickListener(onClickListener);
    }

    protected void updateViews() {
        updateOnClickListener();
    }
}
