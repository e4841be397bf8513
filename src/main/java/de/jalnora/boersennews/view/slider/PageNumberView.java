/*
 * Shows "page / total" in one TextView. Every setter stores its raw values and reformats the text,
 * with both numbers clamped at display time rather than on entry.
 */
package de.jalnora.boersennews.view.slider;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.jalnora.boersennews.R;

public class PageNumberView extends LinearLayout {

    TextView textView;

    int page;
    int total;

    public PageNumberView(Context context) {
        super(context);
        init();
    }

    public PageNumberView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PageNumberView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public int getPage() {
        // Pages count from 1, so 0 or negative values display as 1.
        return Math.max(page, 1);
    }

    public int getTotal() {
        // Total never drops below the page or below 1: page 8 with total 5 shows "8 / 8", and 0
        // with 0 shows "1 / 1".
        return Math.max(Math.max(total, page), 1);
    }

    protected void init() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        ViewGroup view = (ViewGroup) inflater.inflate(R.layout.page_number_view, this, true);
        textView = view.findViewById(R.id.text);
    }

    public void setPage(int page) {
        this.page = page;
        updateViews();
    }

    public void setTotal(int total) {
        this.total = total;
        updateViews();
    }

    public void update(int page, int total) {
        this.page = page;
        this.total = total;
        updateViews();
    }

    protected void updateViews() {
        // Reads through the getters so the clamping applies to what is shown.
        int page = getPage();
        int total = getTotal();
        String text = page + " / " + total;
        textView.setText(text);
    }

}
