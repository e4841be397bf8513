/*
 * Converts a Home to and from an Android Parcel for Parceler's ParcelWrapper. write and read walk
 * the fields in one fixed order: newsList, topNewsList, topNews, marketOverviewList,
 * watchlistTopicList, portfolio, watchlist, blogList, connectivityStatus. The parcel holds no
 * field names, so both sides must keep that order exactly. Every Home and nested object is
 * preceded by an identity int from an IdentityCollection, which is shared with the nested News,
 * Instrument, Topic, WatchlistItem and Blog writers and readers. An instance met again is written
 * as just its identity and read back as the same object, and lists carry a size prefix.
 */
package de.jalnora.boersennews.home;

import android.os.Parcel;
import android.os.Parcelable;

import de.jalnora.boersennews.blog.Blog;
import de.jalnora.boersennews.blog.Blog$$Parcelable;
import de.jalnora.boersennews.discussion.topic.Topic;
import de.jalnora.boersennews.discussion.topic.Topic$$Parcelable;
import de.jalnora.boersennews.market.instrument.Instrument;
import de.jalnora.boersennews.market.instrument.Instrument$$Parcelable;
import de.jalnora.boersennews.market.portfolio.Portfolio;
import de.jalnora.boersennews.market.watchlist.WatchlistItem;
import de.jalnora.boersennews.market.watchlist.WatchlistItem$$Parcelable;
import de.jalnora.boersennews.network.ConnectivityStatus;
import de.jalnora.boersennews.news.News;
import de.jalnora.boersennews.news.News$$Parcelable;

import java.util.ArrayList;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

/**
 * Holds one Home so it can be passed as a Parcelable, and getParcel unwraps it again.
 */
public class Home$$Parcelable implements Parcelable, ParcelWrapper<de.jalnora.boersennews.home.Home> {
    private de.jalnora.boersennews.home.Home home$$0;

    public Home$$Parcelable(de.jalnora.boersennews.home.Home home) {
        home$$0 = home;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel$$2, int flags) {
        // A fresh IdentityCollection per top-level write means identities are numbered from
        // scratch for each parcel.
        write(home$$0, parcel$$2, flags, new IdentityCollection());
    }

    public static void write(de.jalnora.boersennews.home.Home home$$1, Parcel parcel$$3, int flags, IdentityCollection identityMap$$1) {
        // A key of -1 means this Home has not been written yet in this parcel. Otherwise only its
        // key is written and the fields are skipped, so a second reference to the same Home costs
        // one int.
        int identity$$1 = identityMap$$1.getKey(home$$1);
        if (identity$$1 != -1) {
            parcel$$3.writeInt(identity$$1);
        } else {
            // The Home is registered before its fields are written, so any later reference to this
            // same instance during the walk is written as its key.
            parcel$$3.writeInt(identityMap$$1.put(home$$1));
            // -1 marks a null list, while an empty list writes 0 and no elements, and is read back
            // as an empty list, not null. For example, three news items write 3 followed by three
            // News records.
            if (home$$1.newsList == null) {
                parcel$$3.writeInt(-1);
            } else {
                parcel$$3.writeInt(home$$1.newsList.size());
                for (News news : home$$1.newsList) {
                    News$$Parcelable.write(news, parcel$$3, flags, identityMap$$1);
                }
            }
            if (home$$1.topNewsList == null) {
                parcel$$3.writeInt(-1);
            } else {
                parcel$$3.writeInt(home$$1.topNewsList.size());
                for (News news : home$$1.topNewsList) {
                    News$$Parcelable.write(news, parcel$$3, flags, identityMap$$1);
                }
            }
            // The single top news object is written by the News writer with the same identity map
            // and has no size prefix.
            News$$Parcelable.write(home$$1.topNews, parcel$$3, flags, identityMap$$1);
            if (home$$1.marketOverviewList == null) {
                parcel$$3.writeInt(-1);
            } else {
                parcel$$3.writeInt(home$$1.marketOverviewList.size());
                for (Instrument instrument : home$$1.marketOverviewList) {
                    Instrument$$Parcelable.write(instrument, parcel$$3, flags, identityMap$$1);
                }
            }
            if (home$$1.watchlistTopicList == null) {
                parcel$$3.writeInt(-1);
            } else {
                parcel$$3.writeInt(home$$1.watchlistTopicList.size());
                for (Topic topic : home$$1.watchlistTopicList) {
                    Topic$$Parcelable.write(topic, parcel$$3, flags, identityMap$$1);
                }
            }
            // portfolio and connectivityStatus go through Java serialization, outside the identity
            // map, so they sit in the field order without an identity int of their own.
            parcel$$3.writeSerializable(home$$1.portfolio);
            if (home$$1.watchlist == null) {
                parcel$$3.writeInt(-1);
            } else {
                parcel$$3.writeInt(home$$1.watchlist.size());
                for (WatchlistItem item : home$$1.watchlist) {
                    WatchlistItem$$Parcelable.write(item, parcel$$3, flags, identityMap$$1);
                }
            }
            if (home$$1.blogList == null) {
                parcel$$3.writeInt(-1);
            } else {
                parcel$$3.writeInt(home$$1.blogList.size());
                for (Blog blog : home$$1.blogList) {
                    Blog$$Parcelable.write(blog, parcel$$3, flags, identityMap$$1);
                }
            }
            parcel$$3.writeSerializable(home$$1.connectivityStatus);
        }
    }

    @Override
    public de.jalnora.boersennews.home.Home getParcel() {
        return home$$0;
    }

    public static final Parcelable.Creator<Home$$Parcelable> CREATOR = new Parcelable.Creator<Home$$Parcelable>() {
        @Override
        public Home$$Parcelable createFromParcel(Parcel parcel$$2) {
            // Reading uses a new IdentityCollection, just as writeToParcel does, so identities
            // resolve within this one parcel.
            return new Home$$Parcelable(read(parcel$$2, new IdentityCollection()));
        }

        @Override
        public Home$$Parcelable[] newArray(int size$$0) {
            return new Home$$Parcelable[size$$0];
        }
    };

    /**
     * Mirrors write step for step. The first int is the identity, and a known identity returns the
     * instance already built instead of reading fields.
     */
    public static de.jalnora.boersennews.home.Home read(Parcel parcel$$4, IdentityCollection identityMap$$2) {
        int identity$$2 = parcel$$4.readInt();
        if (identityMap$$2.containsKey(identity$$2)) {
            // A reserved identity has a key but no finished object yet. Meeting it here means a
            // reference back to an object still being built, and reading stops with an exception.
            if (identityMap$$2.isReserved(identity$$2)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (de.jalnora.boersennews.home.Home) identityMap$$2.get(identity$$2);
        }
        // The new instance is stored under a reserved key before any field is read. Once all
        // fields are set, it is also stored under the identity read from the parcel.
        int reservation$$0 = identityMap$$2.reserve();
        de.jalnora.boersennews.home.Home instance$$3 = new de.jalnora.boersennews.home.Home();
        identityMap$$2.put(reservation$$0, instance$$3);
        int count$$1 = parcel$$4.readInt();
        ArrayList<News> list$$1;
        // A negative count is the -1 written for a null list, so the field becomes null. A count
        // of 0 gives an empty list.
        if (count$$1 < 0) {
            list$$1 = null;
        } else {
            // The list is presized to the count, and each element consumes its own identity and
            // fields from the parcel in turn.
            list$$1 = new ArrayList<News>(count$$1);
            for (int i$$3 = 0; i$$3 < count$$1; i$$3++) {
                list$$1.add(News$$Parcelable.read(parcel$$4, identityMap$$2));
            }
        }
        instance$$3.newsList = list$$1;
        int count$$2 = parcel$$4.readInt();
        ArrayList<News> list$$2;
        if (count$$2 < 0) {
            list$$2 = null;
        } else {
            list$$2 = new ArrayList<News>(count$$2);
            for (int i$$4 = 0; i$$4 < count$$2; i$$4++) {
                list$$2.add(News$$Parcelable.read(parcel$$4, identityMap$$2));
            }
        }
        instance$$3.topNewsList = list$$2;
        instance$$3.topNews = News$$Parcelable.read(parcel$$4, identityMap$$2);
        int count$$3 = parcel$$4.readInt();
        ArrayList<Instrument> list$$3;
        if (count$$3 < 0) {
            list$$3 = null;
        } else {
            list$$3 = new ArrayList<Instrument>(count$$3);
            for (int i$$5 = 0; i$$5 < count$$3; i$$5++) {
                list$$3.add(Instrument$$Parcelable.read(parcel$$4, identityMap$$2));
            }
        }
        instance$$3.marketOverviewList = list$$3;
        int count$$4 = parcel$$4.readInt();
        ArrayList<Topic> list$$4;
        if (count$$4 < 0) {
            list$$4 = null;
        } else {
            list$$4 = new ArrayList<Topic>(count$$4);
            for (int i$$6 = 0; i$$6 < count$$4; i$$6++) {
                list$$4.add(Topic$$Parcelable.read(parcel$$4, identityMap$$2));
            }
        }
        instance$$3.watchlistTopicList = list$$4;
        // The cast must match what write put at this position. If the field order drifts, this
        // fails or assigns the wrong data.
        instance$$3.portfolio = (Portfolio) parcel$$4.readSerializable();
        int count$$5 = parcel$$4.readInt();
        ArrayList<WatchlistItem> list$$5;
        if (count$$5 < 0) {
            list$$5 = null;
        } else {
            list$$5 = new ArrayList<WatchlistItem>(count$$5);
            for (int i$$7 = 0; i$$7 < count$$5; i$$7++) {
                list$$5.add(WatchlistItem$$Parcelable.read(parcel$$4, identityMap$$2));
            }
        }
        instance$$3.watchlist = list$$5;
        int count$$6 = parcel$$4.readInt();
        ArrayList<Blog> list$$6;
        if (count$$6 < 0) {
            list$$6 = null;
        } else {
            list$$6 = new ArrayList<Blog>(count$$6);
            for (int i$$8 = 0; i$$8 < count$$6; i$$8++) {
                list$$6.add(Blog$$Parcelable.read(parcel$$4, identityMap$$2));
            }
        }
        instance$$3.blogList = list$$6;
        instance$$3.connectivityStatus = (ConnectivityStatus) parcel$$4.readSerializable();
        // Stored under the parcel's identity so that later reads of the same identity return this
        // instance.
        identityMap$$2.put(identity$$2, instance$$3);
        return instance$$3;
    }
}
