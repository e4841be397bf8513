/*
 * Shows a String list item as a text row, under view type 9999.
 */
package de.jalnora.boersennews.home.timeline;

import android.view.View;
import android.widget.TextView;

import com.galdato.serenity4.view.list.RecyclerView;

import de.jalnora.boersennews.R;

public class DummyViewHolder extends RecyclerView.ViewHolder<String> {

    public static final int VIEW_TYPE = 9999;

    TextView textView;

    public DummyViewHolder(View itemView, RecyclerView.Adapter adapter) {
        super(itemView, adapter);
        textView = itemView.findViewById(R.id.text);
    }

    @Override
    public void bind(String object) {
        // Binding news shows the text Type: "news".
        textView.setText("Type: \"" + object + "\"");
    }

}
