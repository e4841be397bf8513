/*
 * Holds one labelled row of facts: a key string and an ordered list of Fact objects, which
 * FactSeriesViewHolder reads by position to fill its six value cells.
 */
package de.jalnora.boersennews.market.fact.series;

import de.jalnora.boersennews.market.fact.Fact;

import java.util.Objects;

import java.util.ArrayList;

public class FactSeries
{
    ArrayList<Fact> factList = new ArrayList<>();
    String key;

    public FactSeries()
    {

    }

    public FactSeries(String key)
    {
        this.key = key;
    }

    public ArrayList<Fact> getFactList()
    {
        return factList;
    }

    public String getKey()
    {
        return key;
    }

    @Override
    public int hashCode()
    {
        // The hash covers both the key and the list contents, so appending a fact changes it.
        return Objects.hash(key, factList);
    }

    public void addFact(Fact fact)
    {
        factList.add(fact);
    }

    public void setFactList(ArrayList<Fact> factList)
    {
        this.factList = factList;
    }

    public void setKey(String key)
    {
        this.key = key;
    }
}
