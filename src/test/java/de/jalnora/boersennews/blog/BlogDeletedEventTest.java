/*
 * Round-trips a BlogDeletedEvent, wrapped by Parceler, through an Intent written to and read back
 * from a Parcel, then reads it with ResultNotifier.getResult and checks that the blog id survived.
 */
package de.jalnora.boersennews.blog;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.parceler.Parcels;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import com.galdato.serenity4.app.fragment.ResultNotifier;

/**
 * The edit screen hands a BlogDeletedEvent back to the detail screen as a fragment result.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BlogDeletedEventTest {
    @Test
    public void deletedBlogComesBackAsResult() {
        Blog blog = new Blog();
        blog.id = 42;
        Intent intent = new Intent();
        intent.putExtra("result", Parcels.wrap(BlogDeletedEvent.with(blog)));
        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        // Rewinds the parcel so reading starts where writing began.
        parcel.setDataPosition(0);
        Intent read = Intent.CREATOR.createFromParcel(parcel);
        // Sets the extras' class loader so the wrapped event classes can be unmarshalled from the
        // bundle.
        read.setExtrasClassLoader(getClass().getClassLoader());

        BlogDeletedEvent event = ResultNotifier.getResult(read);
        assertEquals(42, event.getBlog().getId());
    }
}
