/*
 * Holds one titled group of key-value figures plus display settings: how many decimals to show and
 * whether values use the Mrd format. The FIGURES_ID constants number the figure groups from 0 to
 * 4.
 */
package de.jalnora.boersennews.market.stock.detail.figures;

import serenity.data.KeyValueList;

public class Figures extends KeyValueList
{

    /**
     * StockFiguresFragment compares a FiguresList id with FIGURES_ID_GUV_IN_MRD to decide whether
     * that group gets its own section title.
     */
    public static final int FIGURES_ID_BEWERTUNGSKENNZAHLEN = 0;

    public static final int FIGURES_ID_DIVIDENDEN = 1;

    public static final int FIGURES_ID_ANALYSE_GUV = 2;

    public static final int FIGURES_ID_GUV_IN_MRD = 3;

    public static final int FIGURES_ID_BILANZKENNZAHLEN = 4;

    private String Title;

    private int decimals;

    private boolean formatMrd = false;

    public String getTitle()
    {
        return Title;
    }

    public void setTitle(String title)
    {
        Title = title;
    }

    public int getDecimals()
    {
        return decimals;
    }

    public void setDecimals(int decimals)
    {
        this.decimals = decimals;
    }

    public boolean isFormatMrd()
    {
        return formatMrd;
    }

    public void setFormatMrd(boolean isFormatMrd)
    {
        this.formatMrd = isFormatMrd;
    }

}
