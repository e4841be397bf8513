/*
 * Custom view that shows one watchlist label as outlined text, inflated from watchlist_label into
 * itself. update sets both the name and the outline. A label with a name shows it in normal style,
 * with a solid outline and text in the label's color at outline alpha. A label without a name
 * shows the add_labels placeholder in italics, with a dashed outline in the default label color.
 * Every constructor calls init, so nameView exists before update runs.
 */
package de.jalnora.boersennews.market.watchlist.label;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.galdato.serenity4.converter.ScreenConverter;

import de.jalnora.boersennews.R;

public class WatchlistLabelView extends FrameLayout {

    ViewGroup labelView;

    TextView nameView;

    public WatchlistLabelView(Context context) {
        super(context);
        init();
    }

    public WatchlistLabelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public WatchlistLabelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public WatchlistLabelView(Context context, WatchlistLabel label) {
        super(context);
        init();
        update(label);
    }

    protected boolean hasName(WatchlistLabel label) {
        return label.getName() != null;
    }

    protected ViewGroup inflateLayout() {
        // With this view as root, inflate attaches the layout and returns the root, so labelView
        // is this FrameLayout itself.
        return (ViewGroup) View.inflate(getContext(), R.layout.watchlist_label, this);
    }

    protected void init() {
        labelView = inflateLayout();
        nameView = labelView.findViewById(R.id.name);
    }

    public void update(WatchlistLabel label) {
        updateName(label);
        updateOutline(label);
    }

    protected void updateName(WatchlistLabel label) {
        if (hasName(label)) {
            nameView.setText(label.getName());
            // The style is set in both branches because update can be called again on the same
            // view with a different label.
            nameView.setTypeface(nameView.getTypeface(), Typeface.NORMAL);
        } else {
            nameView.setText(getResources().getString(R.string.add_labels));
            nameView.setTypeface(nameView.getTypeface(), Typeface.ITALIC);
        }
    }

    protected void updateOutline(WatchlistLabel label) {
        LabelColorConverter labelColorConverter = LabelColorConverter.with(getContext());

        // The cast requires the name view's background to be a GradientDrawable; mutate gives this
        // view its own drawable state, so changing the stroke does not alter other views that
        // share the background.
        GradientDrawable outlineModel = (GradientDrawable) nameView.getBackground().mutate();
        // A null fill color leaves only the stroke visible.
        outlineModel.setColor(null);

        updateOutlineCornerRadius(outlineModel);

        // One dp in pixels, for example 3 pixels at a density of 3.
        int outlineThickness = (int) ScreenConverter.get().dipToPixels(1);
        if (hasName(label)) {
            // The label's own color gets the outline alpha, and the same value colors both the
            // stroke and the text.
            int outlineColor = labelColorConverter.outline(label.getColor());
            outlineModel.setStroke(outlineThickness, outlineColor);
            nameView.setTextColor(outlineColor);
        } else {
            int outlineColor = labelColorConverter.outline(labelColorConverter.defaultColor());
            // Dash length and gap are both one tiny_space in pixels, which makes the placeholder's
            // outline dashed.
            float dashSize = getResources().getDimensionPixelSize(R.dimen.tiny_space);
            outlineModel.setStroke(outlineThickness, outlineColor, dashSize, dashSize);
            nameView.setTextColor(outlineColor);
        }
    }

    protected void updateOutlineCornerRadius(GradientDrawable outlineModel) {
        // The corner radius uses the same space dimension as the dialog's list margin, converted
        // to whole pixels.
        float cornerRadius = getResources().getDimensionPixelSize(R.dimen.space);
        outlineModel.setCornerRadius(cornerRadius);
    }

}
