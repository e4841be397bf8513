/*
 * Loader state for a request that ended without a usable response: a transport error from
 * onFailure, which carries its throwable, or a non-successful HTTP response, in which case the
 * throwable is null. newInstance fills the call, throwable and request flags.
 */
package com.galdato.serenity4.model.loader.network.state;

import com.galdato.serenity4.model.loader.Loader;
import com.galdato.serenity4.model.loader.LoaderState;

import java.util.EnumSet;

import retrofit2.Call;

public class Failed extends LoaderState {

    Call call;
    Throwable throwable;

    public static Failed newInstance(Call call, Throwable throwable, EnumSet<Loader.Flag> flags) {
        Failed failed = new Failed();
        failed.call = call;
        failed.throwable = throwable;
        failed.flags = flags;
        return failed;
    }

    public Call getCall() {
        return call;
    }

    public Throwable getThrowable() {
        return throwable;
    }

    @Override
    public State getState() {
        return State.FAILED;
    }
}
