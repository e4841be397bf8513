/*
 * Shows the questions and answers for one instrument and lets the user queue a new question about
 * it. The instrument travels wrapped in the fragment arguments. The view model reads it there to
 * build a live data that fetches, refreshes and pages the list, and the fragment observes that
 * live data and feeds copies of its list into the recycler adapter. onViewCreated must run its
 * init steps in order: the manager before anything can send through it, the recycler list before
 * initViews changes its visibility, and the observers last. The input area and the list stay
 * hidden until the disclaimer is accepted, and the question field appears only when the feature is
 * reported available.
 */
package de.jalnora.boersennews.intelligence;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.button.MaterialButton;
import com.galdato.serenity4.app.dialog.OkDialog;
import com.galdato.serenity4.app.fragment.SerenityFragment;
import com.galdato.serenity4.app.layout.Layout;
import com.galdato.serenity4.app.layout.LayoutAnimator;
import com.galdato.serenity4.model.ViewModelFactory;
import com.galdato.serenity4.view.list.Pageable;
import com.galdato.serenity4.view.list.RecyclerView;
import com.galdato.serenity4.view.toast.Toast;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.intelligence.availability.MarketIntelligenceAvailability;
import de.jalnora.boersennews.intelligence.disclaimer.DisclaimerView;
import de.jalnora.boersennews.market.instrument.Instrument;
import de.jalnora.boersennews.network.LoadHandling;
import de.jalnora.boersennews.view.adapter.BaseAdapter;
import de.jalnora.boersennews.view.text.EditText;

import java.util.ArrayList;
import java.util.List;

import org.parceler.Parcels;

/**
 * Shows a Q&A list for a given instrument
 */
public class MarketIntelligenceFragment extends SerenityFragment {
    /**
     * Covers the content until it is accepted; its accept listener then calls onDisclaimerAccepted
     * to reveal the content and the list.
     */
    DisclaimerView disclaimerView;
    View aiContentView;

    RecyclerView recyclerView;
    MarketIntelligenceViewModel viewModel;
    MarketIntelligenceManager marketIntelligenceManager;

    EditText questionEditText;
    MaterialButton doneButton;

    TextView descriptionView;
    /**
     * Read once from the cached availability in initViews; it picks the description text and input
     * visibility there, and in onResume it decides whether the tab bar is hidden.
     */
    boolean isFeatureAvailable;

    /**
     * Creates new instance
     *
     * @param instrument Instrument
     * @return Fragment
     */
    public static MarketIntelligenceFragment newInstance(Instrument instrument) {
        Bundle args = new Bundle();
        // The key "instrument" must match the one read by getInstrument and by the view model's
        // createWithArguments.
        args.putParcelable("instrument", Parcels.wrap(instrument));

        MarketIntelligenceFragment fragment = new MarketIntelligenceFragment();
        fragment.setArguments(args);
        return fragment;
    }

    protected void createViewModel() {
        // Runs from onCreate, before any view exists, so the live data is ready when
        // initRecyclerList and initObservers ask for it; the factory hands the arguments bundle to
        // the view model.
        viewModel = new ViewModelProvider(this, ViewModelFactory.withArguments(getArguments())).get(MarketIntelligenceViewModel.class);
    }

    protected Instrument getInstrument() {
        return Parcels.unwrap(getArguments().getParcelable("instrument"));
    }

    protected Pageable getPageable() {
        return viewModel.getMarketIntelligenceLiveData();
    }

    protected void initManagers() {
        marketIntelligenceManager = new MarketIntelligenceManager();

        // Registers the manager's loader with LoadHandling for this fragment; this has to happen
        // before the send button or a rating dialog can start a request on that loader.
        LoadHandling.withDialog(this, marketIntelligenceManager.getLoader());
    }

    protected void initObservers() {
        // Bound to the view lifecycle, so the observer is removed when the view is destroyed and
        // added again for a new view.
        viewModel.getMarketIntelligenceLiveData().observe(getViewLifecycleOwner(), this::onListChanged);
        LoadHandling.forFragment(this, viewModel.getMarketIntelligenceLiveData());
    }

    protected void initRecyclerList() {
        recyclerView = getView().findViewById(R.id.recycler_list);
        // The live data is also the Pageable source, so further pages are requested through its
        // loadPage and appended to the same list.
        recyclerView.with(new BaseAdapter(this)).infinityScroll(getPageable());

        int topPadding = getResources().getDimensionPixelSize(R.dimen.space);
        int bottomPadding = getResources().getDimensionPixelSize(R.dimen.large_space);
        recyclerView.setPaddingTop(topPadding);
        recyclerView.setPaddingBottom(bottomPadding);

        recyclerView.setHasFixedSize(false);
    }

    protected void initViews() {
        disclaimerView = getView().findViewById(R.id.disclaimer);
        aiContentView = getView().findViewById(R.id.ai_content);

        // Read before the disclaimer branch, but only used further down and in onResume.
        isFeatureAvailable = MarketIntelligenceAvailability.getCached().isMarketIntelligenceAvailable();

        descriptionView = getView().findViewById(R.id.description);
        questionEditText = getView().findViewById(R.id.question);
        doneButton = getView().findViewById(R.id.done_button);
        doneButton.setOnClickListener(v -> onSendQuestion());

        // When the disclaimer was accepted earlier, the content shows at once; otherwise both the
        // content and the list stay hidden until the disclaimer's listener fires.
        if (DisclaimerView.isAccepted()) {
            disclaimerView.hide();
            onDisclaimerAccepted();
        }
        else {
            aiContentView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);
            disclaimerView.show();
            disclaimerView.setOnAcceptListener(this::onDisclaimerAccepted);
        }

        // Update content
        if (isFeatureAvailable) {
            // Availability only switches the description and the input row; the list is still
            // loaded and shown either way.
            descriptionView.setText(R.string.ai_questions_description);
            questionEditText.setVisibility(View.VISIBLE);
            doneButton.setVisibility(View.VISIBLE);
        }
        else {
            descriptionView.setText(R.string.ai_questions_not_available);
            questionEditText.setVisibility(View.GONE);
            doneButton.setVisibility(View.GONE);
        }
    }

    /**
     * Success callback for addQuestionToQueue, reached only when the server reports success, so
     * after a failed request the typed question stays in the field; the getContext check skips the
     * dialog if the fragment is no longer attached.
     */
    protected void onAddedToQueue() {
        // Clear text field
        questionEditText.getText().clear();

        // Show a confirmation dialog
        if (getContext() != null) OkDialog.show(getContext(), R.string.ai_question_added_to_queue);
    }

    /**
     * Handles a direct answer: it clears the field, asks the live data to refresh, then shows the
     * answer in a dialog whose like and dislike buttons send a rating for the answer id, while OK
     * closes it without rating.
     */
    protected void onAnswerReceived(MarketIntelligenceItem qaItem) {
        // Clear text field
        questionEditText.getText().clear();

        // Update the list
        viewModel.getMarketIntelligenceLiveData().needsUpdate();

        // Show the answer and let the user decide what this answer was worth
        if (qaItem != null && getContext() != null) {
            AlertDialog.Builder builder =  new AlertDialog.Builder(getContext());

            builder.setTitle(R.string.ai_answer);
            builder.setMessage(qaItem.getAnswer().getText());

            builder.setNegativeButton(R.string.ai_answer_like, (dialogInterface, i) -> {
                // onRated runs only after the manager sees a successful server response for the
                // rating.
                marketIntelligenceManager.rateAnswer(qaItem.getAnswer().getId(), true, () -> onRated(true));
            });

            builder.setNeutralButton(R.string.ai_answer_dislike, (dialogInterface, i) -> {
                marketIntelligenceManager.rateAnswer(qaItem.getAnswer().getId(), false, () -> onRated(false));
            });

            builder.setPositiveButton(R.string.ok, null);

            // Not cancelable, so the dialog can only be closed with one of its three buttons.
            builder.setCancelable(false);
            builder.show();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        createViewModel();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle  savedInstanceState) {
        return Layout.forFragment(getContext()).resource(R.layout.market_intelligence_fragment).handlerLayouts().get();
    }

    protected void onDisclaimerAccepted() {
        // Reverses what initViews hid while the disclaimer was pending, for both the input area
        // and the list.
        aiContentView.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.VISIBLE);
    }

    protected void onListChanged(List<MarketIntelligenceItem> items) {
        if (items != null) {
            // Copies into a new list so the adapter receives a different instance from the one the
            // live data keeps appending pages into.
            List<MarketIntelligenceItem> sanitizedItems = new ArrayList<>();
            sanitizedItems.addAll(items);

            recyclerView.getAdapter().submitList(sanitizedItems);
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // Brings the tab bar back on every pause, undoing the hide done in onResume.
        LayoutAnimator.get().showTabBar(getActivity());
    }

    protected void onRated(boolean isLike) {
        if (isLike) {
            Toast.success(getContext(), R.string.ai_answer_like_confirm);
        }
        else {
            OkDialog.show(getContext(), R.string.ai_answer_dislike_confirm);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if (isFeatureAvailable) {
            // The tab bar is hidden only when the question input is shown.
            LayoutAnimator.get().hideTabBar(getActivity());
        }
    }

    protected void onSendQuestion() {
        String question = questionEditText.getText().toString();
        // Shorter input is ignored without feedback: "ab" sends nothing, while "abc" is queued
        // under the instrument's id.
        if (question.length() >= 3) {
            marketIntelligenceManager.addQuestionToQueue(getInstrument().getId(), question, this::onAddedToQueue);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initManagers();
        initRecyclerList();
        initViews();
        initObservers();
    }
}
