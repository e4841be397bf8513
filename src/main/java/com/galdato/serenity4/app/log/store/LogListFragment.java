/*
 * Screen that lists the stored log entries and shows the entry count against the store limit.
 * Tapping the count swaps it for an inline number field, whose value is applied as the new limit
 * when the field loses focus. Clearing asks for confirmation, and back hides the keyboard and pops
 * the fragment. Refresh works through the event bus: LogStore posts LogChangedEvent on each save,
 * and this fragment listens only between onResume and onPause. onViewCreated needs its order:
 * views, then the list, then the scroll button that depends on it, then the first fill.
 */
package com.galdato.serenity4.app.log.store;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galdato.serenity4.R;
import com.galdato.serenity4.app.Application;
import com.galdato.serenity4.app.dialog.ConfirmDialog;
import com.galdato.serenity4.app.fragment.SerenityFragment;
import com.galdato.serenity4.app.layout.Keyboard;
import com.galdato.serenity4.app.layout.KeyboardOnTop;
import com.galdato.serenity4.app.layout.Layout;
import com.galdato.serenity4.converter.NumberConverter;
import com.galdato.serenity4.event.EventSystem;
import com.galdato.serenity4.view.form.NumberEditText;
import com.galdato.serenity4.view.list.RecyclerView;
import com.galdato.serenity4.view.list.ScrollDownButton;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

public class LogListFragment extends SerenityFragment implements KeyboardOnTop {

    /**
     * The shared singleton, which is the same store that the static logging methods write to.
     */
    LogStore logStore = LogStore.getInstance();
    NumberConverter numberConverter = NumberConverter.get();
    RecyclerView recyclerView;
    ScrollDownButton scrollDownButton;
    View backIcon;
    TextView countView;
    View clearView;
    View limitGroup;
    NumberEditText limitEditText;

    protected void initRecyclerList() {
        recyclerView = getView().findViewById(R.id.recycler_list);
        // LogStore appends new entries and trims from the front, so the newest entries are at the
        // bottom of the list.
        recyclerView.with(new LogListAdapter(this))
                .autoScrollToBottom();
    }

    protected void initScrollDownButton() {
        scrollDownButton = getView().findViewById(R.id.scroll_down_button);
        // Needs recyclerView to be set already, which is why initRecyclerList runs before this.
        scrollDownButton.register(recyclerView);
    }

    protected void initViews() {
        backIcon = getView().findViewById(R.id.back);
        backIcon.setOnClickListener((view) -> {
            onBackClick();
        });

        countView = getView().findViewById(R.id.count);
        countView.setOnClickListener((view) -> {
            onCountClick();
        });

        limitGroup = getView().findViewById(R.id.limit_group);
        limitEditText = getView().findViewById(R.id.limit);
        // The limit is committed only when the field loses focus, not on each keystroke.
        limitEditText.setClearFocusListener(this::onLimitChanged);

        clearView = getView().findViewById(R.id.clear);
        clearView.setOnClickListener((view) -> onClearClick());
    }

    protected void onBackClick() {
        Keyboard.hide(this);
        popBackStack();
    }

    protected void onClearClick() {
        // With an empty store no dialog is shown. Confirming calls clear, whose save posts
        // LogChangedEvent and so refreshes the list.
        if (logStore.size() > 0) {
            Keyboard.hide(this);
            ConfirmDialog.show(
                    getContext(),
                    R.string.log_confirm_clear_title,
                    R.string.log_confirm_clear_question,
                    () -> logStore.clear()
            );
        }
    }

    protected void onCountClick() {
        // The count and the limit editor share one spot, and onLimitChanged swaps them back.
        countView.setVisibility(View.GONE);
        limitGroup.setVisibility(View.VISIBLE);

        limitEditText.setValue(logStore.getLimit());

        Keyboard.show(limitEditText);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return Layout.forFragment(getContext())
                .resource(R.layout.log_list_fragment)
                .get();
    }

    protected void onLimitChanged() {
        limitGroup.setVisibility(View.GONE);
        countView.setVisibility(View.VISIBLE);

        // setLimit drops the oldest entries when the new limit is lower, for example 1000 entries
        // with a limit of 200 drops 800. Only a trim saves the list and posts an event, so the
        // count is refreshed here directly for the case where nothing was removed.
        logStore.setLimit((int) limitEditText.getValue());

        updateCount();
    }

    @Subscribe
    public void onLogChangedEvent(final LogChangedEvent event) {
        // Otto delivers the event on the thread that saved the store, which can be any caller of
        // LogStore, so the view update is moved to the main thread.
        Application.runOnMainThread(this::updateViews);
    }

    @Override
    public void onPause() {
        super.onPause();

        // Unregistering here stops updates to the views while the fragment is not in the
        // foreground.
        EventSystem.getAnyBus().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Catches up on changes that happened while paused, before events resume.
        updateViews();

        EventSystem.getAnyBus().register(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initViews();
        initRecyclerList();
        initScrollDownButton();

        updateViews();
    }

    protected void updateCount() {
        // For example, 12 entries with the default limit gives "12 / 1000", with each number
        // formatted by NumberConverter.
        String count = numberConverter.format(logStore.size()) + " / " + numberConverter.format(logStore.getLimit());
        countView.setText(count);
    }

    protected void updateList() {
        // getLogItemList returns the store's live list, which add and trimList keep changing, so
        // it is copied to give the adapter a separate snapshot to diff against.
        List<Object> items = new ArrayList<>();
        items.addAll(logStore.getLogItemList());

        recyclerView.getAdapter().submitList(items);
    }

    protected void updateViews() {
        updateCount();
        updateList();
    }
}
