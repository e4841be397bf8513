/*
 * Renders a whole facts list as a single list row. The factory builds an empty full-width vertical
 * LinearLayout, and the binder refills it on every bind with one inflated key/value cell per
 * entry, passing each value through NumberConverter.format with 2 before display.
 */
package de.jalnora.boersennews.market.derivative.detail.figures.facts;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.jalnora.boersennews.R;

import serenity.data.conversion.NumberConverter;
import serenity.layout.view.list.RecyclerView;

public class DerivativeFactsViewFactory implements RecyclerView.ViewBinderFactory {
    /**
     * DerivativeFiguresViewFactory and DerivativeFiguresFragment both use this value, so it must
     * not collide with the other view types in that adapter.
     */
    public static final int VIEW_TYPE = 122;

    @Override
    public RecyclerView.ViewBinder onCreateViewBinder(ViewGroup parent, int viewType) {
        LinearLayout layout = new LinearLayout(parent.getContext());
        layout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        layout.setOrientation(LinearLayout.VERTICAL);

        return new ViewBinder(layout);
    }

    public static class ViewBinder extends RecyclerView.ViewBinder {

        public ViewBinder(View view) {
            super(view);
        }

        @Override
        public void onBindDataItem(Context context, Object dataItem, int listPosition, int viewType) {
            // Any other data item leaves the row as it was.
            if (dataItem instanceof DerivativeFactsList) {
                final DerivativeFactsList derivativeFactsList = (DerivativeFactsList) dataItem;

                ((ViewGroup) this.itemView).removeAllViews();

                for (DerivativeFactsItem item : derivativeFactsList) {
                    // The parent is passed only to supply layout params, with attachToRoot false.
                    // The cell is added explicitly once its texts are set.
                    LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.cell_derivative_key_value,
                            (ViewGroup) this.itemView, false);

                    TextView key = (TextView) linearLayout.findViewById(R.id.coreDataKey);
                    TextView value = (TextView) linearLayout.findViewById(R.id.coreDataValue);

                    key.setText(item.getKey());
                    // The value string goes through NumberConverter.format with the argument 2
                    // before it is shown.
                    value.setText(NumberConverter.format(item.getValue(), 2));

                    ((ViewGroup) this.itemView).addView(linearLayout);
                }
            }
        }
    }
}
