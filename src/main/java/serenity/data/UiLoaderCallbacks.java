/*
 * Callbacks a loader reports to the UI: success, with flags for refresh, data availability and
 * cache origin, or failure with a NetworkException.
 */
package serenity.data;

import serenity.network.NetworkException;

public interface UiLoaderCallbacks {
    public void onLoadSuccess(boolean isRefresh, boolean isDataAvailable, boolean fromCache) throws Exception;
    public void onLoadError(NetworkException error, boolean isRefresh);
}
