/*
 * Overlay that shows a group of ChipView children and tracks one selected position. It starts
 * hidden and show makes it visible; tapping the close icon, the popup or the alpha view hides it
 * again. selectChip clears the old chip's selection, marks the new one and, with autoHide on,
 * hides the overlay.
 */
package com.galdato.serenity4.navigation.chip;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.material.chip.ChipGroup;
import com.galdato.serenity4.R;

public class ChipNavigationOverlay extends FrameLayout {

    /**
     * Defaults to true, so selecting a chip also closes the overlay.
     */
    boolean autoHide = true;
    View alphaView;
    View closeIcon;
    ChipGroup chipGroup;
    View popup;
    Typeface typeface;
    /**
     * Index into chipGroup's children; it is 0 before any selection.
     */
    int selected;


    public ChipNavigationOverlay(Context context) {
        super(context);
        init();
    }

    public ChipNavigationOverlay(Context context, AttributeSet attr) {
        super(context, attr);
        init();
    }

    public ChipNavigationOverlay(Context context, AttributeSet attr, int defStyle) {
        super(context, attr, defStyle);
        init();
    }

    @SuppressWarnings("unused")
    public void addChipView(ChipView chipView) {
        // The typeface reaches only chips added after setTypeface; chips already in the group keep
        // theirs.
        if (typeface != null) {
            chipView.setTypeface(typeface);
        }
        chipGroup.addView(chipView);
    }

    public ChipView getChip(int position) {
        // getChildAt returns null for an index outside the children, so getChip and
        // getSelectedChip can return null; the cast expects every child to be a ChipView.
        return (ChipView) chipGroup.getChildAt(position);
    }

    public int getPosition() {
        return selected;
    }

    public ChipView getSelectedChip() {
        return getChip(selected);
    }

    public void hide() {
        setVisibility(View.GONE);
    }

    /**
     * Shared by all three constructors; the inflated layout must contain chip_group, close_icon,
     * popup and alpha_view, because each is used without a null check.
     */
    protected void init() {
        View.inflate(getContext(), R.layout.chip_navigation_overlay, this);
        chipGroup = findViewById(R.id.chip_group);
        closeIcon = findViewById(R.id.close_icon);
        closeIcon.setOnClickListener(view -> {
            hide();
        });
        closeIcon.setVisibility(View.GONE);
        popup = findViewById(R.id.popup);
        popup.setOnClickListener(view -> {
            hide();
        });
        alphaView = findViewById(R.id.alpha_view);
        alphaView.setOnClickListener(view -> {
            hide();
        });
        setVisibility(GONE);
    }

    @SuppressWarnings("unused")
    public boolean isVisible() {
        return (getVisibility() == VISIBLE);
    }

    @SuppressWarnings("unused")
    public void removeAllChips() {
        chipGroup.removeAllViews();
    }

    public void selectChip(int position) {
        setChipSelected(position);
        if (autoHide) {
            hide();
        }
    }

    protected void setChipSelected(int position) {
        if (getSelectedChip() != null) {
            getSelectedChip().setSelected(false);
        }
        // position must be a valid child index; otherwise getChip returns null and this call
        // throws.
        getChip(position).setSelected(true);
        selected = position;
    }

    public void setCloseIconEnabled(boolean enabled) {
        closeIcon.setVisibility(enabled ? VISIBLE : GONE);
    }

    @SuppressWarnings("unused")
    public void setTypeface(Typeface typeface) {
        this.typeface = typeface;
    }

    public void show() {
        setVisibility(View.VISIBLE);
    }
}
