/*
 * Renders a Banner as one inflated layout inside a FrameLayout. Every constructor runs init, which
 * inflates the banner layout and keeps its item view and text view. setBanner then copies the
 * text, resolves the background tint and text color, and turns click handling on or off for the
 * item view. The same view can take a new Banner repeatedly, because each call sets or clears
 * every property it touches.
 */
package de.jalnora.boersennews.view.banner;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.galdato.serenity4.converter.ColorParser;

import de.jalnora.boersennews.R;

public class BannerView extends FrameLayout {

    ViewGroup itemView;
    TextView textView;

    public BannerView(Context context) {
        super(context);
        init();
    }

    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public BannerView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * Inflating with this view as parent attaches the layout, so the lookups search the inflated
     * tree; setBanner needs both fields set here.
     */
    protected void init() {
        View view = View.inflate(getContext(), R.layout.banner, this);
        itemView = view.findViewById(R.id.item_view);
        textView = itemView.findViewById(R.id.text);
    }

    public void setBanner(Banner banner) {
        textView.setText(banner.getText());

        int defaultBackgroundTintColor = ContextCompat.getColor(getContext(), R.color.primary);
        int defaultTextColor = ContextCompat.getColor(getContext(), android.R.color.white);

        // Precedence is resource id, then color string, then the primary color: a banner with both
        // an id and a string uses the id, and a string the parser cannot read falls back to the
        // primary color.
        int backgroundTintColor;
        if(banner.hasBackgroundColorId()) {
            backgroundTintColor = ContextCompat.getColor(getContext(), banner.getBackgroundColorId());
        } else if(banner.hasBackgroundColor()) {
            backgroundTintColor = ColorParser.parseColor(banner.getBackgroundColor(), defaultBackgroundTintColor);
        } else {
            backgroundTintColor = defaultBackgroundTintColor;
        }
        textView.setBackgroundTintList(ColorStateList.valueOf(backgroundTintColor));

        // Same fallback for text: white when no string is set or when it cannot be parsed.
        int textColor = banner.hasTextColor()
                ? ColorParser.parseColor(banner.getTextColor(), defaultTextColor) : defaultTextColor;
        textView.setTextColor(textColor);

        // The else branch clears the ripple, listener and clickability, so an unlinked banner does
        // not keep what an earlier linked one set.
        if(banner.isLinked()) {
            itemView.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.ripple));
            itemView.setOnClickListener(banner.getOnClickListener());
            itemView.setClickable(true);
        } else {
            itemView.setBackground(null);
            itemView.setOnClickListener(null);
            itemView.setClickable(false);
        }
    }
}
