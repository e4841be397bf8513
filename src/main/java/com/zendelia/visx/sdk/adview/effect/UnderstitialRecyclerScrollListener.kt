/*
 * Feeds RecyclerView scroll callbacks into adjustAdPosition, ignoring dx and dy because positions
 * are recomputed from the window.
 */
package com.zendelia.visx.sdk.adview.effect

import androidx.recyclerview.widget.RecyclerView

internal class UnderstitialRecyclerScrollListener(
    private val handler: UnderstitialHandler
) :
    RecyclerView.OnScrollListener() {
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        handler.adjustAdPosition()
    }
}
