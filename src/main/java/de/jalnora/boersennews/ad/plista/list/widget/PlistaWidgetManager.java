package de.jalnora.boersennews.ad.plista.list.widget;

import android.content.Context;
import android.support.annotation.NonNull;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.ad.plista.PlistaItem;
import de.jalnora.boersennews.ad.plista.list.PlistaItemList;
import de.jalnora.boersennews.news.NewsItem;
import de.jalnora.boersennews.section.Plista.SectionPlistaFooterItem;
import de.jalnora.boersennews.section.Plista.SectionPlistaTitleItem;

import java.util.ArrayList;

import serenity.layout.view.list.RecyclerView;

/**
 * Manages Plista Widget display
 */
public class PlistaWidgetManager {

    Context context;
    RecyclerView.Adapter listAdapter;

    public PlistaWidgetManager(@NonNull Context context, @NonNull RecyclerView.Adapter listAdapter) {
        // Application context keeps this manager from holding on to an activity.
        this.context = context.getApplicationContext();
        this.listAdapter = listAdapter;
    }

    protected Context getContext() {
        return context;
    }

    public void addWidget(@NonNull NewsItem newsItem) {
        new PlistaWidgetLoader(context).loadIfNotAdFree(newsItem, new PlistaWidgetLoader.Callbacks() {
            @Override
            public void onPlistaLoadSuccess(@NonNull PlistaItemList list) {
                // The load is asynchronous, so the adapter is checked again when the response
                // arrives.
                if (listAdapter != null) {
                    updatePlistaViews(list);
                }
            }
        });
    }

    protected void updatePlistaViews(PlistaItemList latestItemItemList) {
        // Instead of setting all items in the whole recycle view again, we add them to the adapter.
        ArrayList<Integer> viewTypes = listAdapter.getViewTypes();
        // View type 9 marks the title; if it is already present the widget was added before, so a
        // second response adds nothing. A null list of view types also skips the widget.
        if (viewTypes != null && !viewTypes.contains(9)) {
            SectionPlistaTitleItem sectionPlistaTitleItem = new SectionPlistaTitleItem();
            sectionPlistaTitleItem.setTitle(context.getString(R.string.more_news));
            listAdapter.addItem(sectionPlistaTitleItem, 9);

            // add new items in correct order, not just add all real items first and then all ads
            latestItemItemList = reorderItems(latestItemItemList);

            for (PlistaItem plistaItem : latestItemItemList) {
                // Title 9, then each item as 200, then footer 7, in this order, so the widget
                // renders as one block.
                listAdapter.addItem(plistaItem, 200);
            }
            SectionPlistaFooterItem sectionPlistaFooterItem = new SectionPlistaFooterItem();
            listAdapter.addItem(sectionPlistaFooterItem, 7);
        }
    }

    // iterate through all items and always take the next item depending on its ad status
    // from the list, so all ads and real items have an order: r, a, r, a, r, ...
    public PlistaItemList reorderItems(PlistaItemList plistaItemList) {
        PlistaItemList newPlistaList = new PlistaItemList();
        int size = plistaItemList.size();
        boolean retrieveAd = false;
        // Runs at most size times; each pass moves one item, or none once no item with the wanted
        // ad status remains.
        for (int i=0; i<size; i++) {
            for(PlistaItem plistaItem : plistaItemList) {
                if (plistaItem.isAd() == retrieveAd) {
                    newPlistaList.add(plistaItem);
                    // Removing inside the for-each is followed at once by break, so the iteration
                    // does not continue over the changed list.
                    plistaItemList.remove(plistaItem);
                    retrieveAd = !retrieveAd;
                    break;
                }
            }
        }
        return newPlistaList;
    }
}
