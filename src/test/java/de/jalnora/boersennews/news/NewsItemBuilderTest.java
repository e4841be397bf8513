package de.jalnora.boersennews.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import de.jalnora.boersennews.news.list.NewsList;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NewsItemBuilderTest {

    static final String JSON = "[{\"newsId\":1,\"headline\":\"Eins\",\"apiLink\":\"/news/1\"},"
            + "{\"newsId\":2,\"headline\":\"Anzeige\",\"isAd\":true,\"hasAdLabel\":true}]";

    @Test
    public void adsAreLeftOutUnlessIncluded() throws Exception {
        NewsItemBuilder builder = new NewsItemBuilder();
        NewsList withoutAds = builder.buildList(new JSONArray(JSON));

        assertEquals(1, withoutAds.size());
        assertEquals(1, withoutAds.get(0).getNewsId());
        assertEquals("/news/1", withoutAds.get(0).getApiLink());
        assertFalse(withoutAds.get(0).isAd());

        builder.setIncludeAds(true);
        NewsList withAds = builder.buildList(new JSONArray(JSON));

        assertEquals(2, withAds.size());
        assertEquals("Anzeige", withAds.get(1).getHeadline());
    }
}
