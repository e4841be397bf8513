package com.galdato.serenity4.app.layout;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;

import com.galdato.serenity4.R;
import com.galdato.serenity4.view.list.RecyclerView;

/**
 * Resets an optional layout (if implemented) or scrolls lists and scroll views back to the
 * top of their content.
 */
public class LayoutResetter {

    Fragment fragment;

    View view;

    public LayoutResetter(Fragment fragment) {
        this.fragment = fragment;
        // Captured once, so the view is null if the fragment has no view yet, and the scroll
        // methods would then throw.
        view = fragment.getView();
    }

    public LayoutResetter(View view) {
        // This constructor leaves fragment null, so resetLayout always returns false.
        this.view = view;
    }

    public static LayoutResetter with(Fragment fragment) {
        return new LayoutResetter(fragment);
    }

    public static LayoutResetter with(View view) {
        return new LayoutResetter(view);
    }

    public boolean resetLayout() {
        if (fragment != null && fragment instanceof ResettableLayout) {
            return ((ResettableLayout) fragment).resetLayout();
        }

        return false;
    }

    public boolean scrollRecyclerViewToTop() {
        RecyclerView recyclerView = view.findViewById(R.id.recycler_list);

        if (recyclerView != null) {
            recyclerView.scrollToTop(true);

            return true;
        }

        return false;
    }

    public boolean scrollScrollViewToTop() {
        // Finds the scroll view that LayoutBuilder created with SCROLL_VIEW_ID.
        ViewGroup scrollView = view.findViewById(LayoutBuilder.SCROLL_VIEW_ID);

        if (scrollView != null) {
            if (scrollView instanceof ScrollView) {
                ((ScrollView) scrollView).smoothScrollTo(0, 0);

                return true;
            }
            if (scrollView instanceof NestedScrollView) {
                ((NestedScrollView) scrollView).smoothScrollTo(0, 0);

                return true;
            }
        }

        return false;
    }

    /**
     * Tries to reset the layout, then to scroll the RecyclerView to the top, then the scroll view.
     *
     * @return boolean The result of scrolling the scroll view to the top, or true if an
     * earlier step already succeeded.
     */
    public boolean tryBest() {
        // The later steps run only when earlier ones fail; a successful reset or list scroll
        // returns true.
        if (!resetLayout() && !scrollRecyclerViewToTop()) {
            return scrollScrollViewToTop();
        }

        return true;
    }
}
