/*
 * Binds a YearSelect to a single-choice field of year strings and a landscape button, and passes
 * both interactions on to the item's listener.
 */
package de.jalnora.boersennews.market.fact.yearselect;

import android.view.View;

import com.google.android.material.button.MaterialButton;
import com.galdato.serenity4.view.form.SingleChoiceField;
import com.galdato.serenity4.view.list.RecyclerView;

import de.jalnora.boersennews.R;

import java.util.ArrayList;

public class YearSelectViewHolder extends RecyclerView.ViewHolder<YearSelect>
{
    public final static int VIEW_TYPE = 1093;

    SingleChoiceField singleChoiceField;
    MaterialButton landscapeButton;

    public YearSelectViewHolder(View view, RecyclerView.Adapter adapter)
    {
        super(view, adapter);

        singleChoiceField = view.findViewById(R.id.year_select);
        landscapeButton = view.findViewById(R.id.fact_landscape);
    }

    @Override
    public void bind(YearSelect item)
    {
        ArrayList<String> list = item.getYearStringList();
        singleChoiceField.setKeyList(list);
        singleChoiceField.setValueList(list);
        // The chosen value is parsed back to an int, and the listener is read from the item when
        // the event fires, not at bind time.
        singleChoiceField.setSelectListener((key, value) -> item.getListener().onYearSelect(Integer.valueOf(value)));
        // Selection uses the year's string form, which must match one of the keys just set.
        singleChoiceField.setSelected(String.valueOf(item.getSelectedYear()));

        landscapeButton.setOnClickListener(v -> item.getListener().onLandscapeButtonClick());
    }
}
