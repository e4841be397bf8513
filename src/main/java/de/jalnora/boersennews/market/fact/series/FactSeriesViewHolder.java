/*
 * Shows a FactSeries as one table row: the key in the first cell and up to six fact values, with
 * cell n taken from the n-th fact of the series.
 */
package de.jalnora.boersennews.market.fact.series;

import android.view.View;
import android.widget.TextView;

import com.galdato.serenity4.view.list.RecyclerView;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.market.fact.Fact;

import java.util.ArrayList;

public class FactSeriesViewHolder extends RecyclerView.ViewHolder<FactSeries>
{
    public final static int VIEW_TYPE = 1088;

    TextView keyView;
    TextView value1View;
    TextView value2View;
    TextView value3View;
    TextView value4View;
    TextView value5View;
    TextView value6View;

    public FactSeriesViewHolder(View view, RecyclerView.Adapter adapter)
    {
        super(view, adapter);

        keyView = view.findViewById(R.id.key);
        value1View = view.findViewById(R.id.value1);
        value2View = view.findViewById(R.id.value2);
        value3View = view.findViewById(R.id.value3);
        value4View = view.findViewById(R.id.value4);
        value5View = view.findViewById(R.id.value5);
        value6View = view.findViewById(R.id.value6);
    }

    @Override
    public void bind(FactSeries item)
    {
        keyView.setText(item.getKey());

        // There are six fixed cells, so facts past the sixth are not shown.
        bindValue(item, 0, value1View);
        bindValue(item, 1, value2View);
        bindValue(item, 2, value3View);
        bindValue(item, 3, value4View);
        bindValue(item, 4, value5View);
        bindValue(item, 5, value6View);
    }

    protected void bindValue(FactSeries item, int index, TextView view)
    {
        ArrayList<Fact> factList = item.getFactList();
        if (factList.size() > index)
        {
            Fact fact = factList.get(index);
            // A fact with a null value and a position past the end of the list both show "-", so
            // every cell gets text and none keeps content from an earlier bind; with three facts,
            // cells four to six read "-".
            view.setText(fact.getValue() != null ? fact.getValue() : "-");
        }
        else
        {
            view.setText("-");
        }
    }
}
