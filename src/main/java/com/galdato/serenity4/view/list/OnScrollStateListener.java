/*
 * Forwards each scroll state change to a Callback, passing only the new state and dropping the
 * list reference.
 */
package com.galdato.serenity4.view.list;

import androidx.annotation.NonNull;

public class OnScrollStateListener extends RecyclerView.OnScrollListener {

    Callback callback;

    public OnScrollStateListener(Callback callback) {
        this.callback = callback;
    }

    @Override public void onScrollStateChanged(@NonNull androidx.recyclerview.widget.RecyclerView recyclerView, int newState) {
        callback.onScrollStateChanged(newState);
    }

    public interface Callback {
        void onScrollStateChanged(int newState);
    }
}
