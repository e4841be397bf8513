/*
 * Inflates the simple_ad layout for a list row and binds a SimpleAdItem to it, setting colours and
 * text and showing or hiding an ad label. A click on the row hands the item to SimpleAdManager,
 * which opens its link.
 */
package de.jalnora.boersennews.ad.simple;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import de.jalnora.boersennews.R;

import serenity.layout.view.list.RecyclerView;

public class SimpleAdViewFactory implements RecyclerView.ViewBinderFactory {

    /**
     * Row type number for simple ads; onCreateViewBinder ignores viewType and inflates the same
     * layout for any value.
     */
    public static final int VIEW_TYPE = 4000;

    @Override
    public RecyclerView.ViewBinder onCreateViewBinder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.simple_ad, parent, false);
        return new ViewBinder(view);
    }

    public class ViewBinder extends RecyclerView.ViewBinder {

        public TextView textView;
        public TextView adLabelView;

        public ViewBinder(View itemView) {
            super(itemView);
            textView = (TextView) itemView.findViewById(R.id.text);
            adLabelView = (TextView) itemView.findViewById(R.id.ad_label);
        }

        @Override
        public void onBindDataItem(Context context, Object item, int itemPosition, int columnWidth) {
            // The adapter must supply a SimpleAdItem here; any other item type throws
            // ClassCastException.
            SimpleAdItem simpleAdItem = (SimpleAdItem) item;

            // Color.parseColor throws on a missing or malformed colour string. If the background
            // fails to parse, the text colour line is skipped too, so the row keeps its current
            // colours, while text and label are still set below.
            try {
                itemView.setBackgroundColor(Color.parseColor(simpleAdItem.getBackgroundColor()));
                textView.setTextColor(Color.parseColor(simpleAdItem.getTextColor()));
            } catch (Exception e) {
                e.printStackTrace();
            }

            textView.setText(simpleAdItem.getText());

            // GONE removes the label from the layout rather than leaving empty space where it
            // would be.
            adLabelView.setVisibility(simpleAdItem.hasAdLabel() ? View.VISIBLE : View.GONE);
        }

        @Override
        public void onItemClick(Context context, Object item, int itemPosition) {
            super.onItemClick(context, item, itemPosition);
            SimpleAdItem simpleAdItem = (SimpleAdItem) item;

            // A new manager is made for each click from the context passed to the click handler.
            SimpleAdManager simpleAdManager = new SimpleAdManager(context);
            simpleAdManager.openLink(simpleAdItem);
        }

    }

}
