/*
 * Binds one Info item into a list row: the constructor looks up the title and text views once from
 * the inflated row, and each bind call copies the item's title and text into those cached views.
 */
package com.galdato.serenity4.view.info;

import android.view.View;
import android.widget.TextView;

import com.galdato.serenity4.R;
import com.galdato.serenity4.view.list.RecyclerView;

public class InfoViewHolder extends RecyclerView.ViewHolder<Info> {
    public static final int VIEW_TYPE = 1089;

    TextView titleView;
    TextView textView;

    public InfoViewHolder(View itemView, RecyclerView.Adapter adapter) {
        super(itemView, adapter);

        titleView = (TextView) itemView.findViewById(R.id.title);
        textView = (TextView) itemView.findViewById(R.id.text);
    }

    @Override
    public void bind(Info info) {
        titleView.setText(info.getTitle());
        textView.setText(info.getText());
    }
}
