package de.jalnora.boersennews.intelligence;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;
import android.os.Parcelable;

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
}
