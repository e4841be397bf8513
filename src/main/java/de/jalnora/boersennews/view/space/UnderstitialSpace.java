/*
 * Mutable holder for the one view that a list row forwards its touches to; the reference can be
 * replaced at any time.
 */
package de.jalnora.boersennews.view.space;

import android.view.View;

public class UnderstitialSpace {

    View underlyingView;

    public UnderstitialSpace(View underlyingView) {
        this.underlyingView = underlyingView;
    }

    public View getUnderlyingView() {
        return underlyingView;
    }

    public void setUnderlyingView(View underlyingView) {
        this.underlyingView = underlyingView;
    }

}
