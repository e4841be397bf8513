/*
 * Adapts Picasso's Callback so that one WhenDoneCallback runs when loading ends, on success or on
 * error; the error's exception is not passed on.
 */
package com.galdato.serenity4.view.image;

public class Callback implements com.squareup.picasso.Callback {

    public static Callback whenDone(WhenDoneCallback whenDoneCallback) {
        Callback result =
                new Callback(whenDoneCallback);


        return result;
    }


    WhenDoneCallback whenDoneCallback;


    public Callback(WhenDoneCallback whenDoneCallback) {
        super();

        this.whenDoneCallback = whenDoneCallback;
    }


    @Override
    public void onError(Exception e) {
        whenDoneCallback.whenDone();
    }

    @Override
    public void onSuccess() {
        whenDoneCallback.whenDone();
    }


    /**
     * A single no-argument action, run the same way for either outcome.
     */
    public interface WhenDoneCallback {

        public void whenDone();

    }


}
