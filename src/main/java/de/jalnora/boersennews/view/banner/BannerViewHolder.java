/*
 * Binds a Banner to a row of the project's RecyclerView wrapper with the same rules as
 * BannerView.setBanner: the text, a tint taken from the resource id, the color string or the
 * primary color, a text color parsed with white as fallback, and a ripple plus listener only when
 * the banner is linked.
 */
package de.jalnora.boersennews.view.banner;

import android.content.res.ColorStateList;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.galdato.serenity4.converter.ColorParser;
import com.galdato.serenity4.view.list.RecyclerView;

import de.jalnora.boersennews.R;

public class BannerViewHolder extends RecyclerView.ViewHolder<Banner> {

    /**
     * View type constant that tells banner rows apart from other row types, such as the feature
     * banner rows using 10951.
     */
    public static final int VIEW_TYPE = 1095;

    TextView textView;

    public BannerViewHolder(View view, RecyclerView.Adapter adapter) {
        super(view, adapter);
        textView = view.findViewById(R.id.text);
    }

    @Override
    public void bind(Banner banner) {
        textView.setText(banner.getText());

        int defaultBackgroundTintColor = ContextCompat.getColor(getContext(), R.color.primary);
        int defaultTextColor = ContextCompat.getColor(getContext(), android.R.color.white);

        int backgroundTintColor;
        if(banner.hasBackgroundColorId()) {
            backgroundTintColor = ContextCompat.getColor(getContext(), banner.getBackgroundColorId());
        } else if(banner.hasBackgroundColor()) {
            backgroundTintColor = ColorParser.parseColor(banner.getBackgroundColor(), defaultBackgroundTintColor);
        } else {
            backgroundTintColor = defaultBackgroundTintColor;
        }
        textView.setBackgroundTintList(ColorStateList.valueOf(backgroundTintColor));

        int textColor = banner.hasTextColor()
                ? ColorParser.parseColor(banner.getTextColor(), defaultTextColor) : defaultTextColor;
        textView.setTextColor(textColor);

        // Rows are reused, so the unlinked branch clears the ripple, listener and clickability
        // left by a previously bound linked banner.
        if(banner.isLinked()) {
            itemView.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.ripple));
            itemView.setOnClickListener(banner.getOnClickListener());
            itemView.setClickable(true);
        } else {
            itemView.setOnClickListener(null);
            itemView.setBackground(null);
            itemView.setClickable(false);
        }
    }
}
