/*
 * Binds a FeatureBanner to a list row by setting its text, a ripple background and the banner's
 * click listener.
 */
package de.jalnora.boersennews.view.banner;

import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.galdato.serenity4.view.list.RecyclerView;

import de.jalnora.boersennews.R;

public class FeatureBannerViewHolder extends RecyclerView.ViewHolder<FeatureBanner> {

    public static final int VIEW_TYPE = 10951;

    TextView textView;

    public FeatureBannerViewHolder(View view, RecyclerView.Adapter adapter) {
        super(view, adapter);
        textView = view.findViewById(R.id.text);
    }

    @Override
    public void bind(FeatureBanner banner) {
        textView.setText(banner.getText());
        // There is no unlinked branch: every row gets the ripple and is marked clickable, even
        // when the listener is null.
        itemView.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.ripple));
        itemView.setOnClickListener(banner.getOnClickListener());
        itemView.setClickable(true);
    }
}
