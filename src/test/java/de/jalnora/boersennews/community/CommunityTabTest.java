/*
 * Robolectric tests of the Community tab, run through MainActivity with AppScreens' helpers. They
 * cover the overview of latest comments and its layout, a topic list reached by its chip, creating
 * a survey and voting in it, the empty survey list, and the overview after a new topic. Each test
 * starts a fresh activity. Tests that write log in as Anleger first, and every check polls until
 * the fragment shows the text or the condition holds. tapOption serves the voting steps on both
 * the topic screen and the survey list.
 */
package de.jalnora.boersennews.community;

import static de.jalnora.boersennews.community.AppScreens.awaitText;
import static de.jalnora.boersennews.community.AppScreens.click;
import static de.jalnora.boersennews.community.AppScreens.find;
import static de.jalnora.boersennews.community.AppScreens.idleUntil;
import static de.jalnora.boersennews.community.AppScreens.texts;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.app.MainActivity;
import de.jalnora.boersennews.community.overview.CommunityOverviewFragment;
import de.jalnora.boersennews.discussion.DiscussionFragment;
import de.jalnora.boersennews.discussion.survey.NewSurveyFragment;
import de.jalnora.boersennews.discussion.survey.answer.SurveyAnswerInfoSheet;
import de.jalnora.boersennews.discussion.survey.answer.SurveyAnswerOptionView;
import de.jalnora.boersennews.discussion.survey.list.SurveyListFragment;
import de.jalnora.boersennews.discussion.topic.NewTopicFragment;
import de.jalnora.boersennews.discussion.topic.info.TopicInfoContainerFragment;
import de.jalnora.boersennews.discussion.topic.list.TopicListFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CommunityTabTest {

    @Test
    public void communityTabShowsOverviewAndTopicLists() throws Exception {
        MainActivity activity = AppScreens.start();
        // The tab is tapped by its label; click climbs from the label to the view that listens for
        // taps.
        click(activity.getTabBar().getView(), activity.getString(R.string.tab_community));

        // the overview holds the latest comment of the stand-in data
        View overview = awaitText(activity, CommunityOverviewFragment.class, "Heute ordentlich im Plus.").getView();
        // the comment's author stands apart from the topic it was written in
        View title = AppScreens.withText(overview, "Kommentar zu DAX AKTUELL");
        // The title's left edge must lie right of the username's right edge, so the two stand side
        // by side without overlap. The username is looked up under the title's parent, so both
        // must share that parent.
        assertTrue(title.getLeft() > ((ViewGroup) title.getParent()).findViewById(R.id.username).getRight());

        // The container holds the chips for the topic lists, so the chip's text is looked for in
        // the container rather than only in the overview.
        CommunityContainerFragment container = find(activity, CommunityContainerFragment.class);
        click(container.getView(), "Marktthemen");
        // The topic list counts as loaded once one of its known rows shows.
        awaitText(activity, TopicListFragment.class, "NVDA");
    }

    @Test
    public void createdSurveyOpensInItsNewTopicAndCountsTheVote() throws Exception {
        MainActivity activity = AppScreens.start();
        AppScreens.login("Anleger");
        click(activity.getTabBar().getView(), activity.getString(R.string.tab_community));
        String create = activity.getString(R.string.create_survey_link_text);
        click(awaitText(activity, CommunityOverviewFragment.class, create).getView(), create);
        // The form is reached by the overview's create link and filled only once it is in the
        // fragment tree.
        assertTrue(idleUntil(() -> find(activity, NewSurveyFragment.class) != null));
        View form = find(activity, NewSurveyFragment.class).getView();
        ((TextView) form.findViewById(R.id.topic_title)).setText("Zinsen");
        ((TextView) form.findViewById(R.id.question)).setText("Senkt die EZB im Herbst?");
        // The form must offer at least two answer rows before any are added; the first two get a
        // text.
        ViewGroup answers = form.findViewById(R.id.answer_option_layout);
        ((TextView) answers.getChildAt(0).findViewById(R.id.answer)).setText("Ja");
        ((TextView) answers.getChildAt(1).findViewById(R.id.answer)).setText("Nein");
        form.findViewById(R.id.create_button).performClick();

        // The option's view is kept, so its removal from the layout shows when the list is
        // redrawn.
        View voted = tapOption(awaitText(activity, DiscussionFragment.class, "Senkt die EZB im Herbst?").getView(), "Ja");
        // the options are drawn anew once the server took the vote
        assertTrue(idleUntil(() -> voted.getParent() == null));
        // the topic's surveys, as the server counts them
        find(activity, DiscussionFragment.class).getView().findViewById(R.id.info_icon).performClick();
        assertTrue(idleUntil(() -> find(activity, TopicInfoContainerFragment.class) != null));
        click(find(activity, TopicInfoContainerFragment.class).getView(), activity.getString(R.string.topic_survey_list_tab));
        awaitText(activity, SurveyListFragment.class, "Senkt die EZB im Herbst?");
        // Removing the placeholder leaves the pattern's fixed text. endsWith then finds that text
        // only if the placeholder opens the pattern, since any text before the placeholder would
        // stand in front of the time.
        String votes = activity.getString(R.string.survey_time_label_pattern_single).replace("%time%", "");
        // findViewById returns the first view with the id, which is the row of the only survey
        // here.
        assertTrue(idleUntil(() -> ((android.widget.TextView) find(activity, SurveyListFragment.class).getView().findViewById(R.id.time)).getText().toString().endsWith(votes)));
        // who voted for it
        tapOption(find(activity, SurveyListFragment.class).getView(), "Ja");
        // The sheet counts as shown once it lists the voter's name.
        awaitText(activity, SurveyAnswerInfoSheet.class, "Anleger");
    }

    @Test
    public void topicWithoutSurveysShowsItsCreateLinkBesideTheEmptyNote() throws Exception {
        MainActivity activity = AppScreens.start();
        AppScreens.login("Anleger");
        click(activity.getTabBar().getView(), activity.getString(R.string.tab_community));
        // The overview's latest comment leads into its topic.
        click(awaitText(activity, CommunityOverviewFragment.class, "Heute ordentlich im Plus.").getView(), "Heute ordentlich im Plus.");
        awaitText(activity, DiscussionFragment.class, "DAX AKTUELL").getView().findViewById(R.id.info_icon).performClick();
        assertTrue(idleUntil(() -> find(activity, TopicInfoContainerFragment.class) != null));
        click(find(activity, TopicInfoContainerFragment.class).getView(), activity.getString(R.string.topic_survey_list_tab));
        // The list counts as loaded once it shows the empty note.
        View list = awaitText(activity, SurveyListFragment.class, activity.getString(R.string.topic_survey_list_empty)).getView();
        android.graphics.Rect link = new android.graphics.Rect();
        android.graphics.Rect note = new android.graphics.Rect();
        // The link's and the note's on-screen rectangles are compared. Rect.intersects ignores
        // rectangles that only touch at an edge, so link and note may abut but not overlap.
        AppScreens.withText(list, activity.getString(R.string.create_survey_link_text)).getGlobalVisibleRect(link);
        list.findViewById(R.id.empty_layout).getGlobalVisibleRect(note);
        assertTrue(!android.graphics.Rect.intersects(link, note));
    }

    /**
     * Climbs from the answer's text to the SurveyAnswerOptionView around it, taps its click area
     * and returns the option. The answer's text must lie inside such an option.
     */
    static View tapOption(View list, String answer) {
        View option = AppScreens.withText(list, answer);
        while (!(option instanceof SurveyAnswerOptionView)) {
            option = (View) option.getParent();
        }
        option.findViewById(R.id.click_area).performClick();
        return option;
    }

    @Test
    public void overviewStillListsTheLatestCommentsAfterANewTopic() throws Exception {
        MainActivity activity = AppScreens.start();
        AppScreens.login("Anleger");
        click(activity.getTabBar().getView(), activity.getString(R.string.tab_community));
        String create = activity.getString(R.string.create_topic_link_text);
        click(awaitText(activity, CommunityOverviewFragment.class, create).getView(), create);
        // The form is filled only once it is in the fragment tree.
        assertTrue(idleUntil(() -> find(activity, NewTopicFragment.class) != null));
        View form = find(activity, NewTopicFragment.class).getView();
        ((TextView) form.findViewById(R.id.topic_title)).setText("Rohstoffe");
        ((CompoundButton) form.findViewById(R.id.disclaimer_opt_in)).setChecked(true);
        // Done is pressed with the title set and the disclaimer box ticked.
        form.findViewById(R.id.done_button).performClick();
        awaitText(activity, DiscussionFragment.class, "Rohstoffe");

        // the new topic has no comment yet; a tap on the active tab goes back to the overview
        click(activity.getTabBar().getView(), activity.getString(R.string.tab_community));
        // The overview shows the earlier latest comment again, so a new topic without comments
        // does not empty the overview's list.
        awaitText(activity, CommunityOverviewFragment.class, "Heute ordentlich im Plus.");
    }
}
