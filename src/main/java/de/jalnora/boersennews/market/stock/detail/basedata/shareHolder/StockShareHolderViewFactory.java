/*
 * Renders a StockShareHolderItem as a two-column table inside a recycled list cell.
 * onCreateViewBinder inflates the cell_table layout and wraps it in the inner ViewBinder, which
 * looks up the table once. On each bind the binder clears the table, then either calls fillRows
 * for every name/percentage pair or calls setEmptyValue for a single placeholder row.
 */
package de.jalnora.boersennews.market.stock.detail.basedata.shareHolder;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import de.jalnora.boersennews.R;

import java.util.ArrayList;

import serenity.data.KeyValueList;
import serenity.data.conversion.NumberConverter;
import serenity.data.conversion.ScreenConverter;
import serenity.layout.view.list.RecyclerView;

public class StockShareHolderViewFactory implements RecyclerView.ViewBinderFactory
{

    /**
     * Public view-type id for cells built by this factory.
     */
    public final static int VIEW_TYPE = 502;

    /**
     * creates the ViewBinder
     */
    @Override
    public RecyclerView.ViewBinder onCreateViewBinder(ViewGroup viewGroup, int viewType)
    {
        View itemView = LayoutInflater
                         .from(viewGroup.getContext())
                         .inflate(R.layout.cell_table, viewGroup, false);
        return new ViewBinder(itemView);
    }

    /**
     * An inner, non-static class, so its bind method can call the factory's fillRows and
     * setEmptyValue.
     */
    public class ViewBinder extends RecyclerView.ViewBinder {

        TableLayout tableLayout;

        public ViewBinder(View view)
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
            // A recycled cell still holds the rows of its previous item, so the table is emptied
            // before it is refilled.
            tableLayout.removeAllViews();

            KeyValueList shareHolderKeyValueList = ((StockShareHolderItem) itemModel) .getShareHolderList();

            ArrayList<String> keyList = shareHolderKeyValueList.getKeyList();
            ArrayList<Object> valueList = shareHolderKeyValueList.getValueList();

            // An item with no entries gets one "n.A." row instead of an empty table.
            if (keyList.size() > 0) {
                // Rows are built with the binder's own getContext(), not the context parameter.
                fillRows(getContext(), tableLayout, keyList, valueList);
            } else {
                setEmptyValue(getContext(), tableLayout);
            }

        }

    }

    /**
     * fills the table rows
     */
    protected void fillRows(Context context, TableLayout tableLayout, ArrayList keyList, ArrayList valueList)
    {
        // keyList and valueList are read by the same index, so they must be aligned and of equal
        // length; each value must be a Double, or the cast below throws ClassCastException.
        for (int i = 0; i < keyList.size(); i++) {
            TableRow tableRow = new TableRow(context);
            TextView key = new TextView(context);
            TextView value = new TextView(context);

            // shareholder name
            String text = (String) keyList.get(i);
            int color = context.getResources().getColor(R.color.text_normal);
            key.setText(text);
            key.setTextColor(color);
            // The name column is fixed at 240 dp, converted to pixels for the screen density, so
            // the percentages line up in the second column.
            key.setWidth((int) ScreenConverter.dipToPixels(context, 240));


            // The percentage is formatted with 2 as NumberConverter.format's second argument,
            // suffixed with " %" and right-aligned.
            text = NumberConverter.format((Double) valueList.get(i), 2) + " %";
            value.setText(text);
            value.setTextColor(color);
            value.setGravity(Gravity.RIGHT);

            // add the name and the value
            tableRow.addView(key);
            tableRow.addView(value);
            // add the row
            tableLayout.addView(tableRow, i);
        }
    }

    /**
     * inserts a "n.A." entry for N.A. cases
     */
    protected void setEmptyValue(Context context, TableLayout tableLayout)
    {
        TableRow tableRow = new TableRow(context);
        int color = context.getResources().getColor(R.color.text_normal);
        TextView value = new TextView(context);
        value.setTextColor(color);
        value.setText("n.A.");
        tableRow.addView(value);
        // Inserted at index 0 of the freshly cleared table, so the placeholder is the only row.
        tableLayout.addView(tableRow, 0);
    }

}
