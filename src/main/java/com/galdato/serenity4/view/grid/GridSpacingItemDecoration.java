package com.galdato.serenity4.view.grid;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/*
    Utility class to add spaces (in pixels) to the margins of the items of a grid.
*/

public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {


    boolean includeEdge;

    int spanCount;
    int spacing;

    public GridSpacingItemDecoration(int spanCount, int spacing) {
        this(spanCount, spacing, false);
    }

    public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

        // A view being removed has no adapter position and returns -1, which gives a negative
        // column here.
        int position = parent.getChildAdapterPosition(view); // item position
        // Columns are counted left to right, row by row, so position 5 with spanCount 3 is column
        // 2.
        int column = position % spanCount; // item column

        if (includeEdge) {
            // Each item gives up spacing/spanCount in total so all columns keep equal width. With
            // spanCount 3 and spacing 30, columns get left 30, 20, 10 and right 10, 20, 30, so
            // each gap between items is 30 and the outer edges are 30.
            outRect.left = spacing - column * spacing / spanCount; // spacing - column * ((1f / spanCount) * spacing)
            outRect.right = (column + 1) * spacing / spanCount; // (column + 1) * ((1f / spanCount) * spacing)

            if (position < spanCount) { // top edge
                outRect.top = spacing;
            }

            outRect.bottom = spacing; // item bottom
        } else {
            // With spanCount 3 and spacing 30, left is 0, 10, 20 and right is 20, 10, 0, so outer
            // edges get nothing and inner gaps are 30.
            outRect.left = column * spacing / spanCount; // column * ((1f / spanCount) * spacing)
            outRect.right = spacing - (column + 1) * spacing / spanCount; // spacing - (column + 1) * ((1f /    spanCount) * spacing)

            // Only the first row has no top offset, so spacing appears between rows but not above
            // the grid.
            if (position >= spanCount) {
                outRect.top = spacing; // item top
            }
        }
    }

    public int getSpacing() {
        return spacing;
    }

    public int getSpanCount() {
        return spanCount;
    }

    public boolean isIncludeEdge() {
        return includeEdge;
    }

    public void setIncludeEdge(boolean includeEdge) {
        this.includeEdge = includeEdge;
    }

    public void setSpacing(int spacing) {
        this.spacing = spacing;
    }

    public void setSpanCount(int spanCount) {
        this.spanCount = spanCount;
    }

}
