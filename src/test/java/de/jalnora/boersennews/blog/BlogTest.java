/*
 * Robolectric tests that drive the app's blog screens through the AppScreens helpers and check the
 * result on screen or in StubServer's data. They cover reading a blog reached from the community
 * overview, rating it from its menu, opening the editor from the own profile and writing an own
 * blog one field at a time. One test sends a Blog through a Bundle and a Parcel. The static
 * helpers openLatestBlogs and write hold the steps the tests share. Every read of the server's
 * data holds the monitor of the object StubServer.getData() returns.
 */
package de.jalnora.boersennews.blog;

import static de.jalnora.boersennews.community.AppScreens.awaitText;
import static de.jalnora.boersennews.community.AppScreens.click;
import static de.jalnora.boersennews.community.AppScreens.clickItem;
import static de.jalnora.boersennews.community.AppScreens.find;
import static de.jalnora.boersennews.community.AppScreens.idleUntil;
import static de.jalnora.boersennews.community.AppScreens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.os.Parcel;
import android.view.View;
import android.widget.TextView;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.app.MainActivity;
import de.jalnora.boersennews.blog.detail.BlogFragment;
import de.jalnora.boersennews.blog.edit.BlogEditFragment;
import de.jalnora.boersennews.blog.edit.FieldInputFragment;
import de.jalnora.boersennews.blog.list.BlogListFragment;
import de.jalnora.boersennews.community.AppScreens;
import de.jalnora.boersennews.community.overview.CommunityOverviewFragment;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.material.appbar.AppBarLayout;
import de.jalnora.boersennews.user.profile.UserProfileContainerFragment;
import de.jalnora.boersennews.stubserver.StubServer;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BlogTest {

    @Test
    public void blogListOpensABlog() throws Exception {
        MainActivity activity = AppScreens.start();
        openLatestBlogs(activity);
        // each row: its views and the day it was written
        awaitText(activity, BlogListFragment.class, " Aufrufe, erstellt ");

        // The row is picked by its title text inside the list fragment's view, so the blog of that
        // title opens.
        clickItem(find(activity, BlogListFragment.class).getView(), "Chartanalyse DAX");
        awaitText(activity, BlogFragment.class, "Der DAX bleibt über seiner 200-Tage-Linie.");
    }

    @Test
    public void blogIsRatedFromItsMenu() throws Exception {
        MainActivity activity = AppScreens.start();
        AppScreens.login("Anleger");
        openLatestBlogs(activity);
        clickItem(find(activity, BlogListFragment.class).getView(), "Chartanalyse DAX");
        View blog = awaitText(activity, BlogFragment.class, "Der DAX bleibt über seiner 200-Tage-Linie.").getView();

        // idleUntil reports whether the condition came true in time, and assertTrue turns a
        // timeout into a failure. The rating view is tapped only after it is shown.
        assertTrue(idleUntil(() -> AppScreens.shown(blog, R.id.blog_rating) != null));
        AppScreens.tap(blog.findViewById(R.id.blog_rating));
        // The menu item is found by its label from the app's own strings, so the test follows the
        // app's language.
        AppScreens.tapMenuItem(activity.getString(R.string.blog_rating_helpful_article));
        // stored for Anleger (id 1) as the app sends a helpful article
        assertTrue(idleUntil(() -> {
            // The data is read under its own lock on each poll.
            synchronized (StubServer.getData()) {
                // String.valueOf of the ratings map must be exactly one entry, so a second rating
                // or another value fails the match.
                return StubServer.getData().blogs.stream().anyMatch(stored -> "Chartanalyse DAX".equals(stored.get("title"))
                        && String.valueOf(stored.get("ratings")).equals("{1=helpfull}"));
            }
        }));
    }

    @Test
    public void blogWithInstrumentsGoesThroughABundleAsSerializable() {
        // The blog carries one instrument whose ISIN must survive Java serialization inside the
        // Bundle.
        BlogInstrument instrument = new BlogInstrument();
        instrument.setIsin("DE0008404005");
        Blog blog = new Blog();
        blog.setInstrumentList(new ArrayList<>(List.of(instrument)));
        Bundle bundle = new Bundle();
        bundle.putSerializable("blog", blog);

        Parcel parcel = Parcel.obtain();
        // Writing serializes the whole Blog, including the objects in its instrument list.
        bundle.writeToParcel(parcel, 0);
        // The position goes back to the start so that readBundle reads what was just written.
        parcel.setDataPosition(0);
        // Blog's class loader is passed so the Bundle can resolve the Blog class when it
        // deserializes it.
        Bundle read = parcel.readBundle(Blog.class.getClassLoader());
        // The parcel is recycled only after the Bundle has been read out of it.
        parcel.recycle();

        // The ISIN read back from the first instrument of the copy must equal the one set before
        // writing.
        assertEquals("DE0008404005", ((Blog) read.getSerializable("blog")).getInstrumentList().get(0).getIsin());
    }

    /** The community overview's section of the latest blogs, scrolled to and tapped. */
    static void openLatestBlogs(MainActivity activity) throws InterruptedException {
        // The community tab is chosen by its label in the tab bar.
        click(activity.getTabBar().getView(), activity.getString(R.string.tab_community));
        awaitText(activity, CommunityOverviewFragment.class, "Heute ordentlich im Plus.");
        RecyclerView list = find(activity, CommunityOverviewFragment.class).getView().findViewById(R.id.recycler_list);
        String header = activity.getString(R.string.latest_blogs);
        // The index lives in a one-element array, since the lambda can change an element but not a
        // local variable.
        int[] position = {0};
        // the sections come in as they load: one row further down at each look
        assertTrue(idleUntil(() -> {
            // Each poll scrolls one position further, capped at the last index. With 4 rows the
            // polls go to positions 0, 1, 2, 3, 3, and so on, until the header is bound.
            list.scrollToPosition(Math.min(position[0]++, list.getAdapter().getItemCount() - 1));
            return AppScreens.withText(list, header) != null;
        }));
        // The header row is tapped by its text once it is in the list.
        click(list, header);
        awaitText(activity, BlogListFragment.class, "Chartanalyse DAX");
    }

    @Test
    public void ownBlogListOpensTheEditorUnderItsToolbar() throws Exception {
        MainActivity activity = AppScreens.start();
        AppScreens.login("Anleger");
        AppScreens.ownProfilePage(activity, activity.getString(R.string.user_blogs_short));
        String create = activity.getString(R.string.create_blog_link_text);
        // The create link is the list's marker that the own blog list has loaded.
        awaitText(activity, BlogListFragment.class, create);

        clickItem(find(activity, BlogListFragment.class).getView(), create);
        assertTrue(idleUntil(() -> find(activity, BlogEditFragment.class) != null));
        View editor = find(activity, BlogEditFragment.class).getView();
        // the editor's fields lie on the screen under the toolbar
        assertTrue(idleUntil(() -> ((TextView) editor.findViewById(R.id.blog_time)).getText().length() > 0));
        // awaitText searches for the time's own text in the editor, checking that the field shows
        // inside the fragment.
        awaitText(activity, BlogEditFragment.class, ((TextView) editor.findViewById(R.id.blog_time)).getText().toString());

        // The editor's back view closes it and returns to the profile.
        AppScreens.tap(editor.findViewById(R.id.back));
        // back on the profile, the user swipes its head away again
        assertTrue(idleUntil(() -> find(activity, UserProfileContainerFragment.class) != null));
        ((AppBarLayout) find(activity, UserProfileContainerFragment.class).getView().findViewById(R.id.chip_navigation).getParent()).setExpanded(false, false);
        // The own list must show its create link again after the return.
        awaitText(activity, BlogListFragment.class, create);
    }

    @Test
    public void ownBlogIsWrittenFieldByField() throws Exception {
        MainActivity activity = AppScreens.start();
        // A second user writes the blog, so the stored title belongs to that user's session.
        AppScreens.login("Dividendenjäger");
        AppScreens.ownProfilePage(activity, activity.getString(R.string.user_blogs_short));
        awaitText(activity, BlogListFragment.class, activity.getString(R.string.create_blog_link_text));
        click(find(activity, BlogListFragment.class).getView(), activity.getString(R.string.create_blog_link_text));
        assertTrue(idleUntil(() -> find(activity, BlogEditFragment.class) != null));

        // Each call opens one field's input screen, types into it and returns to the editor before
        // the next call starts.
        write(activity, R.id.edit_blog_title, R.id.blog_title, "Titel", "Mein Depot im Juni");
        write(activity, R.id.edit_blog_text, R.id.blog_text, "Text", "Allianz und Siemens bleiben.");
        write(activity, R.id.edit_blog_user_disclaimer, R.id.blog_user_disclaimer, "Hinweis zu Interessenkonflikten", "Ich halte beide Aktien.");
        // Saving is found by its button text in the editor.
        click(find(activity, BlogEditFragment.class).getView(), "Speichern");
        assertTrue(idleUntil(() -> {
            synchronized (StubServer.getData()) {
                // The match relies on each stored blog printing as a map of key=value pairs.
                return StubServer.getData().blogs.toString().contains("title=Mein Depot im Juni");
            }
        }));
    }

    /** Taps a field's edit icon, types into the input screen named by the field's hint and saves. */
    static void write(MainActivity activity, int editIcon, int field, String hint, String text) throws InterruptedException {
        // The click goes straight to the edit icon rather than through a tap, so the test does not
        // depend on touch handling.
        find(activity, BlogEditFragment.class).getView().findViewById(editIcon).performClick();
        assertTrue(idleUntil(() -> find(activity, FieldInputFragment.class) != null));
        View input = find(activity, FieldInputFragment.class).getView();
        // the input screen is titled with the field's hint
        assertEquals(hint, ((TextView) input.findViewById(R.id.title)).getText().toString());
        ((TextView) input.findViewById(R.id.edit_text)).setText(text);
        // Saving returns to the editor, which then shows the typed text in the given field.
        input.findViewById(R.id.save).performClick();
        // back on the blog, the field shows what was typed
        assertTrue(idleUntil(() -> find(activity, BlogEditFragment.class) != null
                && text.contentEquals(((TextView) find(activity, BlogEditFragment.class).getView().findViewById(field)).getText())));
    }
}
