/*
 * Binds a Link into a recycled list row, setting every visual part on each bind so a reused row
 * carries nothing from its previous item. Icon visibility, text, caps, color, background, caret
 * and click listener are all written. The row's starting text colors are kept at construction so
 * plain links can be reset to them.
 */
package com.galdato.serenity4.view.link;

import android.content.res.ColorStateList;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.galdato.serenity4.R;
import com.galdato.serenity4.view.list.RecyclerView;
import com.squareup.picasso.Picasso;

public class LinkViewHolder extends RecyclerView.ViewHolder<Link> {
    public static final int VIEW_TYPE = 1096;

    ImageView iconView;
    TextView textView;
    View caretView;
    private final ColorStateList defaultTextColors;

    public LinkViewHolder(View itemView, RecyclerView.Adapter adapter) {
        super(itemView, adapter);

        iconView = (ImageView) itemView.findViewById(R.id.icon);
        textView = (TextView) itemView.findViewById(R.id.text);
        caretView = itemView.findViewById(R.id.caret);
        // Read before any bind changes the color, so it holds the layout's own colors for later
        // resets.
        defaultTextColors = textView.getTextColors();
    }

    @Override
    public void bind(Link link) {
        if (link.hasIcon()) {
            Picasso.get()
                .load(link.getIconId())
                .into(iconView);

            iconView.setVisibility(View.VISIBLE);
        } else {
            iconView.setVisibility(View.GONE);
        }

        textView.setText(link.getText());
        textView.setAllCaps(link.isTextAllCaps());

        // Reset on every bind so a row once used for a delete link gets the normal ripple back;
        // the delete branch below then replaces it.
        itemView.setBackgroundResource(R.drawable.link_ripple);

        // Priority is delete styling, then a custom color, then the saved default colors with no
        // icon filter.
        if (link.isDeleteLink()) {
            int color = ContextCompat.getColor(getContext(), R.color.delete_link);

            textView.setTextColor(color);
            iconView.setColorFilter(color);
            itemView.setBackgroundResource(R.drawable.delete_link_ripple);

        } else if (link.hasColor()) {
            textView.setTextColor(link.getColor());
            iconView.setColorFilter(link.getColor());
        } else {
            textView.setTextColor(defaultTextColors);
            iconView.clearColorFilter();
        }

        caretView.setVisibility(link.hasCaret() ? View.VISIBLE : View.GONE);

        itemView.setOnClickListener(link.getOnClickListener());
    }
}
