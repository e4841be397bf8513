/*
 * Renders a stock's key-figure table inside a list cell in one of two layouts. The factory
 * inflates the cell and passes its current full-size flag to each new ViewBinder. onBindDataItem
 * then clears the table and builds one of two layouts. The full-size layout has a header row of
 * keys plus one row per figure with every year's values. The compact layout is a two-column
 * title/value list for the selected year. For figure lists with id 3, values are scaled by a
 * shared divisor, guvDimensionDecimal, which the first row picks and the later rows reuse, and the
 * section headline is rewritten to name that unit.
 */
package de.jalnora.boersennews.market.stock.detail.figures;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.market.stock.detail.format.Format;

import java.util.ArrayList;

import serenity.data.conversion.NumberConverter;
import serenity.data.conversion.ScreenConverter;
import serenity.layout.view.list.RecyclerView;

public class StockFiguresViewFactory implements RecyclerView.ViewBinderFactory {

    public static final int VIEW_TYPE = 0x1f4;

    /**
     * Read only when a binder is created, so setIsFullSize affects binders made afterwards and not
     * ones already handed out.
     */
    boolean isFullSize = true;

    public void setIsFullSize(boolean isFullSizeView) {
        this.isFullSize = isFullSizeView;
    }

    @Override
    public RecyclerView.ViewBinder onCreateViewBinder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_stock_figures, parent, false);
        return new ViewBinder(view, isFullSize);
    }


    public class ViewBinder extends RecyclerView.ViewBinder {

        TableLayout tableLayout;
        TextView headlineView;
        TextView headlineSubInfoView;
        static final int HEADER = 1;
        /**
         * Divisor for id-3 values. It starts at Format.MRD, is recomputed from row 0 on each bind
         * and can be reset by setGuvHeadline, so it carries state from row to row within one bind.
         */
        int guvDimensionDecimal = 1000000000;
        boolean isFullSize = false;

        public ViewBinder(View view, boolean isFullSizeView) {
            super(view);
            isFullSize = isFullSizeView;
            addViewsItems();
        }

        protected void addViewsItems() {
            tableLayout = (TableLayout) itemView.findViewById(R.id.table);
            headlineView = (TextView) itemView.findViewById(R.id.textSeperator);
            headlineSubInfoView = (TextView) itemView.findViewById(R.id.subInfo);
        }

        @Override
        public void onBindDataItem(Context context, Object object, int position, int viewType) {
            try {

                FiguresList figuresList = (FiguresList) object;
                // The binder is reused for other items, so the table is cleared first; without
                // this, rows of an earlier item would stay. In full-size mode the header must be
                // at index 0 before bindFullDataView inserts its rows at i + 1.
                tableLayout.removeAllViews();
                if (isFullSize) {
                    bindHeaderFullDataView(figuresList);
                    bindFullDataView(figuresList);
                } else {
                    bindDataOnView(figuresList);
                }
            } catch (Exception exp) {
                // malformed figures are silently ignored
            }
        }

        /**
         * Shows the figures of the selected year as title/value rows.
         */
        public void bindDataOnView(FiguresList figuresList) {

            tableLayout.setStretchAllColumns(true);
            for (int i = 0; i < figuresList.size(); i++) {
                TableRow tableRow = new TableRow(getContext());
                TableRow.LayoutParams layoutParams;

                layoutParams = new TableRow.LayoutParams(TableLayout.LayoutParams.WRAP_CONTENT);
                tableRow.setLayoutParams(layoutParams);
                Figures figures = figuresList.get(i);
                // KUV figures get no cells, but their empty row is still added at index i, so
                // later rows keep their positions.
                if (!figures.getTitle().equals("KUV")) {

                    String titleText = getRowTitle(figures);
                    TextView textViewHeadline = setRowTitleView(titleText);
                    tableRow.addView(textViewHeadline);

                    String rowValue = getRowValue(figuresList, figures, i);

                    TextView tableViewColumnLabel = setRowValueView(rowValue);
                    tableRow.addView(tableViewColumnLabel);
                }

                // Runs once per row, so the headline always reflects the divisor as it stands
                // after the latest row.
                if (figuresList.getFiguresId() == 3)
                    setGuvHeadline(figuresList);

                tableLayout.addView(tableRow, i);
            }
        }

        protected String getRowTitle(Figures figures) {
            return figures.getTitle();
        }

        protected TextView setRowTitleView(String titleText) {

            TextView textViewHeadline = new TextView(getContext());
            textViewHeadline.setText(titleText);
            int color = getContext().getResources().getColor(R.color.text_normal);
            textViewHeadline.setTextColor(color);

            return textViewHeadline;
        }

        protected String getRowValue(FiguresList figuresList, Figures figures, int index) {
            // getSelectedYearPosition is treated as one-based; e.g. position 2 reads the value at
            // index 1, and the size check leaves the value empty when the list has no entry for
            // that year.
            int selectedYearPosition = figuresList.getSelectedYearPosition() - 1;
            String rowValue = "";
            if (figures.getValueList().size() > selectedYearPosition) {

                String number = (String) figures.getValueList().get(selectedYearPosition);

                // The literal string "null" marks a missing value; the empty result is then shown
                // as "-" by setRowValueView.
                if (!number.equals("null")) {
                    if (figuresList.getFiguresId() == 3) {

                        // Only the first row picks the unit, so every later row is divided by the
                        // same divisor; e.g. a first value of 2500000 selects Format.MIO, and a
                        // later 800000 is then passed on as 0.8.
                        if (index == 0) {
                            guvDimensionDecimal = calcUnitDimensionByGuv(number);
                        }
                        rowValue = getGuvValue(number, guvDimensionDecimal);
                    } else {
                        rowValue = String.valueOf(NumberConverter.format(number, figures.getDecimals()));
                    }
                }
            }

            return rowValue;
        }

        protected TextView setRowValueView(String value) {

            TextView valueView = new TextView(getContext());
            valueView.setGravity(Gravity.RIGHT);
            int color = getContext().getResources().getColor(R.color.text_normal);
            valueView.setTextColor(color);

            valueView.setText(value.isEmpty() ? "-" : value);
            return valueView;
        }

        protected void setGuvHeadline(FiguresList figuresList) {
            String guvHeadline = null;

            // An empty unit means the divisor is 999 or less, which includes the -1 that
            // Format.getDimensionDecimal returns for small values; the headline then falls back to
            // Mrd. and the divisor is set to match. Example: divisor 1000000 yields " Mio.", and a
            // title "GuV in EUR 2020" becomes "GuV in Mio. 2020".
            if (Format.getDimensionUnit(String.valueOf(guvDimensionDecimal)).isEmpty()) {
                guvHeadline = getFormatedGuvHeadline(figuresList.getTitle(), " Mrd.");
                headlineView.setText(guvHeadline);
                guvDimensionDecimal = Format.MRD;
            } else {
                guvHeadline = getFormatedGuvHeadline(figuresList.getTitle(), Format.getDimensionUnit(String.valueOf(guvDimensionDecimal)));
                headlineView.setText(guvHeadline);
            }

            headlineView.setVisibility(View.VISIBLE);

            // show year
            if (!this.isFullSize) {
                // Only the compact view needs the year here, because the full-size view lists the
                // years in its header row.
                String guvSubInfo = String.valueOf(figuresList.getSelectedYear());
                headlineSubInfoView.setText(guvSubInfo);
                headlineSubInfoView.setVisibility(View.VISIBLE);
            }

        }

        protected String getGuvValue(String number, int guvDimensionDecimal) {
            return Format.getDimensionFormatedByDimensionDecimal(number, 2, guvDimensionDecimal, false);
        }

        /**
         * Builds the header row holding the keys of the figures.
         */
        public void bindHeaderFullDataView(FiguresList object) {

            // Columns are not stretched here, because bindFullDataView gives the title and value
            // cells fixed widths instead.
            tableLayout.setStretchAllColumns(false);
            int paddingLeft = 0;
            int paddingTop = 0;
            int paddingRight = 0;
            int paddingBottom = 10;

            for (int i = 0; i < object.size(); i++) {

                Figures figures = object.get(i);

                TableRow tableRow = new TableRow(getContext());

                // An empty first cell sits above the title column, so each key lines up with its
                // value column.
                TextView labelView = new TextView(getContext());
                tableRow.addView(labelView);

                ArrayList<String> keyList = figures.getKeyList();
                for (int j = 0; j < keyList.size(); j++) {
                    String title = keyList.get(j);
                    TextView textView = new TextView(getContext());
                    textView.setText(title);
                    textView.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
                    tableRow.addView(textView);
                    // The table is cleared and this row put back at index 0 after every key, so
                    // once the loops finish only the last figure's header row remains.
                    tableLayout.removeAllViews();
                    tableLayout.addView(tableRow, 0);
                }
            }
        }

        /**
         * Adds one row per figure with its title and all of its values below the header row.
         */
        public void bindFullDataView(FiguresList object) {

            // Fixed widths of 220 dp for titles and 100 dp per value keep the columns aligned
            // across rows; they are converted to pixels for the current screen density.
            int tableRowTitleCelWidthPx = (int) ScreenConverter.dipToPixels(getContext(), 220);
            int tableRowValueCelWidthPx = (int) ScreenConverter.dipToPixels(getContext(), 100);

            for (int i = 0; i < object.size(); i++) {

                Figures figures = object.get(i);


                TableRow tableRow = new TableRow(getContext());

                setFullDataLabel(getContext(), figures, tableRow, tableRowTitleCelWidthPx);

                setFullDataValues(getContext(), object, figures, tableRow, i, tableRowValueCelWidthPx);

                if (object.getFiguresId() == 3) {
                    setGuvHeadline(object);
                }

                // Offset by one to leave the header row at index 0.
                tableLayout.addView(tableRow, i + 1);
            }
        }

        protected void setFullDataLabel(Context context, Figures figures, TableRow tableRow, int width) {
            TextView labelView = new TextView(context);
            labelView.setText(figures.getTitle());

            labelView.setWidth(width);

            int color = context.getResources().getColor(R.color.text_normal);
            labelView.setTextColor(color);
            tableRow.addView(labelView);
        }

        protected void setFullDataValues(Context context, FiguresList figuresList, Figures figures, TableRow tableRow, int index, int width) {
            ArrayList<Object> valueList = figures.getValueList();
            String number = "-";
            for (int j = 0; j < valueList.size(); j++) {
                TextView valueView = new TextView(context);
                number = (String) valueList.get(j);

                if (!number.equals("null")) {
                    if (figuresList.getFiguresId() == 3) {
                        if (index == 0) {
                            // For the first row, the divisor comes from the largest value across
                            // all its years. It is recomputed for each value but gives the same
                            // result each time. E.g. values 1200000000 and 900000000 select
                            // Format.MRD, so 900000000 is formatted from 0.9.
                            guvDimensionDecimal = calcUnitDimensionByGuv(valueList);
                        }
                        number = Format.getDimensionFormatedByDimensionDecimal(number, 2, guvDimensionDecimal, false);
                    } else {
                        number = NumberConverter.format(number, figures.getDecimals());
                    }

                } else {
                    number = "-";
                }

                valueView.setText(number);
                valueView.setWidth(width);
                int color = context.getResources().getColor(R.color.text_normal);
                valueView.setTextColor(color);
                tableRow.addView(valueView);
            }
        }

        protected int calcUnitDimensionByGuv(ArrayList<Object> valueList) {

            // Negative maxima keep the Mrd. default, since getDimensionDecimal only maps values
            // above 999 to a unit.
            int guvDimensionDecimal = 1000000000;
            String maxNumber = getMaxNumber(valueList);
            if (Double.valueOf(maxNumber) >= 0) {
                guvDimensionDecimal = Format.getDimensionDecimal(maxNumber);
            }
            return guvDimensionDecimal;
        }

        protected int calcUnitDimensionByGuv(String number) {

            int guvDimensionDecimal = 1000000000;
            if (Double.valueOf(number) >= 0)
                guvDimensionDecimal = Format.getDimensionDecimal(number);
            return guvDimensionDecimal;
        }

        protected String getMaxNumber(ArrayList<Object> valueList) {
            String maxNumber = null;

            for (int i = 0; i < valueList.size(); i++) {
                // "null" entries are skipped and decimal entries are compared as doubles. The
                // largest entry is returned as given, or null if the list has no value.
                String number = (String) valueList.get(i);
                if (number.equals("null")) {
                    continue;
                }
                if (maxNumber == null || Double.valueOf(number) > Double.valueOf(maxNumber)) {
                    maxNumber = number;
                }
            }

            return maxNumber;
        }

        protected String getFormatedGuvHeadline(String headline, String unit) {

            // Keeps the first two words, inserts the unit, then appends the last word; a title
            // with fewer than two words yields null.
            String headlineSplit[] = headline.split(" ");
            String guvHeadline = null;

            if (headlineSplit.length > 1) {
                guvHeadline = headlineSplit[0] + " " + headlineSplit[1];
                guvHeadline += unit + " " + headlineSplit[headlineSplit.length - 1];
            }

            return guvHeadline;
        }
    }
}
