package de.jalnora.boersennews.blog;

import static de.jalnora.boersennews.community.AppScreens.awaitText;
import static de.jalnora.boersennews.community.AppScreens.clickItem;
import static de.jalnora.boersennews.community.AppScreens.find;
import static de.jalnora.boersennews.community.AppScreens.idleUntil;
import static de.jalnora.boersennews.community.AppScreens.texts;
import static org.junit.Assert.assertTrue;

import de.jalnora.boersennews.app.MainActivity;
import de.jalnora.boersennews.blog.detail.BlogFragment;
import de.jalnora.boersennews.blog.list.BlogList;
import de.jalnora.boersennews.blog.list.BlogListFragment;
import de.jalnora.boersennews.community.AppScreens;
import de.jalnora.boersennews.navigation.Navigator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BlogTest {

    @Test
    public void blogListOpensABlog() throws Exception {
        MainActivity activity = AppScreens.start();
        Navigator.get().openBlogList(activity.getTabFragmentManager(), BlogList.Name.LATEST_BLOGS);
        awaitText(activity, BlogListFragment.class, "Chartanalyse DAX");

        clickItem(find(activity, BlogListFragment.class).getView(), "Chartanalyse DAX");
        awaitText(activity, BlogFragment.class, "Der DAX bleibt über seiner 200-Tage-Linie.");
    }
}
