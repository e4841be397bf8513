/*
 * A view that shows an optional icon and a text label, with background, border and text colors
 * taken from a ChipItem. setChipItem fills in the icon, text and click listener, then
 * updateColors(ChipItem) resolves the colors into the @State fields and updateColors() applies
 * them to the views. setSelected reapplies the colors so the border switches between the selected
 * color and the background color. Every constructor calls init first, so the child view references
 * exist before any setter runs.
 */
package com.galdato.serenity4.navigation.chip;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.galdato.serenity4.R;
import com.galdato.serenity4.app.layout.LinearLayout;
import com.galdato.serenity4.converter.ColorParser;
import com.squareup.picasso.Picasso;

import icepick.State;

public class ChipView extends LinearLayout {

    /**
     * Resolved colors are kept in fields, not only in the drawables, so updateColors() can reapply
     * them whenever the selection changes.
     */
    @State
    int backgroundColor;

    View backgroundView;

    View clickArea;

    ImageView iconView;

    @State
    int selectedBorderColor;

    @State
    int selectedTextColor;

    @State
    int textColor;

    TextView textView;

    public ChipView(Context context) {
        super(context);

        init();
    }

    public ChipView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);

        init();
    }

    public ChipView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);

        init();
    }

    public ChipView(Context context, ChipItem chipItem) {
        super(context);

        init();

        setChipItem(chipItem);
    }

    protected void init() {
        // With a non-null root the layout is attached to this view and the returned root is this
        // ChipView itself, so the lookups below find its own children.
        ViewGroup rootView = (ViewGroup) inflate(getContext(), R.layout.chip_view, this);

        clickArea = rootView.findViewById(R.id.click_area);

        backgroundView = rootView.findViewById(R.id.chip_background);

        iconView = rootView.findViewById(R.id.icon);

        textView = rootView.findViewById(R.id.text);
    }

    /**
     * Only shape, gradient and plain color drawables are recolored; any other background type is
     * left unchanged.
     */
    protected void setChipBackgroundColor(int color) {
        Drawable background = backgroundView.getBackground();

        if (background instanceof ShapeDrawable) {
            ((ShapeDrawable) background).getPaint().setColor(color);
        } else if (background instanceof GradientDrawable) {
            ((GradientDrawable) background).setColor(color);
        } else if (background instanceof ColorDrawable) {
            ((ColorDrawable) background).setColor(color);
        }
    }

    /**
     * Only a GradientDrawable gets a stroke, 5 pixels wide; for any other background type this
     * call does nothing.
     */
    protected void setChipBorderColor(int color) {
        Drawable background = backgroundView.getBackground();

        if (background instanceof GradientDrawable) {
            ((GradientDrawable) background).setStroke(5, color);
        }
    }

    public void setChipItem(ChipItem item) {
        setIcon(item.getIcon());

        setText(item.getText());
        setOnClickListener(item.getOnClickListener());

        updateColors(item);
    }

    /**
     * A resource id of 0 means no icon, and the image view is set to GONE so it takes no space.
     * Otherwise Picasso loads the resource into the view asynchronously and the view is made
     * visible.
     */
    public void setIcon(int iconId) {
        if (iconId != 0) {
            Picasso.get().load(iconId).into(iconView);

            iconView.setVisibility(VISIBLE);
        } else {
            iconView.setVisibility(GONE);
        }
    }

    /**
     * Clicks are routed to the inner click area, so a listener set on the chip never lands on the
     * root view.
     */
    @Override
    public void setOnClickListener(OnClickListener onClickListener) {
        clickArea.setOnClickListener(onClickListener);
    }

    @Override
    public void setOnLongClickListener(OnLongClickListener onLongClickListener) {
        clickArea.setOnLongClickListener(onLongClickListener);
    }

    @Override
    public void setSelected(boolean selected) {
        // The selected flag is set first because updateColors() reads isSelected() to choose the
        // border color.
        super.setSelected(selected);

        updateColors();
    }

    public void setText(String text) {
        textView.setText(text);
    }

    protected void setTextColor(int color) {
        textView.setTextColor(color);
    }

    public void setTypeface(Typeface typeface) {
        textView.setTypeface(typeface);
    }

    protected void updateColors(ChipItem item) {
        // A null item color falls back to a color resource; a non-null string is parsed with 0
        // passed as ColorParser's fallback. The selected border and selected text colors always
        // come from resources and ignore the item.
        backgroundColor = item.getBackgroundColor() != null ? ColorParser.parseColor(item.getBackgroundColor(), 0) : ContextCompat.getColor(getContext(), R.color.chip_background);
        selectedBorderColor = ContextCompat.getColor(getContext(), R.color.chip_border_selected);
        textColor = item.getTextColor() != null ? ColorParser.parseColor(item.getTextColor(), 0) : ContextCompat.getColor(getContext(), R.color.text);
        selectedTextColor = ContextCompat.getColor(getContext(), R.color.chip_text_selected);

        updateColors();
    }

    protected void updateColors() {
        setChipBackgroundColor(backgroundColor);
        setTextColor(textColor);

        // Unselected chips draw the border in the background color so it blends in, and the stroke
        // width stays the same in both states.
        if (isSelected()) {
            setChipBorderColor(selectedBorderColor);
        } else {
            setChipBorderColor(backgroundColor);
        }
    }
}
