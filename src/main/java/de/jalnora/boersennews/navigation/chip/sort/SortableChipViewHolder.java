/*
 * Row for one chip, with a check box that enables or disables it and a drag handle that reorders
 * it. bind sets the row from the chip, and onCheckboxChanged writes the flag back into the chip
 * and tells the fragment. Pressing the handle asks the fragment to start a drag, and onDrag and
 * onDrop swap the row's background while it is held.
 */
package de.jalnora.boersennews.navigation.chip.sort;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.core.content.ContextCompat;

import com.galdato.serenity4.navigation.chip.ChipItem;
import com.galdato.serenity4.navigation.chip.ChipView;
import com.galdato.serenity4.notification.Vibrator;
import com.galdato.serenity4.view.list.ItemSortCallback;
import com.galdato.serenity4.view.list.RecyclerView;

import de.jalnora.boersennews.R;

public class SortableChipViewHolder extends RecyclerView.ViewHolder<ChipItem> implements RecyclerView.ViewHolder.Draggable {
    public static final int VIEW_TYPE = 10001;

    View dragIndicator;
    CheckBox checkBox;
    ChipView chipView;
    /**
     * Follows the chip's enabled flag, so only enabled chips report themselves as draggable.
     */
    boolean isDraggable;
    Vibrator vibrator;

    public SortableChipViewHolder(View view, RecyclerView.Adapter adapter) {
        super(view, adapter);

        checkBox = (CheckBox) view.findViewById(R.id.checkbox);
        chipView = (ChipView) view.findViewById(R.id.chip_view);
        dragIndicator = view.findViewById(R.id.drag_indicator);
        vibrator = Vibrator.with(getContext());
    }

    @Override
    public boolean isDraggable() {
        return isDraggable;
    }

    /**
     * The chip is changed in place. It is the same object that updateList took from the fragment's
     * chipList, so the fragment's rebuild sees the new flag.
     */
    protected void onCheckboxChanged(ChipItem chipItem, boolean isChecked) {
        chipItem.setEnabled(isChecked);
        isDraggable = chipItem.isEnabled();
        dragIndicator.setVisibility(isDraggable ? View.VISIBLE : View.GONE);

        if (getFragment() instanceof OnChipEnabledChanged) {
            ((OnChipEnabledChanged) getFragment()).onChipEnabledChanged(chipItem);
        }
    }

    @Override
    public void onDrag() {
        itemView.setBackground(null);
        itemView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.pale));
    }

    /**
     * A drag starts on ACTION_DOWN, as soon as the handle is pressed. Returning true consumes that
     * touch.
     */
    protected boolean onDragIndicatorTouch(MotionEvent motionEvent) {
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN && getFragment() instanceof ItemSortCallback.Listener) {
            ((ItemSortCallback.Listener) getFragment()).onDragRequested(this);

            return true;
        }

        return false;
    }

    @Override
    public void onDrop() {
        vibrator.tick();
        itemView.setBackgroundColor(ContextCompat.getColor(getContext(), android.R.color.transparent));
        // Brings back the ripple background that onDrag replaced with a plain color.
        itemView.setBackgroundResource(R.drawable.ripple);
    }

    @Override
    public void bind(ChipItem chipItem) {
        isDraggable = chipItem.isEnabled();

        // Hidden chips stay in the list with zero height.
        itemView.getLayoutParams().height = chipItem.isVisible() ? ViewGroup.LayoutParams.WRAP_CONTENT : 0;
        // INVISIBLE keeps the check box's space, so rows line up whether or not the chip can be
        // toggled.
        checkBox.setVisibility(chipItem.isOptional() ? View.VISIBLE : View.INVISIBLE);
        // A recycled row's old listener must not see the new chip's state as a change.
        checkBox.setOnCheckedChangeListener(null);
        checkBox.setChecked(chipItem.isEnabled());
        checkBox.setOnCheckedChangeListener((CompoundButton compoundButton, boolean isChecked) -> {
            onCheckboxChanged(chipItem, isChecked);
        });
        chipView.setChipItem(chipItem);
        dragIndicator.setVisibility(isDraggable ? View.VISIBLE : View.GONE);
        dragIndicator.setOnTouchListener((View view, MotionEvent motionEvent) -> {
            return onDragIndicatorTouch(motionEvent);
        });
    }
}
