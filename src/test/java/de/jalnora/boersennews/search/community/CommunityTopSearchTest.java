/*
 * Checks that CommunityTopSearch keeps a topic hit and a user hit through a JSON round trip, and
 * that empty or missing lists count as absent.
 */
package de.jalnora.boersennews.search.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import de.jalnora.boersennews.discussion.topic.Topic;
import de.jalnora.boersennews.user.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CommunityTopSearchTest {

    @Test
    public void topSearchSurvivesTheCacheRoundTrip() throws Exception {
        String json = "{\"searchResultsList\":[{\"type\":\"topic\",\"content\":{\"id\":3,\"title\":\"Gold\"}}],"
                + "\"searchByUserResultsList\":[{\"type\":\"user\",\"content\":{\"id\":9,\"name\":\"anna\"}}]}";

        // the result is cached as JSON and read back from it
        CommunityTopSearch topSearch = CommunityTopSearch.fromJson(CommunityTopSearch.fromJson(json).toJson());

        // The topic's id 3 must survive the round trip.
        assertEquals(3, ((Topic) topSearch.getTopSearchList().get(0).getContent()).getId());
        User user = (User) topSearch.getUserSearchList().get(0).getContent();
        assertEquals(9, user.getId());
        assertEquals("anna", user.getName());
        assertTrue(topSearch.hasUserSearchList());
    }

    @Test
    public void emptyListsCountAsNoTopSearch() throws Exception {
        // The user list is missing from the JSON altogether.
        CommunityTopSearch topSearch = CommunityTopSearch.fromJson("{\"searchResultsList\":[]}");

        assertFalse(topSearch.hasTopSearchList());
        assertFalse(topSearch.hasUserSearchList());
        // A missing list still reads back as an empty list rather than null.
        assertTrue(topSearch.getUserSearchList().isEmpty());
    }
}
