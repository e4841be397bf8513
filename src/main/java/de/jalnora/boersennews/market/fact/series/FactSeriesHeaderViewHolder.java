/*
 * Shows a FactSeriesHeader as a title plus six year cells, filling cell n from the n-th year of
 * the header's list and marking the current and later years with an asterisk.
 */
package de.jalnora.boersennews.market.fact.series;

import android.view.View;
import android.widget.TextView;

import com.galdato.serenity4.view.list.RecyclerView;

import de.jalnora.boersennews.R;

import java.util.ArrayList;
import java.util.Calendar;

public class FactSeriesHeaderViewHolder extends RecyclerView.ViewHolder<FactSeriesHeader>
{
    public final static int VIEW_TYPE = 1087;

    TextView titleView;
    TextView year1View;
    TextView year2View;
    TextView year3View;
    TextView year4View;
    TextView year5View;
    TextView year6View;

    public FactSeriesHeaderViewHolder(View view, RecyclerView.Adapter adapter)
    {
        super(view, adapter);

        titleView = view.findViewById(R.id.title);
        year1View = view.findViewById(R.id.year1);
        year2View = view.findViewById(R.id.year2);
        year3View = view.findViewById(R.id.year3);
        year4View = view.findViewById(R.id.year4);
        year5View = view.findViewById(R.id.year5);
        year6View = view.findViewById(R.id.year6);
    }

    @Override
    public void bind(FactSeriesHeader item)
    {
        titleView.setText(item.getTitle());

        // Cells past the end of the year list are cleared, so a reused holder keeps no text from
        // an earlier item.
        bindValue(item, 0, year1View);
        bindValue(item, 1, year2View);
        bindValue(item, 2, year3View);
        bindValue(item, 3, year4View);
        bindValue(item, 4, year5View);
        bindValue(item, 5, year6View);
    }

    protected void bindValue(FactSeriesHeader item, int index, TextView view)
    {
        ArrayList<Integer> yearList = item.getYearList();
        if (yearList.size() > index)
        {
            int year = yearList.get(index);
            // A year equal to or later than the device's current calendar year counts as an
            // estimate; with current year Y, the list Y-2, Y-1, Y shows "Y-2", "Y-1", "Y*" and
            // leaves the last three cells blank.
            boolean isEstimate = year >= Calendar.getInstance().get(Calendar.YEAR);

            view.setText(year + (isEstimate ? "*" : ""));
        }
        else
        {
            view.setText("");
        }
    }
}
