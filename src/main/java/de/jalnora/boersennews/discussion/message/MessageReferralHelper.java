/*
 * Finds mentions of a message's referred users, instruments and hashtags in its text and attaches
 * URLSpans whose URLs carry a scheme, the id and a name. Each spanTextWith method searches for
 * every occurrence of each referred item and drops any range that a longer range with the same
 * start outranks, then sets the spans. Any exception stops the work, leaving spans set so far in
 * place. openUserProfile reads such a user URL back to open the profile.
 */
package de.jalnora.boersennews.discussion.message;

import android.text.Spannable;
import android.text.style.URLSpan;

import androidx.fragment.app.FragmentManager;

import de.jalnora.boersennews.discussion.hashtag.Hashtag;
import de.jalnora.boersennews.market.instrument.Instrument;
import de.jalnora.boersennews.navigation.Navigator;
import de.jalnora.boersennews.user.User;

import java.util.ArrayList;
import java.util.List;

public class MessageReferralHelper {

    public static MessageReferralHelper get() {
        return new MessageReferralHelper();
    }

    protected List<Range> findHashtagReferrals(Spannable text, List<Hashtag> referredHashtagList, String prefix) {
        List<Range> ranges = new ArrayList<>();

        for (Hashtag referredHashtag : referredHashtagList) {
            ranges.addAll(findHashtagReferrals(text, referredHashtag, prefix));
        }

        return ranges;
    }

    protected List<Range> findInstrumentReferrals(Spannable text, List<Instrument> referredInstrumentList) {
        List<Range> ranges = new ArrayList<>();

        for (Instrument referredInstrument : referredInstrumentList) {
            ranges.addAll(findInstrumentReferrals(text, referredInstrument));
        }

        return ranges;
    }

    protected List<Range> findUserReferrals(Spannable text, List<User> userList, String prefix) {
        List<Range> ranges = new ArrayList<>();

        for (User referredUser : userList) {
            ranges.addAll(findUserReferrals(text, referredUser, prefix));
        }

        return ranges;
    }

    /**
     * Only the three schemes written by setSpans count.
     */
    public boolean isReferral(String url) {
        return url.startsWith("user://") || url.startsWith("instrument://") || url.startsWith("hashtag://");
    }

    public void openUserProfile(FragmentManager fragmentManager, String url) {
        try {
            String[] parts = url.split(":");

            if (parts.length >= 3) {
                int id = Integer.parseInt(parts[1].replace("//", ""));
                String name = parts[2];

                Navigator.get().openUserProfile(fragmentManager, id, name);
            }
        } catch (Exception e) {

        }
    }

    /**
     * Keeps a range unless some other range compares greater, which happens only for the same
     * start with a larger end: hashtag ranges 0-4 and 0-6 keep only 0-6. Overlapping ranges with
     * different starts, and exact duplicates, all stay.
     */
    protected List<Range> removeNestedReferrals(List<Range> ranges) {
        List<Range> filteredRanges = new ArrayList<>();

        for (Range range : ranges) {
            boolean isNested = false;

            for (Range other : ranges) {
                if (range.compareTo(other) < 0) {
                    isNested = true;
                }
            }

            if (!isNested) {
                filteredRanges.add(range);
            }
        }

        return filteredRanges;
    }

    protected void setSpans(Spannable text, List<Range> ranges) {
        for (Range range : ranges) {
            String url;

            // Each range holds exactly one item, set by the constructor used, so the last branch
            // assumes a hashtag.
            if (range.user != null) {
                url = "user://" + range.user.getId() + ":" + range.user.getName();
            } else if (range.instrument != null) {
                url = "instrument://" + range.instrument.getId() + ":" +
                        range.instrument.getShortestName();
            } else {
                url = "hashtag://" + range.hashtag.getId() + ":" +
                        range.hashtag.getContent().toLowerCase();
            }

            // Start is inclusive and end exclusive, matching the offsets taken from indexOf.
            text.setSpan(new URLSpan(url), range.start, range.end, 0);
        }
    }

    public void spanTextWithReferringHashtags(Message message, Spannable text, String prefix) {
        try {
            setSpans(text, removeNestedReferrals(findHashtagReferrals(text, message.getReferredHashtagList(), prefix)));
        } catch (Exception e) {

        }
    }

    public void spanTextWithReferringInstruments(Message message, Spannable text) {
        try {
            setSpans(text, removeNestedReferrals(findInstrumentReferrals(text, message.getReferredInstrumentList())));
        } catch (Exception e) {

        }
    }

    public void spanTextWithReferringUsers(Message message, Spannable text, String prefix) {
        try {
            setSpans(text, removeNestedReferrals(findUserReferrals(text, message.getReferredUserList(), prefix)));
        } catch (Exception e) {

        }
    }


    /**
     * A matched stretch of text and the one user, instrument or hashtag it refers to; end is one
     * past the last matched character.
     */
    static class Range implements Comparable<Range> {

        public Hashtag hashtag;
        public Instrument instrument;
        public User user;

        public int start;
        public int end;


        public Range(User user, int start, int end) {
            this.user = user;
            this.start = start;
            this.end = end;
        }

        public Range(Instrument instrument, int start, int end) {
            this.instrument = instrument;
            this.start = start;
            this.end = end;
        }

        public Range(Hashtag hashtag, int start, int end) {
            this.hashtag = hashtag;
            this.start = start;
            this.end = end;
        }


        /**
         * Orders only ranges that share a start, by their end. All other pairs compare as equal,
         * so this is used only to spot shorter ranges and is not a full ordering.
         */
        @Override
        public int compareTo(Range o) {
            if (start == o.start && end != o.end) {
                return end > o.end ? 1 : -1;
            }

            return 0;
        }
    }

    protected List<Range> findHashtagReferrals(Spannable text, Hashtag hashtag, String prefix) {
        List<Range> instruments = new ArrayList<>();
        int offset = 0;
        int index;
        // Both the placeholder and the text are lowercased, so #DAX in the text matches hashtag
        // dax with a prefix of #.
        String hashtagPlaceholder = prefix + hashtag.getContent().toLowerCase();

        do {
            index = text.toString().toLowerCase().indexOf(hashtagPlaceholder, offset);

            if (index >= 0) {
                // Resuming the search after each match finds repeated mentions without overlap:
                // placeholder #dax in "#dax und #dax" gives 0-4 and 9-13.
                offset = index + hashtagPlaceholder.length();
                instruments.add(new Range(hashtag, index, offset));
            }
        } while (index >= 0);

        return instruments;
    }

    protected List<Range> findInstrumentReferrals(Spannable text, Instrument instrument) {
        List<Range> ranges = new ArrayList<>();

        // An instrument is matched by its WKN and by its ISIN, with no prefix, so one instrument
        // can give ranges for both codes.
        ranges.addAll(findInstrumentReferrals(text, instrument, instrument.getWkn()));
        ranges.addAll(findInstrumentReferrals(text, instrument, instrument.getIsin()));

        return ranges;
    }

    protected List<Range> findUserReferrals(Spannable text, User user, String prefix) {
        List<Range> instruments = new ArrayList<>();
        int offset = 0;
        int index;
        String userPlaceholder = prefix + user.getName();

        do {
            // Unlike hashtags and instruments, user names match case-sensitively.
            index = text.toString().indexOf(userPlaceholder, offset);

            if (index >= 0) {
                offset = index + userPlaceholder.length();
                instruments.add(new Range(user, index, offset));
            }
        } while (index >= 0);

        return instruments;
    }

    protected List<Range> findInstrumentReferrals(Spannable text, Instrument instrument, String wknOrIsin) {
        List<Range> instruments = new ArrayList<>();
        int offset = 0;
        int index;

        // An empty WKN or ISIN returns no ranges, because an empty search string would match again
        // at the same offset without advancing.
        if (wknOrIsin.isEmpty()) {
            return instruments;
        }

        do {
            index = text.toString().toLowerCase().indexOf(wknOrIsin.toLowerCase(), offset);

            if (index >= 0) {
                offset = index + wknOrIsin.length();
                instruments.add(new Range(instrument, index, offset));
            }
        } while (index >= 0);

        return instruments;
    }
}
