package com.galdato.serenity4.model;

/**
 * Callback with no arguments, run when an operation succeeds.
 */
public interface Success {

    void onSuccess();
}
