/*
 * Binds one choice cell to a row made of a radio button, an optional icon and a label. A tap on
 * the row or on the radio button goes to the owning fragment if it implements
 * SingleChoiceListener; otherwise the tap does nothing.
 */
package com.galdato.serenity4.app.dialog.choice;

import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.galdato.serenity4.R;
import com.galdato.serenity4.view.list.RecyclerView;

public class ChoiceCellViewHolder extends RecyclerView.ViewHolder<ChoiceCell> {

    public static final int VIEW_TYPE = 10092;
    RadioButton radioButton;
    ImageView iconView;
    TextView labelView;

    public ChoiceCellViewHolder(View itemView, RecyclerView.Adapter adapter) {
        super(itemView, adapter);

        radioButton = itemView.findViewById(R.id.radio_button);
        iconView = itemView.findViewById(R.id.icon);
        labelView = itemView.findViewById(R.id.label);
    }

    /**
     * The type is checked on every tap, so a fragment that is not a listener is ignored without
     * error.
     */
    protected void onItemSelected(Choice choice) {

        if (getFragment() instanceof SingleChoiceListener) {
            ((SingleChoiceListener) getFragment()).onSelected(choice);
        }
    }

    @Override
    public void bind(ChoiceCell cell) {

        Choice choice = cell.getChoice();
        radioButton.setChecked(cell.isSelected());

        // Both branches set visibility because rows are reused; without the GONE branch a recycled
        // row could keep the icon of an earlier choice.
        if (choice.hasIcon()) {

            iconView.setImageResource(choice.getIcon());
            iconView.setVisibility(View.VISIBLE);
        } else {
            iconView.setVisibility(View.GONE);
        }

        labelView.setText(choice.getLabel());

        itemView.setOnClickListener(v -> onItemSelected(choice));
        // The radio button needs its own listener because, being clickable, it takes the tap
        // itself and the row's listener never fires.
        radioButton.setOnClickListener(v -> onItemSelected(choice));
    }
}
