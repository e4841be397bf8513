/*
 * Shows a SimpleHeaderItem's text in a list row. For cancelable items it shows a cancel icon and a
 * click area that stores the dismissal on the item, removes the row from the adapter's list and
 * notifies the adapter. Non-cancelable items get the icon hidden and the click listener cleared,
 * so a recycled row never keeps an earlier item's handler.
 */
package com.galdato.serenity4.view.header.simple;

import android.view.View;
import android.widget.TextView;

import com.galdato.serenity4.R;
import com.galdato.serenity4.view.list.RecyclerView;

public class SimpleHeaderViewHolder extends RecyclerView.ViewHolder<SimpleHeaderItem> {

    public static final int VIEW_TYPE = 90000;


    TextView textView;

    View cancelIconView;

    View cancelClickArea;


    public SimpleHeaderViewHolder(View itemView, RecyclerView.Adapter adapter) {
        super(itemView, adapter);

        textView = itemView.findViewById(R.id.text);

        cancelIconView = itemView.findViewById(R.id.cancel_icon);

        cancelClickArea = itemView.findViewById(R.id.cancel_click_area);
    }

    /**
     * The list entry is removed before notifyItemRemoved with the same position, so the adapter's
     * data already matches what the notification reports.
     */
    protected void onCancelClick(SimpleHeaderItem item, int adapterPosition) {
        item.setHasBeenCancelled(getContext(), true);

        getAdapter().getItemList().remove(adapterPosition);

        getAdapter().notifyItemRemoved(adapterPosition);
    }


    @Override
    public void bind(SimpleHeaderItem item) {
        textView.setText(item.getText());


        if (item.isCancelable()) {
            cancelClickArea.setOnClickListener(v -> {
                // The position is read at click time rather than at bind time, because earlier
                // removals shift the rows below them.
                int adapterPosition = getAdapterPosition();
                // A negative value means the holder has no current position, for example during
                // its own removal animation, so a second tap does nothing.
                if (adapterPosition < 0) {
                    return;
                }
                onCancelClick(item, adapterPosition);
            });


            cancelIconView.setVisibility(View.VISIBLE);
        } else {
            cancelClickArea.setOnClickListener(null);


            cancelIconView.setVisibility(View.GONE);
        }
    }


}
