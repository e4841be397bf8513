/*
 * Builds a tappable row from an inflated layout that shows a title, an optional number formatted
 * by NumberConverter, and a caret icon. The title, value and inner-ripple flag come either from
 * constructor arguments or from XML attributes. Each constructor then runs init, which inflates
 * the layout, fills the text views and installs the click listener, in that order. setTitle and
 * setValue update the fields and refresh the views, while UNSET_VALUE marks a button that has no
 * number.
 */
package com.galdato.serenity4.view.navigation;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galdato.serenity4.R;
import com.galdato.serenity4.converter.NumberConverter;

public class NavigationButton extends LinearLayout {

    /**
     * Marker for "no value": a stored -1 always renders as empty value text, so -1 itself can
     * never be displayed.
     */
    public static final int UNSET_VALUE = -1;
    ImageView caretView;
    View layoutView;
    OnClickListener onClickListener;
    TextView titleView;
    TextView valueView;
    int value = UNSET_VALUE;
    String title;
    /**
     * When false, initLayout clears the inner layout's background. It is read from XML in init
     * before initLayout runs, so the flag must be set at construction.
     */
    boolean innerRipple = true;

    public NavigationButton(Context context) {
        super(context);
        init(null);
    }

    public NavigationButton(Context context, int stringId, OnClickListener onClickListener) {
        this(context, context.getString(stringId), onClickListener);
    }

    public NavigationButton(Context context,
                            int stringId,
                            int value,
                            OnClickListener onClickListener) {
        this(context, context.getString(stringId), value, onClickListener);
    }

    public NavigationButton(Context context, String title, OnClickListener onClickListener) {
        this(context, title, UNSET_VALUE, onClickListener);
    }

    /**
     * The fields are assigned before init(null), and init only overwrites them when attributes are
     * given, so these values reach the first updateViews.
     */
    public NavigationButton(Context context, String title, int value, OnClickListener onClickListener) {
        super(context);
        this.title = title;
        this.value = value;
        this.onClickListener = onClickListener;
        init(null);
    }

    public NavigationButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public NavigationButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    public String getTitle() {
        return title;
    }

    public int getValue() {
        return value;
    }

    protected void init(AttributeSet attrs) {
        if (attrs != null) {
            // Missing attributes fall back as follows: the title to null, the value to UNSET_VALUE
            // and innerRipple to true.
            final TypedArray arr = getContext().getTheme().obtainStyledAttributes(
                attrs, R.styleable.NavigationButton, 0, 0);
            title = arr.getString(R.styleable.NavigationButton_navigationButton_title);
            value = arr.getInt(R.styleable.NavigationButton_navigationButton_value, UNSET_VALUE);
            innerRipple = arr.getBoolean(
                R.styleable.NavigationButton_navigationButton_innerRipple,
                true);
        }
        // initLayout must come first because updateViews writes into the views it looks up.
        initLayout();
        updateViews();
        updateOnClickListener();
    }

    protected void initLayout() {
        inflate(getContext(), R.layout.navigation_button, this);
        layoutView = findViewById(R.id.nav_button_layout);
        titleView = findViewById(R.id.title);
        valueView = findViewById(R.id.value);
        caretView = findViewById(R.id.caret);
        if (!innerRipple) {
            layoutView.setBackground(null);
        }
    }

    public void setTextColor(int color) {
        titleView.setTextColor(color);
        valueView.setTextColor(color);
        // The caret is an image, so it is tinted with a color filter instead of a text color.
        caretView.setColorFilter(color);
    }

    public void setTitle(String title) {
        this.title = title;
        updateViews();
    }

    public void setValue(int value) {
        this.value = value;
        updateViews();
    }

    protected void updateOnClickListener() {
        // A null listener leaves any existing click listener in place; buttons built from XML
        // always reach this with a null listener.
        if (onClickListener != null) {
            setOnClickListener(onClickListener);
        }
    }

    protected void updateViews() {
        // With a null title nothing is refreshed, not even the value, so setValue on an untitled
        // button has no visible effect until a title is set.
        if (title != null) {
            titleView.setText(title);
            if (value != UNSET_VALUE) {
                // Any value other than -1 is formatted, including 0. For -1 the text is cleared
                // instead, so an earlier number does not remain.
                valueView.setText(NumberConverter.get().format(value));
            } else {
                valueView.setText("");
            }
        }
    }
}
