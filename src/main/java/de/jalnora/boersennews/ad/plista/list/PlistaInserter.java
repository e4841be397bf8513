/*
 * Places loaded Plista items into a recycler list of news at computed positions. insertIfNotAdFree
 * builds the position list once from adsEachItems and the news count, then asks a PlistaLoader for
 * that many items. On success, it inserts them at those positions shifted by offset and moves
 * offset to the adapter's count. A later call with withOffset true runs only when repeatAds is
 * set, and setAdsEachItems sets it. A call with withOffset false starts again at offset zero.
 */
package de.jalnora.boersennews.ad.plista.list;

import android.content.Context;
import android.util.Log;

import de.jalnora.boersennews.ad.plista.PlistaItem;
import de.jalnora.boersennews.news.NewsItem;

import java.util.ArrayList;

import serenity.layout.view.list.RecyclerView;

public class PlistaInserter {

	/* How often an ad should be repeated */
	int adsEachItems;

	/* Should the ad repeat? */
	boolean repeatAds;

	/* Inserting Ads between News */
	Integer[] positionList;

	/**
	 * The list position that the position list is shifted by; it starts at the adapter's count
	 * when this inserter is built.
	 */
	int offset;
	RecyclerView.Adapter listAdapter;
	Context context;

	public PlistaInserter(Context context, RecyclerView.Adapter adapter) {
		this.context = context.getApplicationContext();
		this.listAdapter = adapter;
		this.offset = adapter.getItemCount(true);
	}

	protected Context getContext() {
		return this.context;
	}

	public void insertIfNotAdFree(boolean withOffset, final NewsItem newsItem, final int repeatEachItems) {
		// A first load inserts from the top of the list.
		if (!withOffset) {
			offset = 0;
		}

		// Follow-up loads, such as after more news is appended, add ads only in repeat mode.
		if (withOffset && !repeatAds) {
			return;
		}

		// The positions are computed on the first call and reused after that, so a later change to
		// repeatEachItems has no effect.
		if (positionList == null) {
			positionList = createPositionList(adsEachItems, repeatEachItems);
		}

		if (positionList.length > 0) {
			PlistaLoader loader = new PlistaLoader(this.context);
			final PlistaLoader.Callbacks callbacks = new PlistaLoader.Callbacks() {
				@Override
				public void onPlistaLoadSuccess(PlistaItemList items) {
					if (listAdapter != null) {
						insertPlistaItems(items, positionList, offset);
						// The next load then places its ads after everything now in the list.
						offset = listAdapter.getItemCount(true);
					}
				}
			};
			// Requests one item per position; if the user is ad free, the callback never runs and
			// nothing is inserted.
			loader.loadIfNotAdFree(positionList.length, newsItem, callbacks);
		}
	}

	public Integer[] createPositionList(int paidPlistaItems, int totalNews) {
		// One ad per (paidPlistaItems - 1) news items; e.g. 5 and 20 give count 20/4 = 5.
		int count = totalNews / (paidPlistaItems - 1);
		// Only logs; the array is still built at full size.
		if (count > 6) {
			Log.e("BN", "Plista is unable to load more than 6 ad items. Please reduce the number of ads in the list!");
		}

		Integer[] positionList = new Integer[count];

		for (int i = 0; i < positionList.length; i++) {
			// Every paidPlistaItems-th slot, zero-based; with 5 that gives 4, 9, 14, 19, 24.
			positionList[i] = (i + 1) * paidPlistaItems - 1;
		}

		return positionList;
	}

	public void setAdsEachItems(int adsEachItems) {
		this.adsEachItems = adsEachItems;
		setRepeatAds(true);
	}

	public void insertPlistaItems(PlistaItemList items, Integer[] positions, int offset) {
		// Shifts every position by offset; e.g. positions 4 and 9 with offset 30 become 34 and 39.
		Integer[] positionsWithOffset = increasePositions(positions, offset);

		for (int i = 0; i < positionsWithOffset.length; i++) {
			int position = positionsWithOffset[i];
			// Stops once fewer items were loaded than there are positions.
			if (i >= items.size()) break;
			PlistaItem item= items.get(i);

			// Inserts when the list reaches far enough past this position and the row there is not
			// already a Plista row. With two positions, position 9 needs at least 11 rows.
			// Otherwise it inserts when the count is exactly one short of that, which is 10.
			if (listAdapter.getItemCount() >= position + positionsWithOffset.length && listAdapter.getItemViewType(position) != PlistaViewFactory.VIEW_TYPE) {
				listAdapter.insertItem(item, PlistaViewFactory.VIEW_TYPE, position);
			} else if (listAdapter.getItemCount() + 1 == position + positionsWithOffset.length) {
				listAdapter.insertItem(item, PlistaViewFactory.VIEW_TYPE, position);	
			}
		}
	}

	public Integer[] increasePositions(Integer[] positions, int offset) {
		Integer[] result = new Integer[positions.length];
		for (int i = 0; i < positions.length; i++) {
			result[i] = positions[i] + offset;
		}
		return result;
	}

	public int getOffset() {
		return offset;
	}

	public void setOffset(int offset) {
		this.offset = offset;
	}

	public Integer[] getPositionList() {
		return positionList;
	}

	public void setPositionList(Integer[] positionList) {
		this.positionList = positionList;
	}

	public int getAdsEachItems() {
		return adsEachItems;
	}

	public boolean isRepeatAds() {
		return repeatAds;
	}

	public void setRepeatAds(boolean repeatAds) {
		this.repeatAds = repeatAds;
	}

	public int getNewsCountInLastSection(ArrayList<Object> newsList) {
		int count = 0;
		int i = newsList.size();
		// Walks back from the end while the elements are NewsItems; e.g. [header, n, n, n] gives
		// 3, and an empty list gives 0.
		while (i > 0 && newsList.get(i - 1) instanceof NewsItem) {
			count += 1;
			i -= 1;
		}
		return count;
	}
	
	public Integer[] getPlistaPositionByNewsCount(ArrayList<Object> newsList) {
		int newsCount = getNewsCountInLastSection(newsList);
		// The index of the first news item in the trailing run.
		int position = newsList.size() - newsCount;
		Integer[] positions;
		// With no trailing news, one slot goes at the end. With 1 to 4, one slot goes after the
		// first news item. With 5 or more, there are two slots; e.g. size 10 with 6 trailing news
		// gives position 4 and slots 5 and 7.
		switch (newsCount) {
		case 0:
			positions = new Integer[1];
			positions[0] = position;
			break;
		case 1:
		case 2:
		case 3:
		case 4:
			positions = new Integer[1];
			positions[0] = position + 1;
			break;
		case 5:
			positions = new Integer[2];
			positions[0] = position + 1;
			positions[1] = position + 3;
			break;
		default:
			positions = new Integer[2];
			positions[0] = position + 1;
			positions[1] = position + 3;
			break;
		}
		
		return positions;
	}
	
}
