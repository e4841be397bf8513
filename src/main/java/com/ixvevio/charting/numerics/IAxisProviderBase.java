/*
 * Attachable axis provider contract that adds a refresh operation.
 */
package com.ixvevio.charting.numerics;

import com.ixvevio.core.framework.IAttachable;

public interface IAxisProviderBase extends IAttachable {
    void refresh();
}
