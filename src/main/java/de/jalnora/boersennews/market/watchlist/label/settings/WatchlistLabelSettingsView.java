/*
 * Shows the active label filter as an icon and text, and opens the settings dialog when tapped.
 * setSelected supplies the current label or choice, the outer Listener and the FragmentManager. A
 * tap fetches the label list and shows WatchlistLabelSettingsDialog with this view as its
 * listener. A pick from the dialog clears the other kind of selection and redraws only while
 * auto-update is enabled; it is always passed on to the outer listener, if set. When both a choice
 * and a label are set, updateViews shows the choice.
 */
package de.jalnora.boersennews.market.watchlist.label.settings;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.galdato.serenity4.app.dialog.choice.Choice;
import com.galdato.serenity4.app.dialog.choice.SingleChoiceListener;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.market.watchlist.label.LabelColorConverter;
import de.jalnora.boersennews.market.watchlist.label.WatchlistLabel;
import de.jalnora.boersennews.market.watchlist.label.WatchlistLabelManager;
import de.jalnora.boersennews.market.watchlist.label.edit.WatchlistLabelSelectListener;

public class WatchlistLabelSettingsView extends FrameLayout implements
        WatchlistLabelSettingsDialog.Listener {

    View layout;
    TextView labelView;
    ImageView iconView;
    /**
     * When false, picks only reach the listener, and the shown selection stays until setSelected
     * sets a new one.
     */
    boolean isAutoUpdateEnabled = true;
    WatchlistLabel filteredLabel;
    Choice selectedChoice;
    Listener listener;

    public WatchlistLabelSettingsView(@NonNull Context context) {
        super(context);
        init();
    }

    public WatchlistLabelSettingsView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public WatchlistLabelSettingsView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * The fields are set before init so the first updateViews already draws them.
     */
    public WatchlistLabelSettingsView(@NonNull Context context, WatchlistLabel filteredLabel, Choice selectedChoice) {
        super(context);
        this.filteredLabel = filteredLabel;
        this.selectedChoice = selectedChoice;
        init();
    }

    public WatchlistLabel getFilteredLabel() {
        return filteredLabel;
    }

    public Choice getSelectedChoice() {
        return selectedChoice;
    }

    /**
     * Inflation must come first, because updateViews uses iconView and labelView.
     */
    protected void init() {
        initLayout();
        updateViews();
    }

    protected void initLayout() {
        inflate(getContext(), R.layout.watchlist_label_settings_view, this);
        layout = findViewById(R.id.layout);
        iconView = (ImageView) findViewById(R.id.icon);
        labelView = (TextView) findViewById(R.id.label);
    }

    @Override
    public void onEditLabelsClick() {
        if (listener != null) {
            listener.onEditLabelsClick();
        }
    }

    @Override
    public void onSelected(Choice selectedChoice) {
        if (isAutoUpdateEnabled) {
            // A choice replaces any label filter, so the two never both drive the display after a
            // pick.
            filteredLabel = null;
            this.selectedChoice = selectedChoice;
            updateViews();
        }
        if (listener != null) {
            listener.onSelected(selectedChoice);
        }
    }

    @Override
    public void onWatchlistLabelSelected(WatchlistLabel label) {
        if (isAutoUpdateEnabled) {
            // A label replaces any choice. A null label leaves both fields null, and updateViews
            // then keeps the previous icon and text.
            selectedChoice = null;
            filteredLabel = label;
            updateViews();
        }
        if (listener != null) {
            listener.onWatchlistLabelSelected(label);
        }
    }

    public void openLabelSettings(FragmentManager manager) {
        // The dialog is created only when fetchLabelList calls back, using the filter and choice
        // held at that moment.
        WatchlistLabelManager.get()
                .fetchLabelList(labels -> {
                    WatchlistLabelSettingsDialog.create(labels, filteredLabel, selectedChoice)
                            .setListener(this)
                            .show(manager);
                });
    }

    public void setAutoUpdateEnabled(boolean autoUpdateEnabled) {
        isAutoUpdateEnabled = autoUpdateEnabled;
    }

    public void setHasLabel(boolean visible) {
        // GONE rather than INVISIBLE, so only the icon takes up space.
        labelView.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setSelected(FragmentManager manager, WatchlistLabel filteredLabel, Choice selectedChoice, Listener listener) {
        this.selectedChoice = selectedChoice;
        this.filteredLabel = filteredLabel;
        this.listener = listener;
        updateViews();
        // Taps do nothing until setSelected runs, because opening the dialog needs the manager
        // captured here.
        layout.setOnClickListener(v -> openLabelSettings(manager));
        // A dialog still open from before a rotation is retained: the new screen's view takes over
        // as its listener, so picks update this view and the old screen is let go.
        Fragment dialog = manager.findFragmentByTag("WatchlistLabelSettingsDialog");
        if (dialog instanceof WatchlistLabelSettingsDialog) {
            ((WatchlistLabelSettingsDialog) dialog).setListener(this);
        }
    }

    /**
     * A choice is tinted with the shared icon colour, and a label with its own colour via
     * LabelColorConverter. If both are null, nothing is redrawn.
     */
    protected void updateViews() {
        if (selectedChoice != null) {
            int color = ContextCompat.getColor(getContext(), R.color.icon);

            iconView.setImageResource(selectedChoice.getIcon());
            iconView.setImageTintList(ColorStateList.valueOf(color));

            labelView.setText(selectedChoice.getLabel());
            labelView.setTextColor(color);
        } else if (filteredLabel != null) {
            int color = LabelColorConverter.with(getContext()).intColor(filteredLabel.getColor());

            iconView.setImageResource(R.drawable.label_black);
            iconView.setImageTintList(ColorStateList.valueOf(color));

            labelView.setText(filteredLabel.getName());
            labelView.setTextColor(color);
        }

    }

    /**
     * Mirrors the dialog's listener, so this view can pass every callback straight on.
     */
    public interface Listener extends WatchlistLabelSelectListener, SingleChoiceListener {

        void onEditLabelsClick();
    }
}
