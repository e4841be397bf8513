package com.galdato.serenity4.model;

import android.os.Bundle;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

/**
 * Builds a ViewModel through its no-argument constructor and passes it the stored Bundle through
 * BundledArguments.createWithArguments.
 */
public class ViewModelFactory implements ViewModelProvider.Factory {

    Bundle arguments;

    public static ViewModelFactory withArguments(Bundle arguments) {
        ViewModelFactory factory = new ViewModelFactory();
        factory.arguments = arguments;

        return factory;
    }

    @Override
    public ViewModel create(Class modelClass) {
        ViewModel result = null;

        // If construction fails, create returns null. If the class is not BundledArguments, the
        // instance built so far is returned without arguments.
        try {
            result = (ViewModel) modelClass.newInstance();
            ((BundledArguments) result).createWithArguments(arguments);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }
}
