/*
 * Inflates the description cell and binds a DerivativeDescriptionItem's text into it. The TextView
 * is looked up once in the binder's constructor and reused on each bind, so the layout must
 * contain a view with the id description.
 */
package de.jalnora.boersennews.market.derivative.detail.basedata.description;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import de.jalnora.boersennews.R;

import serenity.layout.view.list.RecyclerView;

public class DerivativeDescriptionViewFactory implements RecyclerView.ViewBinderFactory{

    public static final int VIEW_TYPE = 121;

    @Override
    public RecyclerView.ViewBinder onCreateViewBinder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View view = layoutInflater.inflate(R.layout.cell_derivative_description, parent, false);
        return new ViewBinder(view);
    }

    public static class ViewBinder extends RecyclerView.ViewBinder{

        TextView descriptionView;

        public ViewBinder(View itemView) {
            super(itemView);
            descriptionView = (TextView) itemView.findViewById(R.id.description);
        }

        @Override
        public void onBindDataItem(Context context, Object itemData, int viewType, int position) {
            // Unlike the core data binder, this casts without a type check, so it must only
            // receive DerivativeDescriptionItem objects. The fragment's pairing of entries with
            // view types supplies exactly that.
            DerivativeDescriptionItem derivativeDescriptionItem = (DerivativeDescriptionItem) itemData;
            String description = derivativeDescriptionItem.getDescription();

            descriptionView.setText(description);
        }
    }

}
