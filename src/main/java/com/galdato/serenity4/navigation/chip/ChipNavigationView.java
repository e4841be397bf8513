/*
 * A horizontal, scrollable row of chips built from a ChipList, with an optional overlay that
 * mirrors the same chips and a menu icon that opens it. setChipList and setTypeface rebuild every
 * chip through addChips. After one layout pass, addChips decides whether the row overflows and
 * reselects the previously selected tag, falling back to the first chip. Selection is kept as both
 * a position and a tag, and selectChip pushes it to the chip views, the scroll position and the
 * overlay. The menu icon shows when forced, or when it is enabled and the chips overflow.
 */
package com.galdato.serenity4.navigation.chip;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;

import androidx.core.content.res.ResourcesCompat;

import com.google.android.material.chip.ChipGroup;
import com.galdato.serenity4.R;

import icepick.State;

public class ChipNavigationView extends FrameLayout {

    /**
     * Tag of the extra sort chip that is appended to the overlay when the view is sortable.
     */
    public static final String SORT_CHIP_TAG = "sort";

    HorizontalScrollView scrollView;

    ChipGroup chipGroup;
    ChipList chipList;

    int selectedPosition = 0;
    /**
     * Kept alongside selectedPosition so a rebuilt list can reselect the same item even if its
     * position changed.
     */
    Object selectedTag;
    /**
     * Persisted across state restore by the companion Icepick class.
     */
    @State
    boolean isSortable = false;

    View menuIcon;

    /**
     * These three flags are combined in updateMenuIconVisibility; needsScrolling is set only after
     * a layout pass.
     */
    boolean menuIconEnabled;
    boolean needsScrolling;
    boolean forceMenuIcon;
    ChipNavigationOverlay overlay;
    Typeface typeface;

    View.OnClickListener onSortClickListener;

    public ChipNavigationView(Context context) {
        super(context);
        init(null);
    }

    public ChipNavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public ChipNavigationView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs);
    }

    /**
     * Does nothing until a ChipList is set. The row and the overlay are both cleared first, so
     * repeated calls do not duplicate chips.
     */
    protected void addChips() {
        if (chipList != null) {
            chipGroup.removeAllViews();
            if (hasOverlay())
                overlay.removeAllChips();

            for (ChipItem chipItem : chipList) {
                View chipView = buildChipView(chipItem);
                // Long press opens the overlay; without one, showOverlay returns false and the
                // long click is not consumed.
                chipView.setOnLongClickListener(view -> showOverlay());
                chipGroup.addView(chipView);


                if (hasOverlay()) {
                    // A second view is built because a View can have only one parent.
                    ChipView largeChipView = buildChipView(chipItem);
                    overlay.addChipView(largeChipView);
                }
            }

            // The sort chip goes only into the overlay and is not in chipList, so chip positions
            // and selection indexes are unaffected.
            if (hasOverlay() && isSortable) {
                overlay.addChipView(new ChipView(getContext(), new ChipItem(SORT_CHIP_TAG, R.drawable.edit_black, this::onSortClick)));
            }

            // Measurement is deferred to layout, while selection applies at once to the freshly
            // added chips.
            measureChipGroup();
            selectInitialChip();
        }
    }

    /**
     * The click listener comes from the item itself, so what a tap does is decided by whoever
     * built the ChipItem.
     */
    protected ChipView buildChipView(ChipItem chipItem) {
        final ChipView chipView = new ChipView(getContext(), chipItem);
        if (typeface != null)
            chipView.setTypeface(typeface);
        chipView.setOnClickListener(chipItem.getOnClickListener());

        return chipView;
    }

    /**
     * The close icon mirrors menuIconEnabled at this moment; chips reach the overlay only on the
     * next addChips.
     */
    public void enableOverlay(ChipNavigationOverlay overlay) {
        this.overlay = overlay;
        overlay.setCloseIconEnabled(menuIconEnabled);
    }

    /**
     * Returns null for a position past the last child, because ViewGroup.getChildAt does. The cast
     * assumes every child is a ChipView.
     */
    public ChipView getChip(int position) {
        return (ChipView) chipGroup.getChildAt(position);
    }

    public ChipNavigationOverlay getChipNavigationOverlay() {
        return overlay;
    }

    public ChipView getSelectedChip() {
        return getChip(getSelectedPosition());
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public Object getSelectedTag() {
        return selectedTag;
    }

    public boolean hasOverlay() {
        return overlay != null;
    }

    /**
     * The menu icon starts hidden until updateMenuIconVisibility decides. The typeface from XML is
     * stored before any chips exist, so addChips applies it.
     */
    protected void init(AttributeSet attrs) {
        View.inflate(getContext(), R.layout.chip_navigation_view, this);

        scrollView = findViewById(R.id.horizontal_scroll_view);
        chipGroup = findViewById(R.id.chip_group);

        menuIcon = findViewById(R.id.menu_icon);
        menuIcon.setOnClickListener(v -> showOverlay());
        menuIcon.setOnLongClickListener(v -> showOverlay());
        menuIcon.setVisibility(GONE);

        setOnLongClickListener(v -> showOverlay());

        if (attrs != null) {
            TypedArray typedArray = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.ChipNavigationView, 0, 0);

            // A resource id of 0 means the attribute was not set, so the default typeface is kept.
            final int fontId = typedArray.getResourceId(R.styleable.ChipNavigationView_chipNavigationView_typeFace, 0);
            if (fontId != 0)
                typeface = ResourcesCompat.getFont(getContext(), fontId);

            setMenuIconEnabled(typedArray.getBoolean(R.styleable.ChipNavigationView_chipNavigationView_menuIconEnabled, false));
        }
    }

    public boolean isSortable() {
        return isSortable;
    }

    /**
     * Widths are only valid after layout, so a one-shot global layout listener compares them.
     * Example: a 900px chip group in a 720px scroll view sets needsScrolling to true.
     */
    protected void measureChipGroup() {
        chipGroup.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed first so the check runs once per addChips and listeners do not pile up.
                chipGroup.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                needsScrolling = chipGroup.getWidth() > scrollView.getWidth();

                updateMenuIconVisibility();
            }
        });
    }

    protected void onSortClick(View view) {
        if (onSortClickListener != null)
            onSortClickListener.onClick(view);
    }

    /**
     * Posted so the chip's x and width reflect the pending layout. It centres the chip. Example:
     * chip x=500, width 100 gives middle 550; a 720px view gives middle 360, so the target is 190.
     * Chips near the start give negative targets, which are clamped to 0.
     */
    public void scrollToChip(int position) {
        scrollView.post(() -> {
            View chipView = getChip(position);
            if (chipView != null) {
                final float viewMiddle = chipView.getX() + chipView.getWidth() / 2f;
                final float scrollViewMiddle = scrollView.getWidth() / 2f;

                final int targetX = (int) Math.max(0f, viewMiddle - scrollViewMiddle);
                scrollView.smoothScrollTo(targetX, 0);
            }
        });
    }

    /**
     * Matches on the first item whose tag equals the argument. Returns false when no item matches,
     * leaving the selection unchanged.
     */
    public boolean selectChip(Object tag) {
        for (int i = 0; i < chipList.size(); i++) {
            final ChipItem chipItem = chipList.get(i);
            if (chipItem.getTag().equals(tag)) {
                return selectChip(i);
            }
        }
        return false;
    }

    /**
     * Returns false for a position at or beyond the list size. Otherwise it updates the chip
     * state, the scroll position and the overlay, in that order.
     */
    public boolean selectChip(int position) {
        if (chipList.size() > position) {
            setChipSelected(position);
            scrollToChip(position);

            if (hasOverlay())
                overlay.selectChip(position);

            return true;
        }
        return false;
    }

    /**
     * After a rebuild, this reselects the old tag if it is still present, otherwise the first
     * chip. On an empty list, selectChip(0) returns false and nothing is selected.
     */
    protected void selectInitialChip() {
        if (selectedTag == null) {
            selectChip(0);
        } else if (!selectChip(selectedTag)) {
            selectChip(0);
        }
    }

    public void setChipList(ChipList list) {
        chipList = list;
        addChips();
    }

    /**
     * The old chip is cleared only when the position changes. getSelectedChip can be null if the
     * old position lies beyond the new row. The new chip is always marked and the tag refreshed.
     */
    protected void setChipSelected(int position) {
        if (position != selectedPosition) {
            final ChipView selKView = getSelectedChip();
            if (selKView != null)
                selKView.setSelected(false);

            selectedPosition = position;
        }
        getChip(position).setSelected(true);
        selectedTag = chipList.get(position).getTag();
    }

    public void setMenuIconEnabled(boolean menuIconEnabled) {
        setMenuIconEnabled(menuIconEnabled, false);
    }

    /**
     * Showing the icon also enables the overlay's close icon; this method never turns it back off.
     */
    protected void updateMenuIconVisibility() {
        final boolean showMenuIcon = (forceMenuIcon || (menuIconEnabled && needsScrolling));

        menuIcon.setVisibility(showMenuIcon ? VISIBLE : GONE);

        if (showMenuIcon && hasOverlay())
            overlay.setCloseIconEnabled(true);
    }

    /**
     * With forceMenuIcon true, the icon shows regardless of overflow or menuIconEnabled.
     */
    public void setMenuIconEnabled(boolean menuIconEnabled, boolean forceMenuIcon) {
        this.menuIconEnabled = menuIconEnabled;
        this.forceMenuIcon = forceMenuIcon;

        updateMenuIconVisibility();
    }

    /**
     * A null listener keeps the previous one. The sort chip itself appears only on the next
     * addChips.
     */
    public void setSortable(boolean isSortable, View.OnClickListener onClickListener) {
        this.isSortable = isSortable;
        if (onClickListener != null)
            onSortClickListener = onClickListener;
    }

    /**
     * Rebuilds all chips so that existing chip views pick up the new typeface.
     */
    public void setTypeface(Typeface typeface) {
        this.typeface = typeface;

        if (hasOverlay())
            overlay.setTypeface(typeface);

        addChips();
    }

    /**
     * The return value doubles as the long-click result, so it is consumed only when an overlay
     * exists.
     */
    public boolean showOverlay() {
        if (hasOverlay()) {
            overlay.show();
            return true;
        }
        return false;
    }
}
