package de.jalnora.boersennews.discussion.survey.answer;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.ViewModelProvider;

import com.galdato.serenity4.app.fragment.FragmentTransactionEvent;
import com.galdato.serenity4.app.fragment.SerenityBottomSheetFragment;
import com.galdato.serenity4.app.layout.Layout;
import com.galdato.serenity4.app.timing.Delayer;
import com.galdato.serenity4.event.EventSystem;
import com.galdato.serenity4.model.ViewModelFactory;
import com.galdato.serenity4.view.link.Link;
import com.galdato.serenity4.view.list.RecyclerView;
import com.galdato.serenity4.view.space.Space;
import com.squareup.otto.Subscribe;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.discussion.message.Message;
import de.jalnora.boersennews.discussion.message.overview.MessageOptionsEvent;
import de.jalnora.boersennews.discussion.survey.Survey;
import de.jalnora.boersennews.discussion.survey.SurveyViewModel;
import de.jalnora.boersennews.network.LoadHandling;
import de.jalnora.boersennews.view.adapter.BaseAdapter;
import de.jalnora.boersennews.view.description.Description;
import de.jalnora.boersennews.view.section.SectionHeader;

import java.util.ArrayList;
import java.util.List;

import org.parceler.Parcels;

/**
 * A bottom sheet to show the list of voters of a single answer option. 
 */
public class SurveyAnswerInfoSheet extends SerenityBottomSheetFragment {

    RecyclerView recyclerView;
    SurveyViewModel viewModel;

    /**
     * Creates a new instance of SurveyAnswerInfoSheet.
     * 
     * @param message        the message of the survey
     * @param answerOptionId the id of the answer option to show the voters for
     * @return
     */
    public static SurveyAnswerInfoSheet newInstance(Message message, int answerOptionId) {
        // The "message" and "answerOptionId" keys are read back by the view model factory and by
        // getAnswerOptionId, so they must stay in step with those readers.
        Bundle args = new Bundle();
        args.putParcelable("message", Parcels.wrap(message));
        args.putInt("answerOptionId", answerOptionId);
        SurveyAnswerInfoSheet serenityBottomSheetFragment = new SurveyAnswerInfoSheet();
        serenityBottomSheetFragment.setArguments(args);
        return serenityBottomSheetFragment;
    }

    /**
     * Finds the answer option for the specified id in a list of answer options which live inside a Survey object.
     * 
     * @param survey       the survey to look in
     * @param answerOptionId the id of the option to find (NOT the ordinal number but a value which is stored in the option)
     * @return
     */
    protected SurveyAnswerOption findAnswerOption(Survey survey, int answerOptionId) {
        // Compares the stored id, not the ordinal number, and returns the first match; with
        // duplicate ids the later options are never found.
        for (SurveyAnswerOption answerOption : survey.getAnswerOptions()) {
            if (answerOption.getId() == answerOptionId) {
                return answerOption;
            }
        }
        // A null result makes onSurveyChanged show the missing-option description instead of a
        // header.
        return null;
    }

    /**
     * Gets the answerOptionId which was used to create this instance.
     */
    protected int getAnswerOptionId() {
        // Falls back to 0 without arguments, which only matches an option whose id is 0.
        return getArguments() != null
                ? getArguments().getInt("answerOptionId")
                : 0;
    }

    /**
     * Gets the message of the view model.
     */
    protected Message getMessage() {
        return viewModel.getMessage();
    }

    /**
     * Initializes the observers of the view model.
     */
    protected void initObservers() {
        // Bound to the view lifecycle, so initObservers must run from onViewCreated, after the
        // view exists.
        viewModel.getSurveyLiveData().observe(getViewLifecycleOwner(), this::onSurveyChanged);
        LoadHandling.forFragment(this, viewModel.getSurveyLiveData());
    }

    /**
     * Initializes the RecyclerView.
     */
    protected void initRecyclerList() {
        recyclerView = getView().findViewById(R.id.recycler_list);
        // The adapter must be set before any survey arrives, because onSurveyChanged submits to
        // recyclerView.getAdapter().
        recyclerView.with(new BaseAdapter(this));

        int space = getResources().getDimensionPixelSize(R.dimen.space);
        recyclerView.setPaddingTop(space);
        recyclerView.setPaddingBottom(space);
    }

    /**
     * This method is called when the user clicks on the link text to open the additional options
     * of a message.
     */
    protected void onAdditionalOptionsClick() {
        // dismiss this bottom sheet before we show the menu bottom sheet
        // but show the options sheet a bit delayed
        dismiss();
        // The options event is posted 500 ms after dismiss so this sheet is gone before the next
        // one opens; the message is read from the view model when the delay ends.
        Delayer.run(
            () -> EventSystem.getMainBus().post(MessageOptionsEvent.with(this.getMessage())),
            500L);
    }

    /**
     * Creates the fragment's ViewModelProvider and the actual view model.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewModelFactory viewModelFactory = ViewModelFactory.withArguments(getArguments());
        // The view model gets the fragment arguments through the factory, which is how the message
        // given to newInstance reaches it.
        viewModel = new ViewModelProvider(this, viewModelFactory).get(SurveyViewModel.class);
    }

    /**
     * This method is called to inflate the views of the fragment.
     */
    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup parent, Bundle savedInstanceState) {
        return Layout
            .forFragment(getContext())
            .resources(R.layout.bottom_sheet_outer_layout, R.layout.recycler_list)
            .dialogHandlerLayouts()
            .get();
    }

    /**
     * This method gets called when another fragment is opened. To keep consistent, we close
     * this bottom sheet.
     * 
     * @param event
     */
    @Subscribe
    public void onFragmentTransaction(FragmentTransactionEvent event) {
        // Any fragment transaction closes this sheet so it never stays open above a different
        // screen.
        dismiss();
    }

    /**
     * This method gets called when the survey is updated.
     * It shows a list of all voters for the provided answerOptionId.
     * 
     * @param survey the updated survey
     */
    protected void onSurveyChanged(Survey survey) {
        // A null survey leaves the current list as it is rather than clearing it.
        if (survey != null) {
            List<Object> list = new ArrayList<>();

            // The options link and spacer come first, so they show even when the option is
            // missing.
            Link link = new Link(R.drawable.popup_black, getString(R.string.additional_options), true, view -> onAdditionalOptionsClick());
            list.add(link);
            list.add(new Space());

            SurveyAnswerOption answerOption = findAnswerOption(survey, getAnswerOptionId());
            if (answerOption != null) {
                // header
                SectionHeader sectionHeader = new SectionHeader(
                    getString(R.string.survey_answer_option_title)
                        .replace("%text%", answerOption.getAnswerText())
                );
                list.add(sectionHeader);

                // Checks the stored voteCount, not the voter list, so a non-zero count with an
                // empty list adds no rows at all.
                if (answerOption.getVoteCount() == 0) {
                    // no votes for this answer -> show description
                    list.add(new Description(getString(R.string.survey_answer_option_no_votes)));
                } else {
                    // show list of voters
                    list.addAll(answerOption.getVoterList());
                }
            } else {
                // show an error message
                list.add(new Description(getString(R.string.survey_answer_option_missing)));
            }

            // The whole list is rebuilt on each survey update and handed to the adapter in one
            // call.
            recyclerView.getAdapter().submitList(list);
        }
    }

    /**
     * This method gets called when all views of the fragment got inflated.
     * 
     * @param view
     * @param savedInstanceState
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initObservers runs before initRecyclerList; a survey delivered at once on observe would
        // hit onSurveyChanged while recyclerView is still null.
        initObservers();
        initRecyclerList();
    }
}
