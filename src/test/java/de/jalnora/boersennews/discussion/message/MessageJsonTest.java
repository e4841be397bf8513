/*
 * Checks that a message read through the app's shared Json adapter keeps its deletion data,
 * selected emoji, emoji count and hashtags, and that a null deletion reason and a list without
 * items still load. It also checks that hashtags survive a Parceler wrap and a round trip through
 * an Android Parcel, which Robolectric supplies under a plain Application.
 */
package de.jalnora.boersennews.discussion.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Parcel;
import android.os.Parcelable;

import de.jalnora.boersennews.discussion.message.list.MessageList;
import de.jalnora.boersennews.network.Json;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.parceler.Parcels;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Messages come from the server through MessageJsonAdapter; they travel between screens as parcels.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MessageJsonTest {
    /**
     * One message that carries every field the tests check: deletion reason 2 with its text, a
     * selected smiley sent as the string "128077", one smiley entry of value 2, and one hashtag
     * with id 5.
     */
    static final String JSON = "{\"id\":7,\"topicId\":3,\"text\":\"Hallo #dax\",\"isDeleted\":true,"
            + "\"deletionReason\":2,\"deletionReasonText\":\"Spam\",\"userSelectedSmiley\":\"128077\","
            + "\"smileyList\":[{\"smiley\":\"128077\",\"value\":2}],"
            + "\"hashTagList\":[{\"id\":5,\"content\":\"dax\"}]}";

    @Test
    public void messageJsonKeepsDeletionReasonEmojisAndHashtags() throws Exception {
        Message message = Json.get().adapter(Message.class).fromJson(JSON);

        assertEquals(7, message.getId());
        assertTrue(message.isDeleted());
        assertEquals(2, message.getDeletionReasonId());
        assertEquals("Spam", message.getDeletionReasonText());
        // The smiley arrives as a JSON string but reads back as the int 128077.
        assertEquals(128077, message.getSelectedEmojiUnicode());
        // Here the total, 2, equals the value of the single smiley entry.
        assertEquals(2, message.getEmojiList().getTotalCount());
        assertEquals("dax", message.getReferredHashtagList().get(0).getContent());
        assertEquals(5, message.getReferredHashtagList().get(0).getId());
    }

    @Test
    public void messageWithNullDeletionReasonLoads() throws Exception {
        Message message = Json.get().adapter(Message.class).fromJson("{\"id\":8,\"text\":\"Hallo\",\"deletionReason\":null}");

        assertEquals(8, message.getId());
        // A null deletion reason reads as 0.
        assertEquals(0, message.getDeletionReasonId());
    }

    @Test
    public void messageListWithoutItemsIsEmpty() throws Exception {
        MessageList list = Json.get().adapter(MessageList.class).fromJson("{\"totalCount\":4}");

        assertEquals(4, list.getTotalCount());
        // A missing list comes back empty, not null, and totalCount is still taken as sent.
        assertTrue(list.getList().isEmpty());
    }

    @Test
    public void hashtagsSurviveTheParcel() throws Exception {
        Message message = Json.get().adapter(Message.class).fromJson(JSON);
        Parcel parcel = Parcel.obtain();
        parcel.writeParcelable(Parcels.wrap(message), 0);
        // The read must start where the write began, so the position goes back to 0 before
        // reading.
        parcel.setDataPosition(0);
        Parcelable read = parcel.readParcelable(getClass().getClassLoader());

        // The copy comes only from the parcel's bytes, so matching hashtags show they were written
        // and read back.
        Message copy = Parcels.unwrap(read);
        assertEquals("dax", copy.getReferredHashtagList().get(0).getContent());
        assertEquals(5, copy.getReferredHashtagList().get(0).getId());
    }
}
