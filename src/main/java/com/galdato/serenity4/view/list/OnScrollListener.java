/*
 * Forwards each scroll callback to a Callback as this package's RecyclerView; the cast requires
 * the list to be that subclass.
 */
package com.galdato.serenity4.view.list;

import androidx.annotation.NonNull;

public class OnScrollListener extends RecyclerView.OnScrollListener {

    Callback callback;

    public OnScrollListener(Callback callback) {
        this.callback = callback;
    }

    @Override public void onScrolled(@NonNull androidx.recyclerview.widget.RecyclerView recyclerView, int dx, int dy) {
        callback.onScrolled((RecyclerView) recyclerView);
    }

    public interface Callback {
        void onScrolled(RecyclerView recyclerView);
    }
}
