/*
 * Draws section header rows with the cell_text_seperator layout. Each row shows the title and
 * sub-info text of a SectionTitleItem.
 */
package de.jalnora.boersennews.section;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import de.jalnora.boersennews.R;

import serenity.layout.view.list.RecyclerView;

public class SectionTitleViewFactory implements RecyclerView.ViewBinderFactory {
    /**
     * The view type under which section header rows are bound.
     */
    public static final int VIEW_TYPE = 4;


    @Override
    public RecyclerView.ViewBinder onCreateViewBinder(ViewGroup viewGroup, int viewType) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.cell_text_seperator, viewGroup, false);
        return new ViewBinder(v);
    }

    public class ViewBinder extends RecyclerView.ViewBinder {

        public TextView textView;
        public TextView subInfoTextView;

        public ViewBinder(View v) {
            super(v);
            textView = (TextView) v.findViewById(R.id.textSeperator);
            // The layout must contain a view with id subInfo; otherwise this field is null and
            // binding fails.
            subInfoTextView = (TextView) v.findViewById(R.id.subInfo);
        }

        @Override
        public void onBindDataItem(Context context, Object object, int position, int viewType) {
            // The bound object must be a SectionTitleItem, or the cast throws.
            SectionTitleItem item = (SectionTitleItem) object;
            textView.setText(item.getTitle());
            subInfoTextView.setText(item.getSubInfo());
        }

    }

}
