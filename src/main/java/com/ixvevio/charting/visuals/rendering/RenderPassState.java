/*
 * Render pass state that adds a retainState flag fixed at construction and a mutable size.
 */
package com.ixvevio.charting.visuals.rendering;

import com.ixvevio.core.common.Size;

public final class RenderPassState extends RenderPassStateCore
{
    public final boolean retainState;
    
    /**
     * Stays Size.ZERO until setSize is called.
     */
    private Size size = Size.ZERO;
    
    public RenderPassState(boolean retainState)
    {
    	this.retainState = retainState;
    }
    
    public final Size getSize()
    {
    	return size;
    }
    
    public final void setSize(Size value)
    {
    	size = value;
    }
}
