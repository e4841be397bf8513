/*
 * Builds a vertical block of Plista items for use outside a recycler list. Items are reordered to
 * alternate news and ad. The block shows a "more news" section header, then each item as a
 * PlistaView with a divider after it, and finally an info cell.
 */
package de.jalnora.boersennews.ad.plista.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.ad.plista.PlistaItem;
import de.jalnora.boersennews.ad.plista.PlistaView;

public class PlistaListView extends FrameLayout {

	PlistaItemList plistaItemList;

	/**
	 * Reordering takes items out of the list passed in, so the caller's list is modified.
	 */
	public PlistaListView(Context context, PlistaItemList plistaItemList) {
		super(context);
		this.plistaItemList = reorderItems(plistaItemList);
		createView();
	}

	/**
	 * Leaves the list null and builds no child views.
	 */
	public PlistaListView(Context context) {
		super(context);
	}

	//Reorder the items like news, ad, news, ad
	protected PlistaItemList reorderItems(PlistaItemList plistaItems) {
		PlistaItemList reorderedItems = new PlistaItemList();
		int size = plistaItems.size();
		//Start with the news item
		boolean isAd = false;
		// Each pass adds at most one item, the first one of the kind wanted next; e.g. [ad, news,
		// news] becomes news, ad, news.
		for(int j = 0; j < size; j++) {
			for(PlistaItem item : plistaItems) {
				if(item.isAd() == isAd) {
					reorderedItems.add(item);
					plistaItems.remove(item);
					isAd = !isAd;
					// Breaking right after remove ends the for-each before it advances over the
					// changed list, which would throw ConcurrentModificationException.
					break;
				}
			}
		} 
        return reorderedItems;
	}
	
	protected void createView() {
		LinearLayout listLayout = getListLayout();
		
		View section = getSectionView();
		listLayout.addView(section);
		
		// Without a list, only the section header is shown, with no info text.
		if(plistaItemList != null) {
			for (PlistaItem item : plistaItemList) {
				listLayout.addView(getPlistaView(item));
				listLayout.addView(getDivider());
			}
			listLayout.addView(getInfoText());
		}
		
		addView(listLayout);
	}
	
	protected LinearLayout getListLayout() {
		LinearLayout linearLayout = new LinearLayout(getContext());
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		linearLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		return linearLayout;
	}
	
	protected View getSectionView() {
		View section = LayoutInflater.from(getContext()).inflate(R.layout.cell_text_seperator, null);
		((TextView)section.findViewById(R.id.textSeperator)).setText(getContext().getString(R.string.more_news));
		return section;
	}
	
	protected View getDivider() {
		return LayoutInflater.from(getContext()).inflate(R.layout.cell_divider, null);
	}

	protected View getInfoText() {
		return LayoutInflater.from(getContext()).inflate(R.layout.cell_plista_info, null);
	}
	
	protected View getPlistaView(PlistaItem item) {
		return new PlistaView(getContext(), item);
	}

}
