/*
 * Auto-loading placement for several banner sizes that hands each loaded banner view to its
 * listener instead of showing it, which is why presentAd does nothing. The listener is stored and
 * also registered with the base class as display and no-ad listener.
 */
package com.taltator.addapptr.internal

import com.taltator.addapptr.AutoLoadMultiSizeBannerPlacement
import com.taltator.addapptr.AutoLoadMultiSizeBannerPlacementListener
import com.taltator.addapptr.BannerPlacementLayout
import com.taltator.addapptr.BannerSize
import com.taltator.addapptr.Placement

class AutoLoadMultiSizeBannerPlacementImplementation(name: String) :
    AutoLoadBanner(name, BannerSize.MultipleSizes), AutoLoadMultiSizeBannerPlacement {
    override var listener: AutoLoadMultiSizeBannerPlacementListener? = null
        set(listener) {
            super.setDisplayListener(listener)
            super.setNoAdListener(listener)
            field = listener
        }

    override val name: String
        get() = placementName

    override fun notifyListenerWithSuccessfulLoad(placement: Placement, adView: BannerPlacementLayout) {
        // The loaded banner view reaches the app only through this callback, since this placement
        // owns no view to place it in.
        listener?.onHaveAdWithBannerView(this, adView)
    }

    override fun presentAd(bannerView: BannerPlacementLayout) {
        // Not used for MultiSizeBannerPlacement
    }
}
