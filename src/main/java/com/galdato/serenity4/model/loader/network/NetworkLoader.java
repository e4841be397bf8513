/*
 * Runs one Retrofit call at a time and publishes its progress as loader states through setState
 * from Loader: Loading, then Successful, Failed or Canceled. loadFromNetwork cancels any running
 * call, records the new call and its flags, publishes Loading and enqueues the call. Retrofit's
 * callback sends responses through responseReceived to onSuccess or onError, which notify the
 * caller's Callback and clear the tracked call. update adds flag and cache checks before starting
 * a load. The fields call and flags describe the current request, and flags are passed unchanged
 * into every state and callback.
 */
package com.galdato.serenity4.model.loader.network;

import com.galdato.serenity4.app.log.store.LogStore;
import com.galdato.serenity4.cache.Cache;
import com.galdato.serenity4.cache.CachePolicy;
import com.galdato.serenity4.model.loader.Loader;
import com.galdato.serenity4.model.loader.network.state.Canceled;
import com.galdato.serenity4.model.loader.network.state.Failed;
import com.galdato.serenity4.model.loader.network.state.Loading;
import com.galdato.serenity4.model.loader.network.state.Successful;

import java.util.EnumSet;

import retrofit2.Call;
import retrofit2.Response;

public class NetworkLoader extends Loader {

    /**
     * The call in flight, or null when idle; reset clears it after completion or cancellation.
     */
    Call call;
    EnumSet<Flag> flags;

    public static NetworkLoader get() {
        return new NetworkLoader();
    }

    /**
     * True only for a call that was enqueued or executed and not yet canceled, so stopLoading
     * neither cancels nor reports an idle or already canceled call.
     */
    protected boolean isCallAlive() {
        return call != null && call.isExecuted() && !call.isCanceled();
    }

    public <T> void loadFromNetwork(final Call<T> call, final Callback<T> callback) {

        loadFromNetwork(call, callback, null, null);
    }

    protected <T> void onError(final Call<T> call, Throwable throwable, final NetworkLoader.Callback<T> callback) {
        // A canceled call still ends in onFailure; it is reported as Canceled instead of Failed,
        // and only while it is still the tracked call, so a call replaced by a newer load emits
        // nothing.
        if (!call.isCanceled()) {
            setState(Failed.newInstance(call, throwable, flags));
            if (callback != null)
                callback.onError(call, flags, throwable);
        } else if (call == this.call) {
            setState(Canceled.newInstance(call, flags));
        }

        // Only the current call may clear the field; otherwise a late callback from a replaced
        // call would drop the newer request.
        if (call == this.call)
            reset();
    }

    protected <T> void onSuccess(Call<T> call, Response<T> response, NetworkLoader.Callback<T> callback, CachePolicy<T> cachePolicy) {
        setState(Successful.newInstance(call, response, flags));
        // The body is cached only when a cache policy was passed, that is through update or the
        // four-argument loadFromNetwork.
        if (cachePolicy != null) {
            putToCache(cachePolicy, response.body());
        }
        if (callback != null)
            callback.onSuccess(call, flags, response);

        reset();
    }

    protected void reset() {
        call = null;
    }

    protected <T> void responseReceived(Call<T> call, Response<T> response, Callback<T> callback, CachePolicy<T> cachePolicy) {
        // Non-2xx responses arrive here rather than in onFailure, so they reach onError with a
        // null throwable, and the default Callback.onError logs "Unknown error".
        if (response.isSuccessful())
            onSuccess(call, response, callback, cachePolicy);
        else
            onError(call, null, callback);
    }

    public void stopLoading() {
        if (isCallAlive()) {
            call.cancel();
            // Canceled is published here because once reset clears the field, the later onFailure
            // for this call no longer matches this.call and stays silent.
            setState(Canceled.newInstance(call, flags));
        }
        reset();
    }

    public <T> void update(Call<T> call, Callback<T> callback, CachePolicy<T> cachePolicy, EnumSet<Flag> flags) {
        boolean isUserTriggered = flags != null && flags.contains(Flag.IS_USER_TRIGGERED);
        boolean forceUpdate = flags != null && flags.contains(Flag.FORCE);

        // Without FORCE a running load wins and this request is dropped; with FORCE the new call
        // goes on to loadFromNetwork, which replaces the running one unless IF_NOT_LOADING is also
        // set.
        if (!forceUpdate && isLoading())
            return;

        // Without FORCE the network is used only when the cache reports the policy's key as out of
        // date.
        if (forceUpdate || !Cache.isUpToDate(cachePolicy.getKey()))
            loadFromNetwork(call, callback, cachePolicy, flags);
    }

    public <T> void loadFromNetwork(final Call<T> call, final Callback<T> callback, EnumSet<Flag> flags) {

        loadFromNetwork(call, callback, null, flags);

    }

    public <T> void loadFromNetwork(final Call<T> call, final Callback<T> callback, CachePolicy<T> cachePolicy, EnumSet<Flag> flags) {

        // IF_NOT_LOADING lets a caller skip instead of replace a running load; without it the
        // running call is canceled below.
        if (flags != null && flags.contains(Flag.IF_NOT_LOADING) && isLoading())
            return;

        // The old call must be canceled before the field is overwritten, since stopLoading acts on
        // this.call.
        stopLoading();

        this.call = call;
        this.flags = flags;

        // Loading is published before enqueue, so observers see it before any result state.
        setState(Loading.newInstance(call, flags));

        call.enqueue(new retrofit2.Callback<T>() {
            @Override
            public void onFailure(Call<T> call, Throwable t) {
                onError(call, t, callback);
            }

            @Override
            public void onResponse(Call<T> call, Response<T> response) {

                responseReceived(call, response, callback, cachePolicy);
            }
        });
    }

    /**
     * Subclasses must implement onSuccess; onError by default logs the throwable's message, or
     * "Unknown error" when there is no throwable, as for non-successful HTTP responses.
     */
    public static abstract class Callback<T> {

        public void onError(Call<T> call, EnumSet<Flag> flags, Throwable throwable) {
            LogStore.e("NetworkLoader", throwable != null ? throwable.getMessage() : "Unknown error");
        }

        public abstract void onSuccess(Call<T> call, final EnumSet<Flag> flags, Response<T> response);

    }

    /**
     * Wraps a handler that only needs the body into a Callback; errors fall back to the default
     * logging.
     */
    public <E> Callback<E> onSuccess(NetworkSuccess<E> networkSuccess) {
        return new Callback<E>() {
            @Override
            public void onSuccess(Call<E> call, EnumSet<Flag> flags, Response<E> response) {
                networkSuccess.onSuccess(response.body());
            }
        };
    }

    public interface NetworkSuccess<E> {
        void onSuccess(E response);
    }
}
