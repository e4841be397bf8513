/*
 * Tests MarketIntelligenceItem in two ways: a JSON parse followed by a parcel round trip, and the
 * question screens reached through the app's own navigation. The UI tests go through
 * openQuestions, which taps from the Märkte tab to Siemens' detail and returns the
 * MarketIntelligenceFragment found in the detail's child fragment manager. One test asks a
 * question and waits for the answer to appear on reopening. The other test accepts the terms and
 * checks both the visible content and the static accepted flag. swipe is written to be polled: it
 * scrolls as a side effect and always reports false.
 */
package de.jalnora.boersennews.intelligence;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;
import android.widget.TextView;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.app.MainActivity;
import de.jalnora.boersennews.community.AppScreens;
import de.jalnora.boersennews.intelligence.disclaimer.DisclaimerView;
import de.jalnora.boersennews.market.detail.MarketDetailContainerFragment;
import de.jalnora.boersennews.network.Json;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.parceler.Parcels;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MarketIntelligenceItemTest {

    @Test
    public void answeredQuestionIsParsedAndPassedThroughFragmentArguments() throws Exception {
        // The question and answer are nested objects, so this one parse covers the adapter for the
        // item and for both inner types.
        MarketIntelligenceItem item = Json.get().adapter(MarketIntelligenceItem.class).fromJson(
                "{\"id\":1,\"question\":{\"text\":\"Was macht Gold?\",\"time\":\"2024-05-01 10:00:00\"},"
                        + "\"answer\":{\"id\":2,\"text\":\"Es steigt.\"}}");
        // dislikeable is absent from the JSON and is set afterwards, so the round trip also checks
        // a field that was set in code.
        item.setDislikeable(true);

        // AnswerReportFragment hands the item on as a parcelable argument
        Parcel parcel = Parcel.obtain();
        parcel.writeParcelable(Parcels.wrap(item), 0);
        // Rewinds the parcel before reading; without this, readParcelable would start at the end
        // of the written data.
        parcel.setDataPosition(0);
        Parcelable read = parcel.readParcelable(getClass().getClassLoader());
        // Recycling is done only after the read, because the Parcelable it returned is already
        // built.
        parcel.recycle();
        MarketIntelligenceItem copy = Parcels.unwrap(read);

        assertEquals(1, copy.getId());
        assertEquals("Was macht Gold?", copy.getQuestion().getText());
        assertEquals("2024-05-01 10:00:00", copy.getQuestion().getTime());
        assertEquals(2, copy.getAnswer().getId());
        assertEquals("Es steigt.", copy.getAnswer().getText());
        assertTrue(copy.isDislikeable());
        // Equal hash codes are a cheap check that no field was lost or changed by the wrap and
        // unwrap.
        assertEquals(item.hashCode(), copy.hashCode());
    }

    @Test
    public void questionOnAStockIsAnsweredFromItsData() throws Exception {
        MainActivity activity = AppScreens.start();
        AppScreens.login("Anleger");
        View screen = openQuestions(activity).getView();
        // The click goes to the inner layout view of terms_accept1, not to terms_accept1 itself.
        screen.findViewById(R.id.terms_accept1).findViewById(R.id.layout).performClick();
        ((TextView) screen.findViewById(R.id.question)).setText("Wie steht die Aktie?");
        screen.findViewById(R.id.done_button).performClick();
        // The dialog is identified by its message from resources, and its positive button closes
        // it.
        AppScreens.dialogButton(activity.getString(R.string.ai_question_added_to_queue), DialogInterface.BUTTON_POSITIVE);

        // the answer, when the questions are opened again
        openQuestions(activity);
        // awaitText polls until the fragment shows text containing the answer prefix.
        AppScreens.awaitText(activity, MarketIntelligenceFragment.class, "Zu „Wie steht die Aktie?“: Siemens notiert bei");
    }

    static MarketIntelligenceFragment openQuestions(MainActivity activity) throws InterruptedException {
        // the Märkte tab, the German stocks, Siemens' row (a swipe down the list on a small screen)
        View screen = activity.getWindow().getDecorView();
        AppScreens.click(activity.getTabBar().getView(), "Märkte");
        assertTrue(AppScreens.idleUntil(() -> AppScreens.withText(screen, "Deutschland") != null));
        AppScreens.click(screen, "Deutschland");
        // Each poll either finds the SIE row or scrolls every shown list by half a screen and
        // returns false, so the row comes into view step by step.
        assertTrue(AppScreens.idleUntil(() -> AppScreens.withText(screen, "SIE") != null || swipe(screen)));
        AppScreens.clickItem(screen, "SIE");
        String tab = activity.getString(R.string.ai_questions_tab);
        // A one-element array lets the lambda store the fragment it found, so the later lines can
        // reuse it without a second search.
        MarketDetailContainerFragment[] detail = new MarketDetailContainerFragment[1];
        assertTrue(AppScreens.idleUntil(() -> (detail[0] = AppScreens.find(activity, MarketDetailContainerFragment.class)) != null
                && AppScreens.withText(detail[0].getView(), tab) != null));
        AppScreens.click(detail[0].getView(), tab);
        // The questions fragment sits in the detail container's child fragment manager, not in the
        // activity's, so it is looked up there.
        assertTrue(AppScreens.idleUntil(() -> AppScreens.find(detail[0].getChildFragmentManager(), MarketIntelligenceFragment.class) != null));
        return AppScreens.find(detail[0].getChildFragmentManager(), MarketIntelligenceFragment.class);
    }

    /** Scrolls the shown lists that can go further down by half their height; false, as the row may not be there yet. */
    static boolean swipe(View view) {
        // Only shown RecyclerViews that can still move down are scrolled; lists at their end and
        // hidden lists stay as they are.
        if (view instanceof androidx.recyclerview.widget.RecyclerView && view.isShown() && view.canScrollVertically(1)) {
            view.scrollBy(0, view.getHeight() / 2);
        }
        // The instanceof test in the loop condition ends the loop at once for plain views, and
        // child lists are visited even when their parent list has just scrolled.
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            swipe(((android.view.ViewGroup) view).getChildAt(i));
        }
        return false;
    }

    @Test
    public void aiQuestionsOpenOnceTheirTermsAreAccepted() throws Exception {
        MainActivity activity = AppScreens.start();
        // the questions are for logged-in users
        AppScreens.login("Anleger");
        View screen = openQuestions(activity).getView();
        // The accept button's text is awaited first, because the fragment loads after
        // openQuestions returns.
        AppScreens.awaitText(activity, MarketIntelligenceFragment.class, "Bedingungen akzeptieren");
        AppScreens.click(screen, "Bedingungen akzeptieren");
        assertTrue(AppScreens.idleUntil(() -> screen.findViewById(R.id.ai_content).getVisibility() == View.VISIBLE));
        // Acceptance is checked on the static DisclaimerView state as well as on the visible
        // content.
        assertTrue(DisclaimerView.isAccepted());
    }
}
