/*
 * Draws section title rows with the cell_text_seperator layout and shows the title text of a
 * SectionPlistaTitleItem.
 */
package de.jalnora.boersennews.section.Plista;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import de.jalnora.boersennews.R;

import serenity.layout.view.list.RecyclerView;

public class SectionPlistaTitleViewFactory implements RecyclerView.ViewBinderFactory {
    /**
     * The view type under which Plista title rows are bound.
     */
    public static final int VIEW_TYPE = 9;


    @Override
    public RecyclerView.ViewBinder onCreateViewBinder(ViewGroup viewGroup, int viewType) {
        // The row layout is the same for every viewType passed in.
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.cell_text_seperator, viewGroup, false);
        return new ViewBinder(v);
    }

    public class ViewBinder extends RecyclerView.ViewBinder {

        public TextView textView;

        public ViewBinder(View v) {
            super(v);
            textView = (TextView) v.findViewById(R.id.textSeperator);
        }

        @Override
        public void onBindDataItem(Context context, Object object, int position, int viewType) {
            // The bound object must be a SectionPlistaTitleItem, or the cast throws.
            SectionPlistaTitleItem item = (SectionPlistaTitleItem) object;
            textView.setText(item.getTitle());
        }

    }

}
