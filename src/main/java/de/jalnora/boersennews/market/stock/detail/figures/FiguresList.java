/*
 * Holds an ordered list of Figures groups that belong to one section, along with the section
 * title, an id from the Figures constants, and the selected year and its position.
 */
package de.jalnora.boersennews.market.stock.detail.figures;

import java.io.Serializable;
import java.util.ArrayList;

public class FiguresList extends ArrayList<Figures> implements Serializable
{
    String title;

    int selectedYearPosition;

    /**
     * In the compact view, StockFiguresFragment shows this year as the section title's sub-info.
     */
    int selectedYear;

    int figuresId;

    public String getTitle()
    {
        return title;
    }

    public void setTitle(String title)
    {
        this.title = title;
    }

    public int getSelectedYearPosition()
    {
        return selectedYearPosition;
    }

    /**
     * Despite its name, this sets selectedYearPosition, not selectedYear; the two fields are set
     * separately.
     */
    public void setDefaultYear(int defaultYear)
    {
        this.selectedYearPosition = defaultYear;
    }

    public int getFiguresId()
    {
        return figuresId;
    }

    public void setFiguresId(int figuresId)
    {
        this.figuresId = figuresId;
    }

    public int getSelectedYear()
    {
        return selectedYear;
    }

    public void setSelectedYear(int selectedYear)
    {
        this.selectedYear = selectedYear;
    }

}
