/*
 * Loader state for a call whose response Retrofit reports as successful, keeping the call, the
 * whole Response so observers can read body or headers, and the request flags. It is published
 * before the body is cached and before the caller's callback runs.
 */
package com.galdato.serenity4.model.loader.network.state;

import com.galdato.serenity4.model.loader.Loader;
import com.galdato.serenity4.model.loader.LoaderState;

import java.util.EnumSet;

import retrofit2.Call;
import retrofit2.Response;

public class Successful extends LoaderState {

    Call call;
    Response response;

    public static Successful newInstance(Call call, Response response, EnumSet<Loader.Flag> flags) {
        Successful successful = new Successful();
        successful.call = call;
        successful.response = response;
        successful.flags = flags;
        return successful;
    }

    public Response getResponse() {
        return response;
    }

    public Call getCall() {
        return call;
    }

    @Override
    public State getState() {
        return State.SUCCESSFUL;
    }
}
