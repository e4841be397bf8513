/*
 * Binds one visitor row with the visitor's name, photo and a relative visit time. It uses the
 * shared TimeParser and TimeConverter. A click opens the user through the hosting fragment when
 * that fragment implements OnUserClickListener; otherwise it opens the profile through Navigator.
 */
package de.jalnora.boersennews.user.visitor;

import android.view.View;
import android.widget.TextView;

import com.galdato.serenity4.app.layout.Keyboard;
import com.galdato.serenity4.converter.TimeConverter;
import com.galdato.serenity4.converter.TimeParser;
import com.galdato.serenity4.view.list.RecyclerView;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.navigation.Navigator;
import de.jalnora.boersennews.search.user.OnUserClickListener;
import de.jalnora.boersennews.user.User;
import de.jalnora.boersennews.user.UserPhotoView;

public class VisitorViewHolder extends RecyclerView.ViewHolder<Visitor> {

  public static final int VIEW_TYPE = 30023;

  TextView usernameView;
  UserPhotoView photoView;
  TextView visitTimeView;

  TimeParser timeParser = TimeParser.get();
  TimeConverter timeConverter = TimeConverter.get();

  public VisitorViewHolder(View itemView, RecyclerView.Adapter adapter) {
    super(itemView, adapter);
    usernameView = itemView.findViewById(R.id.username);
    photoView = itemView.findViewById(R.id.photo);
    visitTimeView = itemView.findViewById(R.id.visit_time);
  }

  /**
   * The time string is parsed with TimeParser.dateTime, then formatted by
   * todayYesterdayWeekdayDate into a label relative to today.
   */
  protected void bindVisitTime(Visitor visitor) {
    String time = timeConverter.todayYesterdayWeekdayDate(getContext(),
        timeParser.dateTime(visitor.getVisitTime()));
    visitTimeView.setText(time);
  }

  /**
   * The keyboard is hidden first so it does not stay open over the next screen.
   */
  protected void onUserClick(User user) {
    Keyboard.hide(getFragment());
    if (getFragment() instanceof OnUserClickListener) {
      ((OnUserClickListener) getFragment()).onUserClick(user);
    } else {
      Navigator.get().openUserProfile(getTabFragmentManager(), user.getId(), user.getName());
    }
  }

  @Override
  public void bind(Visitor visitor) {
    // A visitor without a user shows "-" and the default avatar, and its click listener is
    // cleared, because a recycled holder may still carry the previous row's listener. The
    // visit-time view is not reset on this path.
    if (visitor.getUser() != null) {
      usernameView.setText(visitor.getUser().getName());
      photoView.update(visitor.getUser());
      bindVisitTime(visitor);
      itemView.setOnClickListener(v -> onUserClick(visitor.getUser()));
    } else {
      usernameView.setText("-");
      photoView.showAvatar();
      itemView.setOnClickListener(null);
    }
  }
}
