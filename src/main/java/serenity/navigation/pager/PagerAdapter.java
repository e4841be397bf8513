/*
 * Feeds a FragmentStatePagerAdapter from a shared PageList. The pager asks for the count, titles
 * and fragments by position. Each fragment the adapter instantiates is written back into its page,
 * so the list holds the live instance.
 */
package serenity.navigation.pager;

import android.app.Fragment;
import android.app.FragmentManager;
import android.support.v13.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

public class PagerAdapter extends FragmentStatePagerAdapter {

    /**
     * Must be set through setPageList before the pager or any page method reads it; addPage and
     * insertPage shift the positions that getItem and getPageTitle use.
     */
    PageList pageList;

    public PagerAdapter( FragmentManager fm ) {
        super( fm );
    }


    public void setPageList( PageList pageList ) {
        this.pageList = pageList;
    }

    public PageList getPageList() {
        return pageList;
    }

    public void addPage( Page page ) {
        pageList.add( page );
    }

    public Page getPage( int position ) {
        return pageList.get( position );
    }

    public void insertPage( Page page, int position ) {
        pageList.add( position, page );
    }


    // called by the ViewPager

    @Override
    public Fragment getItem( int position ) {
        Page page = pageList.get( position );
        return page.fragment;
    }

    @Override
    public int getCount() {
        return pageList.size();
    }

    @Override
    public CharSequence getPageTitle( int position ) {
        Page page = pageList.get( position );
        return page.title;
    }


    // keeps the instantiated fragment in the page list

    @Override
    public Object instantiateItem( ViewGroup container, int position ) {
        // The superclass may hand back a fragment it restored instead of calling getItem, so
        // storing it keeps the page in step; every fragment must be a serenity.layout.Fragment or
        // this cast fails.
        serenity.layout.Fragment fragment = (serenity.layout.Fragment)super.instantiateItem( container, position );
        pageList.setFragment( position, fragment );
        return fragment;
    }

}
