/*
 * Bottom sheet with details about one message, built from a Message passed as a parcel and an
 * overview fetched for it. onCreate creates the view model from the arguments, onViewCreated
 * attaches the observer and the list, and each overview delivered rebuilds the whole item list.
 * The list starts with an additional-options link, followed by optional sections in a fixed order:
 * bot disclaimer, instrument quote, referred users, hashtags, referred instruments and emoji
 * reactions. Any FragmentTransactionEvent closes the sheet.
 */
package de.jalnora.boersennews.discussion.message.overview;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.ViewModelProvider;

import com.galdato.serenity4.app.fragment.FragmentTransactionEvent;
import com.galdato.serenity4.app.fragment.SerenityBottomSheetFragment;
import com.galdato.serenity4.app.layout.Layout;
import com.galdato.serenity4.app.timing.Delayer;
import com.galdato.serenity4.event.EventSystem;
import com.galdato.serenity4.model.ViewModelFactory;
import com.galdato.serenity4.view.link.Link;
import com.galdato.serenity4.view.list.RecyclerView;
import com.galdato.serenity4.view.space.Space;
import com.squareup.otto.Subscribe;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.ad.hashtag.HashtagAd;
import de.jalnora.boersennews.ad.settings.AdSettingsManager;
import de.jalnora.boersennews.discussion.message.Message;
import de.jalnora.boersennews.navigation.Navigator;
import de.jalnora.boersennews.network.LoadHandling;
import de.jalnora.boersennews.view.adapter.BaseAdapter;
import de.jalnora.boersennews.view.section.SectionHeader;

import java.util.ArrayList;
import java.util.List;

import org.parceler.Parcels;

public class MessageInfoSheet extends SerenityBottomSheetFragment {

    RecyclerView recyclerView;

    MessageOverviewViewModel viewModel;

    public static MessageInfoSheet newInstance(final Message message) {
        final Bundle args = new Bundle();
        // Parceler wraps the message under "message", the key
        // MessageOverviewViewModel.createWithArguments unwraps.
        args.putParcelable("message", Parcels.wrap(message));

        final MessageInfoSheet sheet = new MessageInfoSheet();
        sheet.setArguments(args);
        return sheet;
    }

    protected void addBotDisclaimer(final List<Object> items) {
        // The same bot check appears in MessageOverviewLiveData.isEmpty, so an overview loaded for
        // a bot message is never reported as empty.
        if (getMessage().getUser().isBot()) {
            items.add(new Link(R.drawable.disclaimer_black, getString(R.string.show_bot_disclaimer), true,
                    view -> onShowBotDisclaimerClick()));
            items.add(new Space());
        }
    }

    protected void addEmojiList(final List<Object> items, final MessageOverview messageOverview) {
        if (messageOverview.hasEmojiUserInfoList()) {
            items.add(new SectionHeader(getString(R.string.emoji_user_list_title)));
            items.addAll(messageOverview.getEmojiUserInfoList());
        }
    }

    protected void addHashtagList(final List<Object> items, final MessageOverview messageOverview) {
        if (getMessage().hasReferredHashtagList()) {
            items.add(new SectionHeader(getString(R.string.referred_hashtag_list_title)));
            // The hashtag ad sits between the header and the hashtags, and it is added only when
            // isIRAdFree is false and the ad settings enable it.
            final AdSettingsManager adSettingsManager = AdSettingsManager.with(getContext());
            final HashtagAd hashtagAd = adSettingsManager.getAdSettings().getHashtagAd();
            final boolean showAdvertisement = !adSettingsManager.isIRAdFree() && hashtagAd.isEnabled();
            if (showAdvertisement) {
                items.add(hashtagAd);
            }
            items.addAll(getMessage().getReferredHashtagList());
            items.add(new Space());
        }
    }

    protected void addInstrument(final List<Object> items, final MessageOverview messageOverview) {
        if (messageOverview.hasInstruments()) {
            items.add(new SectionHeader(getString(R.string.referred_instrument_title)));
            // The overview object itself becomes a list item. MessageOverviewViewHolder.bind
            // dereferences both of its instruments, which hasInstruments guarantees are non-null.
            items.add(messageOverview);
            items.add(new Space());
        }
    }

    protected void addInstrumentList(final List<Object> items, final MessageOverview messageOverview) {
        if (getMessage().hasReferredInstrumentList()) {
            items.add(new SectionHeader(getString(R.string.referred_instrument_list_title)));
            items.addAll(getMessage().getReferredInstrumentList());
            items.add(new Space());
        }
    }

    protected void addUserList(final List<Object> items, final MessageOverview messageOverview) {
        if (getMessage().hasReferredUserList()) {
            items.add(new SectionHeader(getString(R.string.referred_user_list_title)));
            items.addAll(getMessage().getReferredUserList());
            items.add(new Space());
        }
    }

    protected Message getMessage() {
        return viewModel.getMessage();
    }

    protected void initObservers() {
        viewModel.getOverviewLiveData().observe(getViewLifecycleOwner(), this::onOverviewChanged);
        // The empty icon and text go with MessageOverviewLiveData.isEmpty, which is true only when
        // none of the optional sections below the options link would be added.
        LoadHandling.forFragment(this, viewModel.getOverviewLiveData())
                .setEmptyIcon(R.drawable.info_black)
                .setEmptyMessage(R.string.message_info_sheet_empty_message);
    }

    protected void initRecyclerList() {
        recyclerView = getView().findViewById(R.id.recycler_list);
        recyclerView.with(new BaseAdapter(this));

        final int space = getResources().getDimensionPixelSize(R.dimen.space);
        recyclerView.setPaddingTop(space);
        recyclerView.setPaddingBottom(space);
    }

    protected void onAdditionalOptionsClick() {
        // The 500 ms delay counts from the dismiss, and getMessage is evaluated only when the
        // delayed task runs.
        dismiss();
        // post the event with a delay after the sheet was dismissed
        Delayer.run(() -> EventSystem.getMainBus().post(MessageOptionsEvent.with(getMessage())), 500);
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        viewModel = new ViewModelProvider(this, ViewModelFactory.withArguments(getArguments()))
                .get(MessageOverviewViewModel.class);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        return Layout.forFragment(getContext())
                .resources(R.layout.bottom_sheet_outer_layout, R.layout.recycler_list)
                .dialogHandlerLayouts()
                .get();
    }

    @Subscribe
    public void onFragmentTransaction(final FragmentTransactionEvent event) {
        // Every FragmentTransactionEvent reaching this handler closes the sheet, whichever
        // fragment it concerns.
        dismiss();
    }

    protected void onOverviewChanged(final MessageOverview messageOverview) {
        // Null means no overview has loaded yet, so the list is left unchanged.
        if (messageOverview != null) {
            // A fresh list is built on each change, so sections never pile up across updates, and
            // the call order below fixes the section order on screen.
            final List<Object> items = new ArrayList<>();
            items.add(new Link(R.drawable.popup_black, getString(R.string.additional_options), true,
                    view -> onAdditionalOptionsClick()));
            items.add(new Space());
            addBotDisclaimer(items);
            addInstrument(items, messageOverview);
            addUserList(items, messageOverview);
            addHashtagList(items, messageOverview);
            addInstrumentList(items, messageOverview);
            addEmojiList(items, messageOverview);

            recyclerView.getAdapter().submitList(items);
        }
    }

    protected void onShowBotDisclaimerClick() {
        Navigator.get().openAIDisclaimer(getTabFragmentManager(), true, false);
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Observers are registered before the list is set up; delivery waits until the view
        // lifecycle is started, so recyclerView is assigned by then.
        initObservers();
        initRecyclerList();
    }
}
