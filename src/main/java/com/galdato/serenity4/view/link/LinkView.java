/*
 * Compound row view that inflates link_view into itself and keeps the same fields as Link. Values
 * come from a constructor, from XML attributes read in init, or from update(Link). init then calls
 * updateViews to push all of them into the child views. Each setter stores its value and refreshes
 * only the child view it affects. Clicks and the delete background go to the inner layout view,
 * not to this view.
 */
package com.galdato.serenity4.view.link;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.galdato.serenity4.R;
import com.squareup.picasso.Picasso;

public class LinkView extends LinearLayout {
    int color;
    int iconId;
    String text;
    boolean textAllCaps;
    boolean hasCaret;
    boolean isDeleteLink;
    View.OnClickListener onClickListener;

    View layout;

    /**
     * Reaches the six-argument constructor with textAllCaps and hasCaret both false, unlike Link,
     * whose matching constructor turns caps on.
     */
    public LinkView(Context context, int iconId, String text, View.OnClickListener onClickListener) {
        this(context, iconId, text, false, onClickListener);
    }

    /**
     * The fields must be set before init, because init ends in updateViews, which reads them; with
     * null attributes they are not overwritten.
     */
    public LinkView(Context context, int iconId, String text, boolean textAllCaps, boolean hasCaret, View.OnClickListener onClickListener) {
        super(context);

        this.iconId = iconId;
        this.text = text;
        this.textAllCaps = textAllCaps;
        this.hasCaret = hasCaret;
        this.onClickListener = onClickListener;

        init(null);
    }

    public LinkView(Context context, int iconId, String text, boolean hasCaret, View.OnClickListener onClickListener) {
        this(context, iconId, text, false, hasCaret, onClickListener);
    }

    /**
     * Calls the five-argument form with hasCaret true, giving no icon, no caps and a visible
     * caret.
     */
    public LinkView(Context context, String text, View.OnClickListener onClickListener) {
        this(context, 0, text, true, onClickListener);
    }

    /**
     * Leaves every field at its default, so the view starts with no icon, null text and no caret.
     */
    public LinkView(Context context) {
        super(context);

        init(null);
    }

    public LinkView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(attrs);
    }

    public LinkView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        init(attrs);
    }

    public String getText() {
        return text;
    }

    public boolean hasCaret() {
        return hasCaret;
    }

    protected void init(@Nullable AttributeSet attrs) {
        // Inflates into this view, so the child ids looked up below and in the update methods
        // belong to the inflated link_view.
        inflate(getContext(), R.layout.link_view, this);

        layout = findViewById(R.id.layout);

        // With attributes present, every field is replaced, and any attribute left out becomes
        // false, 0 or null; a color of 0 is treated as no tint.
        if (attrs != null) {
            TypedArray typedArray = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.LinkView, 0, 0);

            textAllCaps = typedArray.getBoolean(R.styleable.LinkView_linkView_textAllCaps, false);
            hasCaret = typedArray.getBoolean(R.styleable.LinkView_linkView_hasCaret, false);
            iconId = typedArray.getResourceId(R.styleable.LinkView_linkView_icon, 0);
            text = typedArray.getString(R.styleable.LinkView_linkView_text);
            isDeleteLink = typedArray.getBoolean(R.styleable.LinkView_linkView_isDeleteLink, false);
            color = typedArray.getInteger(R.styleable.LinkView_linkView_color, 0);
        }

        updateViews();
    }

    public boolean isTextAllCaps() {
        return textAllCaps;
    }

    /**
     * Tints only the text and icon; the color field is left unchanged.
     */
    public void setColor(int color) {
        TextView textView = (TextView) findViewById(R.id.text);
        textView.setTextColor(color);

        ImageView imageView = (ImageView) findViewById(R.id.icon);
        imageView.setColorFilter(color);
    }

    public void setHasCaret(boolean hasCaret) {
        this.hasCaret = hasCaret;

        updateCaret();
    }

    public void setIcon(int iconId) {
        this.iconId = iconId;

        updateIcon();
    }

    @Override
    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;

        updateOnClickListener();
    }

    public void setText(int resourceId) {
        text = getContext().getString(resourceId);

        updateText();
    }

    public void setText(String text) {
        this.text = text;

        updateText();
    }

    public void setTextAllCaps(boolean textAllCaps) {
        this.textAllCaps = textAllCaps;

        updateText();
    }

    /**
     * Copies a Link into the view. Delete styling takes priority over a custom color, and a link
     * with neither keeps whatever tint and background the view already shows. The isDeleteLink and
     * color fields are not written here.
     */
    public void update(Link link) {
        setIcon(link.getIconId());
        setText(link.getText());

        if (link.isDeleteLink()) {
            setColor(ContextCompat.getColor(getContext(), R.color.delete_link));
            layout.setBackgroundResource(R.drawable.delete_link_ripple);
        } else if (link.hasColor()) {
            setColor(link.getColor());
        }

        setTextAllCaps(link.isTextAllCaps());
        setHasCaret(link.hasCaret());
        setOnClickListener(link.getOnClickListener());
    }

    protected void updateCaret() {
        findViewById(R.id.caret).setVisibility(hasCaret ? VISIBLE : GONE);
    }

    protected void updateIcon() {
        ImageView imageView = (ImageView) findViewById(R.id.icon);

        // If we have a valid icon id
        if (iconId > 0) {
            // Picasso loads the drawable resource into the image view, possibly after this method
            // returns.
            Picasso.get()
                .load(iconId)
                .into(imageView);

            imageView.setVisibility(View.VISIBLE);
        // Else, hide the icon view because we don't want it
        } else {
            imageView.setVisibility(View.GONE);
        }
    }

    protected void updateOnClickListener() {
        View view = findViewById(R.id.layout);
        view.setOnClickListener(onClickListener);
    }

    protected void updateText() {
        TextView textView = (TextView) findViewById(R.id.text);

        textView.setText(text);
        textView.setAllCaps(textAllCaps);
    }

    /**
     * Applies delete styling before the plain color, with the same priority as update(Link); it is
     * only called from init.
     */
    protected void updateViews() {
        updateIcon();
        updateText();

        if (isDeleteLink) {
            setColor(ContextCompat.getColor(getContext(), R.color.delete_link));
            layout.setBackgroundResource(R.drawable.delete_link_ripple);
        } else if (color != 0) {
            setColor(color);
        }

        updateCaret();
        updateOnClickListener();
    }
}
