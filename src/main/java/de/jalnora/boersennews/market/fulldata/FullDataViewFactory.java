/*
 * Builds list cells for full-data entries. onCreateViewBinder inflates a button layout, and the
 * binder sets the button's label and forwards taps to the hosting context as a FullDataListener.
 */
package de.jalnora.boersennews.market.fulldata;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import de.jalnora.boersennews.R;

import serenity.layout.view.button.Button;
import serenity.layout.view.list.RecyclerView;

public class FullDataViewFactory implements RecyclerView.ViewBinderFactory {

    /**
     * View type that identifies these cells in the list.
     */
    public final static int VIEW_TYPE = 647;

    public class ViewBinder extends RecyclerView.ViewBinder {

        public Button buttonView;

        public ViewBinder(View itemView) {
            super(itemView);
            // Looked up once per cell and reused on every bind.
            buttonView = (Button) itemView.findViewById(R.id.button);
        }

        @Override
        public void onBindDataItem(Context context, Object item, int dataPosition, int viewType) {
            final FullDataItem fullDataItem = (FullDataItem) item;
            buttonView.setText(fullDataItem.getLabel());
            // A new listener is set on every bind, so a recycled cell reports the item it
            // currently shows; the context must implement FullDataListener for the cast on click.
            buttonView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((FullDataListener) getContext()).onFullDataClicked(fullDataItem);
                }
            });

        }
    }

    @Override
    public RecyclerView.ViewBinder onCreateViewBinder(ViewGroup parent, int viewTypes) {
        // attachToRoot is false because the RecyclerView attaches the view itself; parent only
        // supplies layout parameters.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_button, parent, false);
        return new ViewBinder(view);
    }

}
