/*
 * Supplies section footer rows from the cell_plista_footer layout. Binding writes nothing into the
 * row, so it shows the layout as inflated.
 */
package de.jalnora.boersennews.section;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import de.jalnora.boersennews.R;

import serenity.layout.view.list.RecyclerView;

public class SectionFooterViewFactory implements RecyclerView.ViewBinderFactory {
    /**
     * Has the same value, 7, as SectionPlistaFooterViewFactory.VIEW_TYPE.
     */
    public static final int VIEW_TYPE = 7;


    @Override
    public RecyclerView.ViewBinder onCreateViewBinder(ViewGroup viewGroup, int viewType) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.cell_plista_footer, viewGroup, false);
        return new ViewBinder(v);
    }

    public class ViewBinder extends RecyclerView.ViewBinder {

        public TextView textView;
        public TextView subInfoTextView;

        public ViewBinder(View v) {
            super(v);
            // Only textView is looked up here; subInfoTextView is left unassigned.
            textView = (TextView) v.findViewById(R.id.textSeperator);
        }

        @Override
        public void onBindDataItem(Context context, Object object, int position, int viewType) {
        }

    }

}
