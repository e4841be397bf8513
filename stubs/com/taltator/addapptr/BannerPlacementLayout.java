// Stand-in for the AATKit public API (com.taltator.addapptr, the mediation SDK whose internals are
// bundled in the tree but left out of the build): no ad network is reached; ads never fill.
// The view a filled banner request hands back; with no fill, none is ever made.
package com.taltator.addapptr;

import android.content.Context;
import android.widget.FrameLayout;

public class BannerPlacementLayout extends FrameLayout {

    BannerPlacementLayout(Context context) {
        super(context);
    }
}
