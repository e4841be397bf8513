/*
 * Map from transition name to view, used for shared-element fragment transitions. Every put also
 * sets the view's transition name to its key and keeps the first view's application context.
 * addViewsToTransaction then registers each stored view with a FragmentTransaction under that
 * name.
 */
package com.galdato.serenity4.view.holder;

import android.content.Context;
import android.view.View;

import androidx.collection.ArrayMap;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.FragmentTransaction;

public class SharedViewHolder extends ArrayMap<String, View> {

    public static SharedViewHolder create() {
        return new SharedViewHolder();
    }


    Context context;


    public SharedViewHolder add(String textName, View view) {
        put(textName, view);

        return this;
    }

    public SharedViewHolder addViewsToTransaction(FragmentTransaction transaction) {
        for (View view : values()) {
            transaction.addSharedElement(view, ViewCompat.getTransitionName(view));
        }

        return this;
    }

    public Context getContext() {
        return this.context;
    }


    @Override
    public View put(String k, View v) {
        ViewCompat.setTransitionName(v, k);

        // Only the first view's context is kept, and it is the application context rather than the
        // view's own context.
        this.context = this.context == null ? v.getContext().getApplicationContext() : this.context;


        return super.put(k, v);
    }


}
