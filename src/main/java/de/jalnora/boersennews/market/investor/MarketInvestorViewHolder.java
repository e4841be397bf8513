/*
 * Binds one MarketInvestor to a list row: name, photo, investment time, relative performance and
 * amount. Rows with a user are shown normally and open that user on tap, while rows without a user
 * show an anonymous label in italic and lose their click listener. The time is parsed on each bind
 * and placed into a localized template.
 */
package de.jalnora.boersennews.market.investor;

import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.galdato.serenity4.app.layout.Keyboard;
import com.galdato.serenity4.converter.TimeConverter;
import com.galdato.serenity4.converter.TimeParser;
import com.galdato.serenity4.view.list.RecyclerView;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.navigation.Navigator;
import de.jalnora.boersennews.search.user.OnUserClickListener;
import de.jalnora.boersennews.user.User;
import de.jalnora.boersennews.user.UserPhotoView;
import de.jalnora.boersennews.view.market.QuoteView;
import de.jalnora.boersennews.view.market.RelativePerformanceView;

public class MarketInvestorViewHolder extends RecyclerView.ViewHolder<MarketInvestor> {

    public static final int VIEW_TYPE = 300231;

    TextView investedSinceView;
    QuoteView amountView;
    RelativePerformanceView relativePerformanceView;
    TextView usernameView;
    UserPhotoView photoView;

    TimeParser timeParser = TimeParser.get();
    TimeConverter timeConverter = TimeConverter.get();

    public MarketInvestorViewHolder(View itemView, RecyclerView.Adapter adapter) {
        super(itemView, adapter);

        usernameView = itemView.findViewById(R.id.username);
        photoView = itemView.findViewById(R.id.photo);
        investedSinceView = itemView.findViewById(R.id.invested_since);
        relativePerformanceView = itemView.findViewById(R.id.performance);
        amountView = itemView.findViewById(R.id.amount);
    }

    protected void bindTime(MarketInvestor investor) {
        // The invested_since string holds a %time% placeholder, which is replaced with a today,
        // yesterday, weekday or date label derived from the parsed transaction time.
        String time = getString(R.string.invested_since)
                .replace("%time%",
                        timeConverter.todayYesterdayWeekdayDate(getContext(), timeParser.dateTime(investor.getInvestedSince())));
        investedSinceView.setText(time);
    }

    protected void onUserClick(User user) {
        // Hides the keyboard first, then lets a hosting fragment that implements
        // OnUserClickListener handle the click; any other host gets the default navigation to the
        // user profile.
        Keyboard.hide(getFragment());

        if (getFragment() instanceof OnUserClickListener) {
            ((OnUserClickListener) getFragment()).onUserClick(user);

        } else {
            Navigator.get().openUserProfile(getTabFragmentManager(), user.getId(), user.getName());
        }
    }

    @Override
    public void bind(MarketInvestor marketInvestor) {
        if (marketInvestor.getUser() != null) {
            usernameView.setText(marketInvestor.getUser().getName());
            // Typeface and color are set in both branches because holders are recycled; without
            // this a row reused after an anonymous investor would keep italic grey text.
            usernameView.setTypeface(null, Typeface.NORMAL);
            usernameView.setTextColor(ContextCompat.getColor(getContext(), R.color.text));
            photoView.update(marketInvestor.getUser());

            itemView.setOnClickListener(view ->
                    onUserClick(marketInvestor.getUser()));

        } else {
            usernameView.setText(getString(R.string.anonymous_user));
            usernameView.setTypeface(null, Typeface.ITALIC);
            usernameView.setTextColor(ContextCompat.getColor(getContext(), R.color.beta_text));
            photoView.showAvatar();

            // Clearing the listener keeps a recycled row from opening the user it showed before.
            itemView.setOnClickListener(null);
        }

        bindTime(marketInvestor);
        relativePerformanceView.update(marketInvestor.getRelativePerformance());

        // The amount is shown in the entry's own currency with two decimal places.
        amountView.update(marketInvestor.getInvestedAmount(),
                marketInvestor.getCurrency(), 2);
    }
}
