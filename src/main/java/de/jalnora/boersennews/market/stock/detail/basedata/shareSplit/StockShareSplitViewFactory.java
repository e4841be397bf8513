/*
 * Shows a StockShareSplitItem as a table of date and ratio rows inside a recycled cell.
 * onCreateViewBinder inflates cell_table and returns a static Viewbinder that keeps the table
 * reference. Each bind clears the table and adds one row per list entry, with no placeholder when
 * the list is empty.
 */
package de.jalnora.boersennews.market.stock.detail.basedata.shareSplit;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import de.jalnora.boersennews.R;

import serenity.data.KeyValueList;
import serenity.data.conversion.DateConverter;
import serenity.layout.view.list.RecyclerView;

public class StockShareSplitViewFactory implements RecyclerView.ViewBinderFactory
{

    public final static int VIEW_TYPE = 504;

    /**
     * creates the ViewBinder
     */
    @Override
    public RecyclerView.ViewBinder onCreateViewBinder(ViewGroup viewGroup, int viewType)
    {
        View itemView = LayoutInflater
                         .from(viewGroup.getContext())
                         .inflate(R.layout.cell_table, viewGroup, false);

        return new Viewbinder(itemView);
    }

    /**
     * Static, because unlike the shareholder binder it needs nothing from the enclosing factory.
     */
    public static class Viewbinder extends RecyclerView.ViewBinder
    {
        TableLayout tableLayout;

        public Viewbinder(View view)
        {
            super(view);
            tableLayout = (TableLayout) view.findViewById(R.id.table);
        }

        /**
         * fills the view with data
         */
        @Override
        public void onBindDataItem(Context context, Object itemModel, int position, int viewType)
        {
            // Clears the rows left over from the item this recycled cell showed before.
            tableLayout.removeAllViews();

            KeyValueList shareSplitList = ((StockShareSplitItem) itemModel).getShareSplitList();

            for (int i = 0; i < shareSplitList.size(); i++) {
                String date = shareSplitList.getKeyList().get(i);
                // Each value must be a Double, or this cast throws ClassCastException.
                Double split = (Double) shareSplitList.getValueList().get(i);
                TableRow tableRow = new TableRow(getContext());
                TextView dateText = new TextView(getContext());
                int color = getContext().getResources().getColor(R.color.text_normal);
                // The key is the raw date string from the JSON, and DateConverter.toGerman turns
                // it into the text shown.
                dateText.setText(DateConverter.toGerman(date));
                dateText.setTextColor(color);
                TextView splitText = new TextView(getContext());
                // String.valueOf prints the double unrounded, so a stored ratio of 10 appears as
                // "10.0" and 1.04979 keeps all its digits.
                splitText.setText(String.valueOf(split));
                splitText.setTextColor(color);
                splitText.setGravity(Gravity.RIGHT);
                tableRow.addView(dateText);
                tableRow.addView(splitText);
                // Inserting at index i into the cleared table keeps the rows in list order.
                tableLayout.addView(tableRow, i);
            }
        }

    }

}
