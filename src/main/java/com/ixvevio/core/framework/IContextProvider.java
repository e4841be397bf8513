/*
 * Declares a single getter that returns an Android Context.
 */
package com.ixvevio.core.framework;

import android.content.Context;

/**
 * Provides the Android context an element lives in.
 */
public interface IContextProvider {
    Context getContext();
}
