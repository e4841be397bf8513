/*
 * Loader state published just before a call is enqueued, holding that call and its flags so
 * observers can tell a user-triggered load from a background refresh.
 */
package com.galdato.serenity4.model.loader.network.state;

import com.galdato.serenity4.model.loader.Loader;
import com.galdato.serenity4.model.loader.LoaderState;

import java.util.EnumSet;

import retrofit2.Call;

public class Loading extends LoaderState {

    Call call;

    public static Loading newInstance(Call call, EnumSet<Loader.Flag> flags) {
        Loading loading = new Loading();
        loading.call = call;
        loading.flags = flags;
        return loading;
    }

    public Call getCall() {
        return call;
    }

    @Override
    public State getState() {
        return State.LOADING;
    }
}
