/*
 * Shows a StockEventItem as a table with one row per event: the key converted by
 * DateConverter.toGerman in a 90 dip column and the value in a 200 dip column. An item with no
 * events gets a single "n.A." row instead.
 */
package de.jalnora.boersennews.market.stock.detail.basedata.event;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import de.jalnora.boersennews.R;

import java.util.ArrayList;

import serenity.data.KeyValueList;
import serenity.data.conversion.DateConverter;
import serenity.data.conversion.ScreenConverter;
import serenity.layout.view.list.RecyclerView;

public class StockEventViewFactory implements RecyclerView.ViewBinderFactory {

	public static final int VIEW_TYPE = 503;

	@Override
	public RecyclerView.ViewBinder onCreateViewBinder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(
				R.layout.cell_table, parent, false);
		return new Viewbinder(view);
	}

	public class Viewbinder extends RecyclerView.ViewBinder {

		TableLayout tableLayout;

		public Viewbinder(View convertView) {
			super(convertView);
			tableLayout = (TableLayout) convertView.findViewById(R.id.table);
		}

		@Override
		public void onBindDataItem(Context context, Object dataItem,
				int viewType, int position) {
			// The table is reused between binds, so the old rows are removed before the new ones
			// are added.
			tableLayout.removeAllViews();
			StockEventItem item = (StockEventItem) dataItem;
			KeyValueList list = item.getEventList();
			ArrayList<String> queries = list.getKeyList();
			ArrayList<Object> answers = list.getValueList();
			if (queries.size() > 0) {
				// fillRows reads answers.get(i) for every index of queries, so the value list must
				// be at least as long as the key list.
				fillRows(getContext(), tableLayout, queries, answers);
			}
			else setEmptyValue(getContext(), tableLayout);
		}

	}

	protected void fillRows(Context context, TableLayout tableLayout,
			ArrayList queries, ArrayList answers) {
		// Rows are inserted at index i, so the table keeps the order of the key list.
		for (int i = 0; i < queries.size(); i++) {
			TableRow tableRow = new TableRow(context);
			tableRow.setLayoutParams(new TableRow.LayoutParams(
					TableRow.LayoutParams.WRAP_CONTENT));

			int textColor = context.getResources().getColor(R.color.text_normal);

			final TextView dateView = new TextView(context);
			String value = (String) queries.get(i);

			dateView.setTextColor(textColor);
			// The pixel size from dipToPixels is cast to int, which drops any fraction.
			dateView.setWidth((int) ScreenConverter.dipToPixels(context, 90.0F));
			dateView.setPadding(0, 0, 0, 0);
			dateView.setText(DateConverter.toGerman(value));

			final TextView eventView = new TextView(context);

			eventView.setText((String) answers.get(i));
			eventView.setTextColor(textColor);
			eventView.setWidth((int) ScreenConverter.dipToPixels(context, 200.0F));

			tableRow.addView(dateView);
			tableRow.addView(eventView);
			tableLayout.addView(tableRow, i);
		}
	}

	/**
	 * The placeholder row goes to index 0 of a table that the bind has just cleared, so it is the
	 * only row shown.
	 */
	protected void setEmptyValue(Context context, TableLayout tableLayout) {
		TableRow tableRow = new TableRow(context);

		int textColor = context.getResources().getColor(R.color.text_normal);

		final TextView emptyTextView = new TextView(context);
		emptyTextView.setTextColor(textColor);
		emptyTextView.setText("n.A.");

		tableRow.addView(emptyTextView);
		tableLayout.addView(tableRow, 0);
	}
}
