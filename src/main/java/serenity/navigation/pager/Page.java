/*
 * Pairs a fragment with the title its tab shows; the fragment can be swapped later while the title
 * stays fixed.
 */
package serenity.navigation.pager;

import serenity.layout.Fragment;

/**
 * One tab of a pager: its fragment and the title shown on the tab.
 */
public class Page {

    Fragment fragment;
    String title;

    public Page(Fragment fragment, String title) {
        this.fragment = fragment;
        this.title = title;
    }

    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }
}
