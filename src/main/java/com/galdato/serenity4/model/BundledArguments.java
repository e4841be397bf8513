package com.galdato.serenity4.model;

import android.os.Bundle;

/**
 * Receives a Bundle of arguments on creation
 *
 */
public interface BundledArguments {
    /**
     * Called right after no-argument instantiation; see ViewModelFactory.create.
     */
    void createWithArguments(Bundle arguments);
}
