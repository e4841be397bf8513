package com.galdato.serenity4.model;

import com.galdato.serenity4.model.loader.Loader;
import com.galdato.serenity4.model.loader.network.NetworkLoader;

import java.util.EnumSet;

import retrofit2.Call;
import retrofit2.Response;

/**
 * A LiveData class which can have an associated loader for network requests.
 * Use the Loader by calling the method getLoader().
 *
 */
public class NetworkLiveData<T> extends LoadableLiveData<T> {

    public NetworkLiveData() {

    }

    /**
     * Loader with access to network.
     * @return
     */
    public NetworkLoader getNetworkLoader() {
        if (loader == null) {
            // This shares the loader field with LoadableLiveData. If a plain Loader is already
            // set, the cast below throws ClassCastException.
            loader = new NetworkLoader();
        }
        return (NetworkLoader) loader;
    }

    /**
     * Callback when the call is successfully executed.
     *
     * @param networkSuccess
     * @param <E>
     * @return
     */
    public <E> NetworkLoader.Callback<E> onSuccess(NetworkLoader.NetworkSuccess<E> networkSuccess) {
        return new NetworkLoader.Callback<E>() {
            @Override
            public void onSuccess(Call<E> call, EnumSet<Loader.Flag> flags, Response<E> apiResponse) {
                // The body can be null for a non-2xx response, and it is passed on as is.
                networkSuccess.onSuccess(apiResponse.body());
            }
        };
    }

    /**
     * Sets the raw response body from a network request.
     */
    public NetworkLoader.Callback<T> setResponseBody() {
        return new NetworkLoader.Callback<T>() {
            @Override
            public void onSuccess(Call<T> call, EnumSet<Loader.Flag> flags, Response<T> apiResponse) {
                // Goes through setValue, so an unchanged body is skipped and this must run on the
                // main thread.
                setValue(apiResponse.body());
            }
        };
    }

    @Override
    public NetworkLoader getLoader() {
        // Overridden so that getLoader returns a NetworkLoader as well.
        return getNetworkLoader();
    }
}
