/*
 * Ordered list of pager pages; setFragment swaps the fragment stored in the page at a position and
 * returns false when that slot holds null.
 */
package serenity.navigation.pager;

import java.util.ArrayList;

import serenity.layout.Fragment;

public class PageList extends ArrayList<Page> {

    public boolean setFragment( int position, Fragment fragment ) {
        Page page = get( position );
        if ( page != null ) {
            page.setFragment( fragment );
            return true;
        } else {
            return false;
        }
    }

}
