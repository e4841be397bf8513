/*
 * Supplies footer rows from the cell_plista_footer layout. No data is bound, so each row shows the
 * layout as it was inflated.
 */
package de.jalnora.boersennews.section.Plista;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import de.jalnora.boersennews.R;

import serenity.layout.view.list.RecyclerView;

public class SectionPlistaFooterViewFactory implements RecyclerView.ViewBinderFactory {
    /**
     * Has the same value, 7, as SectionFooterViewFactory.VIEW_TYPE.
     */
    public static final int VIEW_TYPE = 7;


    @Override
    public RecyclerView.ViewBinder onCreateViewBinder(ViewGroup viewGroup, int viewType) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.cell_plista_footer, viewGroup, false);
        return new ViewBinder(v);
    }

    public class ViewBinder extends RecyclerView.ViewBinder {

        public TextView textView;

        public ViewBinder(View v) {
            super(v);
            // Keeps a reference to the textSeperator view, but binding never writes to it.
            textView = (TextView) v.findViewById(R.id.textSeperator);
        }

        @Override
        public void onBindDataItem(Context context, Object object, int position, int viewType) {
        }

    }

}
