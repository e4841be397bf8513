/*
 * Shows a placeholder list row: the constructor finds the text view once, and bind writes the
 * given string after a "Type: " prefix, so a row bound with "news" reads "Type: news".
 */
package de.jalnora.boersennews.view.dummy;

import android.view.View;
import android.widget.TextView;

import com.galdato.serenity4.view.list.RecyclerView;

import de.jalnora.boersennews.R;

public class DummyViewHolder extends RecyclerView.ViewHolder<String> {

    public static final int VIEW_TYPE = 9999;

    TextView textView;

    public DummyViewHolder(View view, RecyclerView.Adapter adapter) {
        super(view, adapter);
        textView = (TextView) view.findViewById(R.id.text);
    }

    @Override
    public void bind(String item) {
        textView.setText("Type: " + item);
    }

}
