/*
 * Loader state for a call that was canceled, either by stopLoading or by an onFailure on the
 * tracked call after cancellation; it keeps that call and the request's flags.
 */
package com.galdato.serenity4.model.loader.network.state;

import com.galdato.serenity4.model.loader.Loader;
import com.galdato.serenity4.model.loader.LoaderState;

import java.util.EnumSet;

import retrofit2.Call;

public class Canceled extends LoaderState {

    Call call;

    /**
     * The flags set is stored as passed, not copied.
     */
    public static Canceled newInstance(Call call, EnumSet<Loader.Flag> flags) {
        Canceled canceled = new Canceled();
        canceled.call = call;
        canceled.flags = flags;
        return canceled;
    }

    public Call getCall() {
        return call;
    }

    @Override
    public State getState() {
        return State.CANCELED;
    }
}
