/*
 * Builds row views for the figures list from the type code each row was added with. Code 500 makes
 * figure rows through a StockFiguresViewFactory that is told whether the full-size layout is in
 * use. The full-data button and section titles get their own factories.
 */
package de.jalnora.boersennews.market.stock.detail.figures;

import android.view.ViewGroup;

import de.jalnora.boersennews.market.fulldata.FullDataViewFactory;
import de.jalnora.boersennews.section.SectionTitleViewFactory;

import serenity.layout.view.list.RecyclerView;

public class StockFiguresAdapter extends RecyclerView.Adapter
{
    /**
     * Must be set before rows are created, because each new StockFiguresViewFactory copies the
     * value at creation time.
     */
    boolean isFullSize = false;

    public void setIsFullSize(boolean isFullSize)
    {
        this.isFullSize = isFullSize;
    }

    @Override
    public RecyclerView.ViewBinder onCreateViewBinder(ViewGroup container, int typeCode)
    {
        RecyclerView.ViewBinder viewBinder = null;

        switch (typeCode)
        {
        // 500 is the type code StockFiguresFragment uses when it adds FiguresList rows.
        case 500:
            StockFiguresViewFactory stockFiguresViewFactory = new StockFiguresViewFactory();
            stockFiguresViewFactory.setIsFullSize(isFullSize);
            viewBinder = stockFiguresViewFactory.onCreateViewBinder(container, typeCode);
            break;

        case FullDataViewFactory.VIEW_TYPE:
            viewBinder = new FullDataViewFactory().onCreateViewBinder(container, typeCode);
            break;

        case SectionTitleViewFactory.VIEW_TYPE:
            viewBinder = new SectionTitleViewFactory().onCreateViewBinder(container, typeCode);
            break;
        }

        // A type code matching none of the cases returns null.
        return viewBinder;
    }

}
