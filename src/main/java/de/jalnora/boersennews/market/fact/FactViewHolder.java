/*
 * Binds one Fact into a list row of three text views, showing either the text view alone or the
 * key and value pair while hiding the rest.
 */
package de.jalnora.boersennews.market.fact;

import android.view.View;
import android.widget.TextView;

import com.galdato.serenity4.view.list.RecyclerView;

import de.jalnora.boersennews.R;

public class FactViewHolder extends RecyclerView.ViewHolder<Fact> {

    public static final int VIEW_TYPE = 1094;

    TextView keyView;
    TextView valueView;
    TextView textView;

    public FactViewHolder(View itemView, RecyclerView.Adapter adapter) {
        super(itemView, adapter);
        this.keyView = itemView.findViewById(R.id.key);
        this.valueView = itemView.findViewById(R.id.value);
        this.textView = itemView.findViewById(R.id.text);
    }

    @Override
    public void bind(Fact fact) {
        // Text takes priority when present. Each branch sets the visibility of all three views,
        // because a recycled row still carries the visibility left by the fact it showed before.
        if (fact.hasText()) {
            this.textView.setText(fact.getText() != null ? fact.getText() : "-");
            this.textView.setVisibility(View.VISIBLE);
            this.keyView.setVisibility(View.GONE);
            this.valueView.setVisibility(View.GONE);
        } else {
            this.keyView.setText(fact.getKey());
            this.valueView.setText(fact.getValue() != null ? fact.getValue() : "-");
            this.keyView.setVisibility(View.VISIBLE);
            this.valueView.setVisibility(View.VISIBLE);
            this.textView.setVisibility(View.GONE);
        }
    }
}
