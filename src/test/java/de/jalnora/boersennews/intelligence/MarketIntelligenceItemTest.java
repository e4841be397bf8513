package de.jalnora.boersennews.intelligence;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.app.MainActivity;
import de.jalnora.boersennews.community.AppScreens;
import de.jalnora.boersennews.intelligence.disclaimer.DisclaimerView;
import de.jalnora.boersennews.market.detail.MarketDetailContainerFragment;
import de.jalnora.boersennews.market.instrument.Instrument;
import de.jalnora.boersennews.navigation.Navigator;
import de.jalnora.boersennews.network.Json;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.parceler.Parcels;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MarketIntelligenceItemTest {

    @Test
    public void answeredQuestionIsParsedAndPassedThroughFragmentArguments() throws Exception {
        MarketIntelligenceItem item = Json.get().adapter(MarketIntelligenceItem.class).fromJson(
                "{\"id\":1,\"question\":{\"text\":\"Was macht Gold?\",\"time\":\"2024-05-01 10:00:00\"},"
                        + "\"answer\":{\"id\":2,\"text\":\"Es steigt.\"}}");
        item.setDislikeable(true);

        // AnswerReportFragment hands the item on as a parcelable argument
        Parcel parcel = Parcel.obtain();
        parcel.writeParcelable(Parcels.wrap(item), 0);
        parcel.setDataPosition(0);
        Parcelable read = parcel.readParcelable(getClass().getClassLoader());
        parcel.recycle();
        MarketIntelligenceItem copy = Parcels.unwrap(read);

        assertEquals(1, copy.getId());
        assertEquals("Was macht Gold?", copy.getQuestion().getText());
        assertEquals("2024-05-01 10:00:00", copy.getQuestion().getTime());
        assertEquals(2, copy.getAnswer().getId());
        assertEquals("Es steigt.", copy.getAnswer().getText());
        assertTrue(copy.isDislikeable());
        assertEquals(item.hashCode(), copy.hashCode());
    }

    @Test
    public void aiQuestionsOpenOnceTheirTermsAreAccepted() throws Exception {
        MainActivity activity = AppScreens.start();
        // the questions are for logged-in users
        AppScreens.login("Anleger");
        Instrument siemens = new Instrument();
        siemens.setId(10);
        siemens.setName("Siemens");
        siemens.setType(Instrument.Type.STOCK);
        Navigator.get().openMarketDetail(activity.getTabFragmentManager(), siemens, true);
        AppScreens.awaitText(activity, MarketDetailContainerFragment.class, "KI-Fragen");
        AppScreens.click(AppScreens.find(activity, MarketDetailContainerFragment.class).getView(), "KI-Fragen");
        AppScreens.awaitText(activity, MarketIntelligenceFragment.class, "Bedingungen akzeptieren");

        View screen = AppScreens.find(activity, MarketIntelligenceFragment.class).getView();
        AppScreens.click(screen, "Bedingungen akzeptieren");
        assertTrue(AppScreens.idleUntil(() -> screen.findViewById(R.id.ai_content).getVisibility() == View.VISIBLE));
        assertTrue(DisclaimerView.isAccepted());
    }
}
