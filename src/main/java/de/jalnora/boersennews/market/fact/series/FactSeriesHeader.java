/*
 * Holds the heading row of a fact table: a title and an ordered list of years, which
 * FactSeriesHeaderViewHolder reads by position for its six year cells.
 */
package de.jalnora.boersennews.market.fact.series;

import java.util.Objects;

import java.util.ArrayList;

public class FactSeriesHeader
{
    ArrayList<Integer> yearList = new ArrayList<>();
    String title;

    public FactSeriesHeader()
    {

    }

    public FactSeriesHeader(String title)
    {
        this.title = title;
    }

    public String getTitle()
    {
        return title;
    }

    public ArrayList<Integer> getYearList()
    {
        return yearList;
    }

    @Override
    public int hashCode()
    {
        return Objects.hash(title, yearList);
    }

    /**
     * Appends, so years must be added in the order their cells should show them.
     */
    public void addYear(int year)
    {
        yearList.add(year);
    }

    public void setTitle(String title)
    {
        this.title = title;
    }

    public void setYearList(ArrayList<Integer> yearList)
    {
        this.yearList = yearList;
    }
}
