/*
 * Binds one Message to a chat-style list row. bind runs a fixed chain of steps, each setting one
 * part of the row: background, text, image, report notes, reactions, time and photo. Later steps
 * read what earlier ones left in textView. setConfiguration must be called before bind, because
 * the steps read that field; setUserRole and setVisibilityManager may also be set first. The
 * logged-in user id and moderator flag are read once, when the holder is built. Taps lead to
 * navigation, the browser or a long-press fragment, and a successful delete rebinds the row
 * through onMessageChanged.
 */
package de.jalnora.boersennews.discussion.message.list;

import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.Html;
import android.text.SpannableString;
import android.text.util.Linkify;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.galdato.serenity4.app.AppManager;
import com.galdato.serenity4.app.layout.Keyboard;
import com.galdato.serenity4.app.log.Log;
import com.galdato.serenity4.converter.ScreenConverter;
import com.galdato.serenity4.converter.TimeConverter;
import com.galdato.serenity4.converter.TimeParser;
import com.galdato.serenity4.model.Success;
import com.galdato.serenity4.navigation.BrowserManager;
import com.galdato.serenity4.view.button.RoundIcon;
import com.galdato.serenity4.view.link.LinkHandler;
import com.galdato.serenity4.view.list.RecyclerView;
import com.squareup.picasso.Picasso;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.discussion.hashtag.HashtagView;
import de.jalnora.boersennews.discussion.message.Message;
import de.jalnora.boersennews.discussion.message.MessageReferralHelper;
import de.jalnora.boersennews.discussion.message.MessageVisibilityManager;
import de.jalnora.boersennews.discussion.message.OnMessageLongClickListener;
import de.jalnora.boersennews.discussion.message.RepliedMessageView;
import de.jalnora.boersennews.discussion.message.actions.MessageActionFacade;
import de.jalnora.boersennews.discussion.message.emoji.MessageEmojiOverlay;
import de.jalnora.boersennews.discussion.message.emoji.MessageEmojiStatsList;
import de.jalnora.boersennews.discussion.topic.Topic;
import de.jalnora.boersennews.navigation.Navigator;
import de.jalnora.boersennews.settings.developer.DeveloperManager;
import de.jalnora.boersennews.user.UserLiveData;
import de.jalnora.boersennews.user.UserNameView;
import de.jalnora.boersennews.user.UserPhotoView;
import de.jalnora.boersennews.user.ignore.UserIgnoreManager;

public class MessageViewHolder extends RecyclerView.ViewHolder<Message> {

    /**
     * Two view type ids under which an adapter can create this same holder class.
     */
    public static final int VIEW_TYPE = 5001;
    public static final int VIEW_TYPE_OTHER_USER = 5002;

    /**
     * Line cap for the preview text when configuration.limitTextLines() is true; the unlimited
     * value is only a cap high enough to act as no limit.
     */
    static final int MAX_LINES = 3;
    static final int MAX_LINES_UNLIMITED = 10000;

    View backgroundView;
    Drawable defaultBackground;
    int backgroundVPadding;
    int backgroundHPadding;

    RepliedMessageView repliedMessageView;
    View nameTitleLayout;
    UserNameView nameView;
    RoundIcon deleteIcon;
    TextView textView;
    UserPhotoView userPhotoView;
    MessageEmojiOverlay emojiOverlay;
    TextView timeView;
    TextView deletionReasonView;
    TextView reportMessageView;
    TextView reportResponseView;
    TextView previewTextView;
    ImageView postingImageView;
    Button storeButton;
    HashtagView hashtagView;
    TextView titleView;

    TimeConverter timeConverter = new TimeConverter();

    Topic.UserRole userRole;
    MessageVisibilityManager visibilityManager;
    MessageViewConfiguration configuration;
    /**
     * Both values are read once per holder, so rows built before a login change keep the old
     * moderator flag and user id until the holder is recreated.
     */
    boolean isModeratorLoggedIn = UserLiveData.getInstance().isGlobalModeratorLoggedIn();
    int loggedInUserId = UserLiveData.getInstance().getLoggedInUserId();
    boolean showSingleUserPhotoInMultipleMessages;
    UserIgnoreManager userIgnoreManager = UserIgnoreManager.get();
    /**
     * Text size in pixels as set by the layout, kept so bindEmoji can restore it after an
     * emoji-only message enlarged the text.
     */
    float originalTextSize;

    public MessageViewHolder(View view, RecyclerView.Adapter adapter) {
        super(view, adapter);
        repliedMessageView = view.findViewById(R.id.replied_message);
        nameTitleLayout = view.findViewById(R.id.name_title_layout);
        nameView = view.findViewById(R.id.username);
        textView = view.findViewById(R.id.text);
        // Links in the message text go to onLinkClick instead of the default link handling.
        textView.setMovementMethod(LinkHandler.with(this::onLinkClick));
        storeButton = view.findViewById(R.id.store_button);
        postingImageView = view.findViewById(R.id.posting_image);
        previewTextView = view.findViewById(R.id.preview_text);
        deletionReasonView = view.findViewById(R.id.deletion_reason);
        reportMessageView = view.findViewById(R.id.report_message);
        reportResponseView = view.findViewById(R.id.report_response);
        hashtagView = view.findViewById(R.id.hashtags);
        titleView = view.findViewById(R.id.title);
        emojiOverlay = view.findViewById(R.id.emoji_overlay);
        deleteIcon = view.findViewById(R.id.delete_icon);
        timeView = view.findViewById(R.id.time);
        userPhotoView = view.findViewById(R.id.photo);
        backgroundView = view.findViewById(R.id.background);
        defaultBackground = backgroundView.getBackground();
        backgroundHPadding = backgroundView.getPaddingLeft();
        backgroundVPadding = backgroundView.getPaddingTop();
        originalTextSize = textView.getTextSize();
        // Read from a boolean resource, so the behaviour can differ by device configuration.
        showSingleUserPhotoInMultipleMessages = getContext().getResources().getBoolean(R.bool.show_single_user_photo_in_multiple_messages);
    }

    @Override
    public void bind(Message message) {
        message.setHasChangedVisibility(false);
        // Order matters: bindDeletionReason overrides what bindText set, bindPreview copies the
        // finished textView text, paint flags and colors, and bindEmoji compares textView text
        // with the raw message text and may undo the minimum width set by bindBackground.
        bindBackground(message);
        bindClickListener(message);
        bindLongClickListener(message);
        bindRepliedMessage(message);
        bindUsername(message);
        bindTitle(message);
        bindText(message);
        bindStoreButton(message);
        bindImage(message);
        bindDeletionReason(message);
        bindReportMessage(message);
        bindPreview(message);
        bindHashtags(message);
        bindEmojiOverlay(message);
        bindDeleteIcon(message);
        bindTime(message);
        bindUserPhoto(message);
        bindEmoji(message);
    }

    protected void bindBackground(Message message) {
        // Edited messages take a separate minimum width resource; bindTime adds an edited label to
        // their time line.
        int minWidth = getContext().getResources().getDimensionPixelSize(message.isEdited() ? R.dimen.min_edited_message_width : R.dimen.min_message_width);
        backgroundView.setMinimumWidth(minWidth);

        // Ripple feedback only when the row reacts to taps as a preview or to long presses;
        // otherwise the background is cleared, so a recycled row drops an earlier ripple.
        if (configuration.showAsPreview() || configuration.hasLongClickFeature()) {
            Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable.ripple);
            itemView.setBackground(drawable);
        }
        else {
            itemView.setBackground(null);
        }

        // Only global moderators see muted messages dimmed to half opacity; the else branch
        // restores full opacity for recycled rows.
        if (isModeratorLoggedIn && message.isMuted()) {
            backgroundView.setAlpha(0.5f);
            userPhotoView.setAlpha(0.5f);
        }
        else {
            backgroundView.setAlpha(1f);
            userPhotoView.setAlpha(1f);
        }
        markedPinnedMessage(message);
    }

    protected void bindClickListener(Message message) {
        // One listener is shared by the row, the text and the emoji overlay, so a tap on any of
        // them calls onMessageClick.
        View.OnClickListener listener = v -> onMessageClick(message);
        itemView.setOnClickListener(listener);
        textView.setOnClickListener(listener);
        emojiOverlay.setOnClickListener(listener);
    }

    protected void bindDeleteIcon(Message message) {
        // Shown only in plain list mode (no preview, no long-press menu), when the configuration
        // allows deletion, for the user's own message that is not yet deleted; another user's
        // message or an already deleted one hides the icon.
        if (!configuration.showAsPreview
                && !configuration.hasLongClickFeature
                && configuration.isDeletable()
                && message.getUser().getId() == loggedInUserId
                && !message.isDeleted()) {
            deleteIcon.setVisibility(View.VISIBLE);
            deleteIcon.setOnClickListener(v -> onMessageDeleteClick(message));
        }
        else {
            deleteIcon.setVisibility(View.GONE);
        }
    }

    protected void bindDeletionReason(Message message) {
        // Overrides bindText for moderators and the author: the original HTML text is shown struck
        // through in the muted color, and the reason line gets the deleter's name appended when
        // one is known.
        if (shouldSeeDeletionReason(message)) {
            textView.setText(Html.fromHtml(message.getText()));
            textView.setPaintFlags(textView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            textView.setTextColor(ContextCompat.getColor(getContext(), R.color.beta_text));

            String text = message.getDeletionReasonText();
            if (message.hasDeletionUserName()) {
                // The %name% placeholder in the resource string is replaced by the deleter's name.
                text += " " + getString(R.string.comment_deleted_with_name).replace("%name%", message.getDeletionUserName());
            }
            deletionReasonView.setText(text);
            deletionReasonView.setVisibility(View.VISIBLE);
        }
        else {
            deletionReasonView.setVisibility(View.GONE);
        }
    }

    protected void bindEmoji(Message message) {
        int emojiDimensionRes = message.getTextSizeDimension();
        // True only when the shown text equals the raw message text and the message asks for a
        // size other than the normal text dimension. The first condition fails when bindText put a
        // placeholder there, or when HTML rendering changed the text.
        boolean showOriginalTextSize = textView.getText().toString().equals(message.getText())
                && emojiDimensionRes != R.dimen.text;
        if (showOriginalTextSize) {
            float textSize = getContext().getResources().getDimension(emojiDimensionRes);
            // getDimension returns pixels, hence COMPLEX_UNIT_PX.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            // With reactions present, the time stays visible and the minimum width from
            // bindBackground is kept; without them the bubble may shrink to the enlarged text and
            // the time is hidden.
            if (emojiOverlay != null && message.getEmojiList().size() != 0) {
                timeView.setVisibility(View.VISIBLE);
                return;
            }
            backgroundView.setMinimumWidth(0);
            timeView.setVisibility(View.GONE);
        }
        else {
            // Restores the layout size, since a recycled holder may still carry an enlarged size
            // from an earlier message.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, originalTextSize);
            timeView.setVisibility(View.VISIBLE);
        }
    }

    protected void bindEmojiOverlay(Message message) {
        if (emojiOverlay != null) {
            // Cleared first, so a recycled row shows no reactions from its previous message.
            emojiOverlay.removeAll();
            if (!message.isDeleted()) {
                MessageEmojiStatsList emojis = message.getEmojiList();

                // At most the first three reactions are shown as icons, while setCount gets the
                // total; a list of five entries shows entries 0 to 2 plus the list's total count.
                if (emojis.size() > 0) {
                    emojiOverlay.setEmoji1(emojis.get(0).getEmoji());
                }
                if (emojis.size() > 1) {
                    emojiOverlay.setEmoji2(emojis.get(1).getEmoji());
                }
                if (emojis.size() > 2) {
                    emojiOverlay.setEmoji3(emojis.get(2).getEmoji());
                }

                emojiOverlay.setCount(emojis.getTotalCount());
            }
        }
    }

    protected void bindHashtags(Message message) {
        hashtagView.update(message.getReferredHashtagList());
    }

    protected void bindImage(Message message) {
        if (postingImageView != null) {
            // Own messages are never hidden, even if the author's id is on the ignore list.
            boolean isUserIgnored = userIgnoreManager.isUserIgnored(message.getUser().getId())
                    && !isOwnMessage(message);

            if (message.hasImage() && !isUserIgnored) {
                String imageSrc = message.getImageUrl();
                // In this developer API mode the image host in the URL is swapped by plain string
                // replacement before loading.
                if (DeveloperManager.with(getContext()).isGaldatoApi()) {
                    imageSrc = imageSrc.replace("media-stage.dev.example", "media-test.example");
                }
                Picasso.get().load(imageSrc).into(postingImageView);
                // Effectively final copy, so the click lambda can capture the possibly rewritten
                // URL.
                String imageUrl = imageSrc;
                postingImageView.setOnClickListener(v -> Navigator.get().openImageViewer(getTabFragmentManager(), imageUrl));
                postingImageView.setVisibility(View.VISIBLE);
            }
            else {
                postingImageView.setVisibility(View.GONE);
            }
        }
    }

    protected void bindLongClickListener(Message message) {
        // The fragment check guards the cast in onLongClick. Text selection is switched off here
        // so a long press on the text reaches the message menu instead of starting a selection;
        // otherwise the text stays selectable.
        if (configuration.hasLongClickFeature() && getFragment() instanceof OnMessageLongClickListener) {
            itemView.setOnLongClickListener(v -> onLongClick(message) );
            textView.setOnLongClickListener(v -> onLongClick(message) );
            postingImageView.setOnLongClickListener(v -> onLongClick(message) );
            textView.setTextIsSelectable(false);
        }
        else {
            textView.setTextIsSelectable(true);
        }
    }

    protected void bindPreview(Message message) {
        if (previewTextView != null) {
            // The preview copies textView's text, strike-through flag and colors, shows the copy
            // with link clicks off and hides the full text view. The line cap is MAX_LINES when
            // limited, else MAX_LINES_UNLIMITED.
            if (configuration.showAsPreview()) {
                textView.setVisibility(View.GONE);
                previewTextView.setText(textView.getText());
                previewTextView.setLinksClickable(false);
                previewTextView.setPaintFlags(textView.getPaintFlags());
                previewTextView.setTextColor(textView.getTextColors());
                previewTextView.setMaxLines(configuration.limitTextLines() ? MAX_LINES : MAX_LINES_UNLIMITED);
                previewTextView.setVisibility(View.VISIBLE);
            }
            else {
                textView.setVisibility(View.VISIBLE);
                previewTextView.setVisibility(View.GONE);
            }
        }
    }

    protected void bindRepliedMessage(Message message) {
        if (repliedMessageView != null) {
            // The referred message is the one this message replies to; tapping the nested view
            // opens it via onRepliedMessageClick.
            repliedMessageView.update(message.getReferredMessage());
            repliedMessageView.setNested(true,
                    isOwnMessage(message),
                    v -> onRepliedMessageClick(message.getReferredMessage()));
        }
    }

    protected void bindReportMessage(Message message) {
        if (message.hasReportMessage()) {
            String resource = getString(R.string.reported_comment_pattern);
            // The report text goes into the pattern before newlines become <br>, so line breaks
            // inside the report survive Html.fromHtml, which would otherwise render them as
            // spaces.
            resource = resource.replace("%reportMessage%", message.getReportMessage());
            resource = resource.replaceAll("\n", "<br>");
            reportMessageView.setText(Html.fromHtml(resource));
            reportMessageView.setVisibility(View.VISIBLE);

            // A report response is shown only beneath a report message; without a report both
            // views are hidden.
            if (message.hasReportResponse()) {
                String responseText = message.getReportResponse();
                reportResponseView.setText(Html.fromHtml(responseText));
                reportResponseView.setVisibility(View.VISIBLE);
            }
            else {
                reportResponseView.setVisibility(View.GONE);
            }
        }
        else {
            reportMessageView.setVisibility(View.GONE);
            reportResponseView.setVisibility(View.GONE);
        }
    }

    protected void bindStoreButton(Message message) {
        storeButton.setOnClickListener(v -> AppManager.with(getContext()).rateAppInStore());
        // The listener is always set, but the button shows only when the message carries the
        // store-button flag.
        storeButton.setVisibility(message.showStoreButton() ? View.VISIBLE : View.GONE);
    }

    protected void bindText(Message message) {
        // An ignored author's text is replaced by a placeholder and the method returns early; own
        // messages never count as ignored.
        boolean isUserIgnored = !isOwnMessage(message)
                && userIgnoreManager.isUserIgnored(message.getUser().getId());

        if (isUserIgnored) {
            textView.setText(R.string.comment_ignored);
            textView.setTextColor(ContextCompat.getColor(getContext(), R.color.beta_text));
            return;
        }

        if (message.isDeleted()) {
            // For deleted messages, moderators and topic admins see the original text struck
            // through; others see a deletion note naming the deleter when known, or a generic
            // note.
            if (hasModeratorRights()) {
                textView.setText(Html.fromHtml(message.getText()));
                textView.setPaintFlags(textView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            }
            else if (message.hasDeletionUserName()) {
                String text = getString(R.string.comment_deleted_with_name);
                text = text.replace("%name%", message.getDeletionUserName());
                textView.setText(text);
            }
            else {
                textView.setText(R.string.comment_deleted);
            }
            textView.setTextColor(ContextCompat.getColor(getContext(), R.color.beta_text));
        }
        else {
            String html = message.getText();
            // Newlines become <br> before Html.fromHtml, which would otherwise render them as
            // spaces; "a\nb" thus shows on two lines.
            html = html.replaceAll("\n", "<br>");

            SpannableString spanText = SpannableString.valueOf(Html.fromHtml(html));
            // Web and email links are found first; then user mentions (@), instrument references
            // and hashtags (#) are spanned on the same SpannableString.
            Linkify.addLinks(spanText, Linkify.WEB_URLS | Linkify.EMAIL_ADDRESSES);
            MessageReferralHelper.get().spanTextWithReferringUsers(message, spanText, "@");
            MessageReferralHelper.get().spanTextWithReferringInstruments(message, spanText);
            MessageReferralHelper.get().spanTextWithReferringHashtags(message, spanText, "#");

            textView.setText(spanText);
            // Clears strike-through and resets the color, since a recycled view may still carry
            // both from a deleted message.
            textView.setPaintFlags(textView.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
            textView.setTextColor(ContextCompat.getColor(getContext(), R.color.text));
        }
    }

    protected void bindTime(Message message) {
        final String AD_SPACE = " · ";
        // An edited ad renders as "<ad label> · <edited label> · <time>"; a plain message shows
        // only the time.
        String prefix = message.isAd() ? getString(R.string.ad_label_1) + AD_SPACE : "";
        prefix += message.isEdited() ? getString(R.string.comment_is_edited) + AD_SPACE : "";

        // The raw time value is parsed first, then formatted for display by the converter.
        String timePassed = timeConverter.timeYesterdayTimeWeekdayTimeDateTime(getContext(), TimeParser.get().dateTime(message.getTime()));
        timePassed = prefix + timePassed;
        timeView.setText(timePassed);
    }

    protected void bindTitle(Message message) {
        if (titleView != null) {
            if (message.hasTitle()) {
                // The title replaces %title% in a resource pattern, and the result is rendered as
                // HTML.
                String resource = getString(R.string.comment_with_title);
                resource = resource.replace("%title%", message.getTitle());
                titleView.setText(Html.fromHtml(resource));
                titleView.setVisibility(View.VISIBLE);
            }
            else {
                titleView.setVisibility(View.GONE);
            }
        }
    }

    protected void bindUserPhoto(Message message) {
        if (configuration.showUserPhoto()) {
            // INVISIBLE rather than GONE keeps the photo's space, so follow-up messages in a run
            // stay aligned with the one showing the photo. Ads pass no fragment to update.
            if (showSingleUserPhotoInMultipleMessages && message.isInMultipleMessages()) {
                userPhotoView.setVisibility(View.INVISIBLE);
            }
            else {
                Fragment fragment = message.isAd() ? null : getFragment();
                userPhotoView.update(message.getUser(), fragment);
                userPhotoView.setVisibility(View.VISIBLE);
            }
        }
        else {
            userPhotoView.setVisibility(View.GONE);
        }
    }

    protected void bindUsername(Message message) {
        // The optional name-title layout follows the name's visibility.
        if (configuration.showUsername()) {
            nameView.update(message.getUser());
            nameView.setVisibility(View.VISIBLE);

            if (nameTitleLayout != null) {
                nameTitleLayout.setVisibility(View.VISIBLE);
            }
        }
        else {
            nameView.setVisibility(View.GONE);

            if (nameTitleLayout != null) {
                nameTitleLayout.setVisibility(View.GONE);
            }
        }
    }

    public void deleteMessage(Message message, int deletionReason, Success success) {
        // Hands the hosting fragment, reason code and success callback to the action facade.
        MessageActionFacade.get().deleteMessage(getFragment(), message, deletionReason, success);
    }

    protected boolean hasModeratorRights() {
        // True for a global moderator, or when the topic role given via setUserRole is ADMIN; a
        // null role yields false.
        return isModeratorLoggedIn || Topic.UserRole.ADMIN == userRole;
    }

    protected boolean isOwnMessage(Message message) {
        return loggedInUserId == message.getUser().getId();
    }

    protected void markedPinnedMessage(Message message) {
        // mutate() gives this view its own drawable state, so changing the stroke does not alter
        // other views sharing the same background resource; the background must be a
        // GradientDrawable or the cast throws.
        GradientDrawable drawable = (GradientDrawable) backgroundView.getBackground().mutate();
        int strokeWidth = (int) ScreenConverter.get().dipToPixels(1f);
        int strokeColor = ContextCompat.getColor(getContext(), R.color.chat_message_outline);
        // Marked and pinned messages keep the 1 dp stroke but switch to the pinned color; all
        // others get the normal outline color.
        if (message.isMarked() || message.isPinned()) {
            strokeWidth =  (int) ScreenConverter.get().dipToPixels(1f);
            strokeColor = ContextCompat.getColor(getContext(), R.color.pinned_message_background);
        }
        drawable.setStroke(strokeWidth, strokeColor);
    }

    protected void onLinkClick(String link) {
        // Links recognised as referrals by MessageReferralHelper are not opened here; any other
        // link opens in a custom browser tab.
        Log.d("MessageViewHolder", "Link clicked: " + link);
        if (!MessageReferralHelper.get().isReferral(link)) {
            BrowserManager.get().openChromeCustomTab(getContext(), link);
        }
    }

    protected boolean onLongClick(Message message) {
        // Returning true consumes the long press, so no click follows; ads consume it without
        // opening the menu. The cast relies on the fragment check in bindLongClickListener.
        if (!message.isAd()) {
            ((OnMessageLongClickListener) getFragment()).onMessageLongClick(itemView, message);
        }
        return true;
    }

    protected void onMessageChanged(Message message) {
        // The visibility manager is told about the change, with the ownership flag, before the
        // whole row is rebound.
        if (visibilityManager != null) {
            visibilityManager.updateMessage(message, isOwnMessage(message));
        }
        bind(message);
    }

    protected void onMessageClick(Message message) {
        // Priority order: an ad with a referred ad opens its target in the browser; otherwise a
        // configured detail sheet opens; otherwise the topic opens when its id is non-zero. If
        // none applies, the tap does nothing.
        if (message.isAd() && message.getReferredAd() != null) {
            BrowserManager.get().openBrowser(getContext(), message.getReferredAd().getTargetUrl());
        }
        else if (configuration.hasDetailSheet()) {
            Navigator.get().openMessageInfoSheet(getTabFragmentManager(), message);
        }
        else if (message.getTopicId() != 0) {
            Navigator.get().openTopic(getTabFragmentManager(), message.getTopicId(), message.getTitle(), message.getId());
        }
    }

    protected void onMessageDeleteClick(Message message) {
        // Reason 0 is passed for the author's own delete; after success the row refreshes through
        // onMessageChanged.
        deleteMessage(message, 0, () -> onMessageChanged(message));
    }

    protected void onRepliedMessageClick(Message referredMessage) {
        // The keyboard is hidden before navigating to the replied comment.
        Keyboard.hide(getFragment());
        Navigator.get().openFocusedComment(getTabFragmentManager(), referredMessage.getId());
    }

    /**
     * Needed before bind, since the bind steps call methods on this field.
     */
    public void setConfiguration(MessageViewConfiguration configuration) {
        this.configuration = configuration;
    }

    public void setUserRole(Topic.UserRole role) {
        this.userRole = role;
    }

    /**
     * Optional; onMessageChanged skips it when null.
     */
    public void setVisibilityManager(MessageVisibilityManager visibilityManager) {
        this.visibilityManager = visibilityManager;
    }

    protected boolean shouldSeeDeletionReason(Message message) {
        // Both parts are needed: the author of a deleted message sees the reason, while a
        // non-moderator viewing someone else's deleted message does not.
        return (hasModeratorRights() || isOwnMessage(message))
                && message.isDeleted();
    }
}
