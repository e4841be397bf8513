/*
 * Tells the recycler adapter whether two YearSelect rows match by comparing hashes instead of
 * calling equals.
 */
package de.jalnora.boersennews.market.fact.yearselect;

import com.galdato.serenity4.view.list.RecyclerView;

import java.util.Objects;

public class YearSelectDiff extends RecyclerView.Diff<YearSelect>
{
    protected int getHash(YearSelect yearSelect)
    {
        return Objects.hash(yearSelect.getYearList(), yearSelect.getSelectedYear());
    }

    @Override
    public boolean areContentsTheSame(YearSelect oldItem, YearSelect newItem)
    {
        return getHash(oldItem) == getHash(newItem);
    }

    @Override
    public boolean areItemsTheSame(YearSelect oldItem, YearSelect newItem)
    {
        // Two rows count as the same item whenever their year lists hash alike, so a new selected
        // year on its own is treated as a content change of that row.
        return Objects.hash(oldItem.getYearList()) == Objects.hash(newItem.getYearList());
    }
}
