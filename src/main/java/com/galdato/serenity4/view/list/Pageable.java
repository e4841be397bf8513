/*
 * Data source contract InfinityScroller uses to size pages, request pages and report the visible
 * page.
 */
package com.galdato.serenity4.view.list;

public interface Pageable {

    public int getFirstPageNumber();

    public int getItemCount();

    public int getPageSize();

    public void loadPage(int page);

    public void onScrolledToPage(int page);
}
