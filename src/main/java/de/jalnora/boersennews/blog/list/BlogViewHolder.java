/*
 * Renders one blog entry as a list row with its title, author line, author photo and a line
 * combining view count and creation time, and opens that blog when the row is tapped. The
 * constructor looks up the four child views once, and bind fills them for whichever blog the
 * recycled holder is showing now. bind also replaces the click listener, so a tap always opens the
 * blog bound last.
 */
package de.jalnora.boersennews.blog.list;

import android.view.View;
import android.widget.TextView;

import com.galdato.serenity4.converter.NumberConverter;
import com.galdato.serenity4.converter.TimeConverter;
import com.galdato.serenity4.converter.TimeParser;
import com.galdato.serenity4.view.list.RecyclerView;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.blog.Blog;
import de.jalnora.boersennews.navigation.Navigator;
import de.jalnora.boersennews.user.UserPhotoView;

public class BlogViewHolder extends RecyclerView.ViewHolder<Blog> {

    public static final int VIEW_TYPE = 6001;

    /**
     * Both converters are fetched once per holder and reused on every bind.
     */
    NumberConverter numberConverter = NumberConverter.get();
    TimeConverter timeConverter = TimeConverter.get();

    TextView descriptionView;
    UserPhotoView photoView;
    TextView titleView;
    TextView viewCountView;

    public BlogViewHolder(View itemView, RecyclerView.Adapter adapter) {
        super(itemView, adapter);

        // The lookups happen once here, so a reused holder does not search its view tree on each
        // bind.
        descriptionView = (TextView) itemView.findViewById(R.id.description);

        photoView = (UserPhotoView) itemView.findViewById(R.id.photo);

        titleView = (TextView) itemView.findViewById(R.id.title);

        viewCountView = (TextView) itemView.findViewById(R.id.view_count);
    }

    protected void onItemClick(Blog blog) {
        // The blog opens in the holder's tab fragment manager, with both id and title passed
        // along.
        Navigator.get().openBlog(getTabFragmentManager(), blog.getId(), blog.getTitle());
    }

    @Override
    public void bind(Blog blog) {
        titleView.setText(blog.getTitle());

        // The resource must contain the literal "%name%"; otherwise the text is shown unchanged,
        // without the author.
        descriptionView.setText(getString(R.string.blog_author_with_name).replace("%name%", blog.getUser().getName()));

        photoView.update(blog.getUser(), getFragment());

        // The raw create time is parsed into a date-time first, then formatted relative to today
        // as today, yesterday, a weekday or a date.
        String time = timeConverter.todayYesterdayWeekdayDate(getContext(), TimeParser.get().dateTime(blog.getCreateTime()), true);
        // Both placeholders are replaced in one template, with the count formatted by
        // NumberConverter before insertion.
        String viewCount = getString(R.string.blog_view_count_description)
                .replace("%count%", numberConverter.format(blog.getViewCount()))
                .replace("%time%", time);

        viewCountView.setText(viewCount);

        // The listener is set on every bind because holders are recycled; the lambda captures this
        // call's blog.
        itemView.setOnClickListener(v -> onItemClick(blog));
    }
}
