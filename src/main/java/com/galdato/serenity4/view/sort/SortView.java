/*
 * Compound view that shows the icon and label of the selected sort option and, when tapped, opens
 * a single-choice dialog listing the options. When a list is passed to the constructor, its first
 * entry becomes the selection. Picking an option in the dialog updates the view only while
 * auto-update is enabled, and the choice is then always reported to the caller's listener. Taps
 * open the dialog only after setSortOptionList has run, because that call installs the click
 * handler.
 */
package com.galdato.serenity4.view.sort;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.galdato.serenity4.R;
import com.galdato.serenity4.app.dialog.choice.SingleChoiceDialog;

import java.util.List;

public class SortView extends FrameLayout {
    View layoutView;
    ImageView iconView;
    TextView labelView;
    SortOption selectedOption;
    List<SortOption> sortOptionList;
    boolean isAutoUpdateEnabled = true, showText = true;

    public interface Listener {
        void onSortOptionSelected(SortOption option);
    }

    public SortView(Context context, List<SortOption> options) {
        super(context);
        isAutoUpdateEnabled = true;
        showText = true;
        sortOptionList = options;
        // Inflation runs before updateViews because updateViews writes to the icon and label views
        // that inflation looks up.
        init();
    }

    public SortView(Context context) {
        super(context);
        init();
    }

    public SortView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SortView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public SortOption getSelectedOption() {
        return selectedOption;
    }

    protected void init() {
        initLayout();
        initOptions();
        updateViews();
    }

    protected void initLayout() {
        inflate(getContext(), R.layout.sort_view, this);
        layoutView = findViewById(R.id.layout);
        iconView = (ImageView) layoutView.findViewById(R.id.icon);
        labelView = (TextView) layoutView.findViewById(R.id.label);
    }

    protected void initOptions() {
        // Only the list-taking constructor sets the list before init. With the other constructors
        // no default is picked here, and the view shows no option until setSelectedOption is
        // called.
        if ((sortOptionList != null) && (sortOptionList.size() > 0)) {
            if (selectedOption == null) {
                selectedOption = sortOptionList.get(0);
            }
        }
    }

    protected void onOptionSelected(SortOption option, Listener listener) {
        if (isAutoUpdateEnabled) {
            setSelectedOption(option);
        }
        // The listener is called even when auto-update is off, so the caller can decide whether to
        // apply the choice. A null listener throws here.
        listener.onSortOptionSelected(option);
    }

    public void openChoiceDialog(FragmentManager fm, String title, Listener listener) {
        // The raw List cast lets the SortOption list pass where the dialog expects Choice items;
        // the picked item is cast back to SortOption in the callback.
        SingleChoiceDialog.create(title, (List) sortOptionList, selectedOption)
                .setListener(option -> onOptionSelected((SortOption) option, listener))
                .show(fm);
    }

    public void setAutoUpdateEnabled(boolean isEnabled) {
        isAutoUpdateEnabled = isEnabled;
    }

    public void setHasLabel(boolean hasLabel) {
        // This sets visibility directly, but the next updateViews, for example from
        // setSelectedOption, resets it from showText.
        labelView.setVisibility(hasLabel ? VISIBLE : GONE);
    }

    public void setSelectedOption(SortOption option) {
        selectedOption = option;
        updateViews();
    }

    public void setShowText(boolean show) {
        showText = show;
        updateViews();
    }

    public void setSortOptionList(FragmentManager fm, String title, List<SortOption> options, Listener listener) {
        // Replacing the list leaves selectedOption and the shown icon and label unchanged.
        sortOptionList = options;
        layoutView.setOnClickListener(v -> openChoiceDialog(fm, title, listener));
    }

    protected void updateViews() {
        if (selectedOption != null) {
            iconView.setImageResource(selectedOption.getIcon());
            labelView.setText(selectedOption.getLabel());
        }
        labelView.setVisibility(showText ? VISIBLE : GONE);
    }
}
