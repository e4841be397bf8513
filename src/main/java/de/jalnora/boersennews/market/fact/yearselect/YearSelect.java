/*
 * Carries the state of a year picker row: the selectable years, the chosen one, and a Listener
 * that receives the user's pick and presses of the landscape button; YearSelectViewHolder binds it
 * and YearSelectDiff compares it.
 */
package de.jalnora.boersennews.market.fact.yearselect;

import java.util.Objects;

import java.util.ArrayList;
import java.util.List;

public class YearSelect
{
    List<Integer> yearList;
    int selectedYear;
    Listener listener;

    public YearSelect(List<Integer> yearList, int selectedYear, Listener listener)
    {
        this.yearList = yearList;
        this.selectedYear = selectedYear;
        this.listener = listener;
    }

    public Listener getListener()
    {
        return listener;
    }

    public int getSelectedYear()
    {
        return selectedYear;
    }

    public List<Integer> getYearList()
    {
        return yearList;
    }

    /**
     * Converts each year to its decimal text in list order; these strings serve as both keys and
     * labels in the view holder, which parses the chosen one back to an int.
     */
    public ArrayList<String> getYearStringList()
    {
        ArrayList<String> stringList = new ArrayList<>();

        for (Integer year :
                yearList)
        {
            stringList.add(String.valueOf(year.intValue()));
        }

        return stringList;
    }

    @Override
    public int hashCode()
    {
        // The listener is left out of the hash.
        return Objects.hash(yearList, selectedYear);
    }

    public void setListener(Listener listener)
    {
        this.listener = listener;
    }

    public void setSelectedYear(int selectedYear)
    {
        this.selectedYear = selectedYear;
    }

    public void setYearList(List<Integer> yearList)
    {
        this.yearList = yearList;
    }

    public interface Listener
    {
        void onYearSelect(int year);

        void onLandscapeButtonClick();
    }
}
