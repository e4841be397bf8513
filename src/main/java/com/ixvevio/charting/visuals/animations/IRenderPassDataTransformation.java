/*
 * Contract used to start, advance, end and reapply a render data transformation.
 */
package com.ixvevio.charting.visuals.animations;

import com.ixvevio.core.framework.IAttachable;

public interface IRenderPassDataTransformation extends IAttachable
{
    void refresh();
    void beginAnimation(float startProgress);
    void setProgress(float progress);
    void onAnimationEnd();
    void updateTransformation();
}
