/*
 * Converts a MarketDetail to and from an Android Parcel and keeps object identity with Parceler's
 * IdentityCollection. writeToParcel and the CREATOR each start a fresh IdentityCollection and hand
 * off to the static write and read methods. Those methods walk the nine MarketDetail fields in one
 * fixed order and pass each nested object or list element to the matching ...$$Parcelable class,
 * with the same collection. Every object is prefixed by an int identity, so an instance met twice
 * in one parcel is written once and read back as the same instance. Lists are written as a size
 * followed by their elements, with -1 marking null.
 */
package de.jalnora.boersennews.market.detail;

import android.os.Parcel;
import android.os.Parcelable;

import de.jalnora.boersennews.blog.Blog;
import de.jalnora.boersennews.blog.Blog$$Parcelable;
import de.jalnora.boersennews.discussion.topic.Topic;
import de.jalnora.boersennews.discussion.topic.Topic$$Parcelable;
import de.jalnora.boersennews.market.index.topflop.TopFlop$$Parcelable;
import de.jalnora.boersennews.market.instrument.Instrument;
import de.jalnora.boersennews.market.instrument.Instrument$$Parcelable;
import de.jalnora.boersennews.market.marketplace.MarketPlace;
import de.jalnora.boersennews.market.marketplace.MarketPlace$$Parcelable;
import de.jalnora.boersennews.market.quote.Quote;
import de.jalnora.boersennews.market.quote.Quote$$Parcelable;
import de.jalnora.boersennews.market.stock.basedata.StockBaseData$$Parcelable;
import de.jalnora.boersennews.news.News;
import de.jalnora.boersennews.news.News$$Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

/**
 * Holds one MarketDetail so it can travel as a Parcelable, and getParcel hands it back to callers
 * that unwrap through the ParcelWrapper interface.
 */
public class MarketDetail$$Parcelable
    implements Parcelable, ParcelWrapper<de.jalnora.boersennews.market.detail.MarketDetail>
{

    /**
     * Parcelable requires this public static CREATOR, and Android cannot recreate the wrapper from
     * a Parcel without it.
     */
    public static final Parcelable.Creator<MarketDetail$$Parcelable> CREATOR = new Parcelable.Creator<MarketDetail$$Parcelable>() {


        @Override
        public MarketDetail$$Parcelable createFromParcel(Parcel parcel) {
            // A new IdentityCollection for each parcel means identities written by write are
            // matched only within this one read, never across parcels.
            return new MarketDetail$$Parcelable(read(parcel, new IdentityCollection()));
        }

        @Override
        public MarketDetail$$Parcelable[] newArray(int size) {
            return new MarketDetail$$Parcelable[size] ;
        }

    }
    ;
    /**
     * The instance that writeToParcel writes and getParcel returns, assigned only in the
     * constructor.
     */
    private de.jalnora.boersennews.market.detail.MarketDetail marketDetail$$0;

    public MarketDetail$$Parcelable(de.jalnora.boersennews.market.detail.MarketDetail marketDetail$$2) {
        marketDetail$$0 = marketDetail$$2;
    }

    @Override
    public void writeToParcel(Parcel parcel$$0, int flags) {
        // Identity tracking starts from empty, so nothing written by an earlier parcel counts as
        // already seen.
        write(marketDetail$$0, parcel$$0, flags, new IdentityCollection());
    }

    /**
     * Writes one MarketDetail as an identity int followed by its fields, but only the first time
     * the instance is seen. read must consume the same sequence in the same order, so any change
     * to the field order here has to be mirrored there.
     */
    public static void write(de.jalnora.boersennews.market.detail.MarketDetail marketDetail$$1, Parcel parcel$$1, int flags$$0, IdentityCollection identityCollection$$0) {
        // getKey gives -1 for an object not yet in this collection, and the branch below relies on
        // that to tell a first occurrence from a repeat.
        int identity$$0 = identityCollection$$0 . getKey(marketDetail$$1);
        // On a repeat occurrence only the existing key is written and no fields follow. read
        // detects this with containsKey and returns the instance it already built.
        if (identity$$0 != -1) {
            parcel$$1 . writeInt(identity$$0);
        } else {
            // On a first occurrence put registers the object and returns its new key. The key is
            // written before the fields so read can tell a full record from a back-reference.
            parcel$$1 . writeInt(identityCollection$$0 . put(marketDetail$$1));
            java.util.List<de.jalnora.boersennews.news.News> news_List$$0 = marketDetail$$1 . newsList;
            // -1 stands for a null list and is distinct from 0, an empty list. For example, a list
            // of two News writes 2 followed by two News records, while null writes only -1.
            if (news_List$$0 == null) {
                parcel$$1 . writeInt(-1);
            } else {
                parcel$$1 . writeInt(news_List$$0 . size());
                for (de.jalnora.boersennews.news.News news$$0 : marketDetail$$1 . newsList) {
                    News$$Parcelable.write(news$$0, parcel$$1, flags$$0, identityCollection$$0);
                }
            }
            // A single nested object carries no count of its own and is handed to its own write
            // method with the shared collection.
            TopFlop$$Parcelable.write(marketDetail$$1 . topFlop, parcel$$1, flags$$0, identityCollection$$0);
            StockBaseData$$Parcelable.write(marketDetail$$1 . baseData, parcel$$1, flags$$0, identityCollection$$0);
            java.util.List<de.jalnora.boersennews.market.marketplace.MarketPlace> marketPlace_List$$0 = marketDetail$$1 . marketPlaceList;
            if (marketPlace_List$$0 == null) {
                parcel$$1 . writeInt(-1);
            } else {
                parcel$$1 . writeInt(marketPlace_List$$0 . size());
                for (de.jalnora.boersennews.market.marketplace.MarketPlace marketPlace$$0 : marketDetail$$1 . marketPlaceList) {
                    MarketPlace$$Parcelable.write(marketPlace$$0, parcel$$1, flags$$0, identityCollection$$0);
                }
            }
            Instrument$$Parcelable.write(marketDetail$$1 . instrument, parcel$$1, flags$$0, identityCollection$$0);
            java.util.List<de.jalnora.boersennews.market.quote.Quote> quote_List$$0 = marketDetail$$1 . quoteList;
            if (quote_List$$0 == null) {
                parcel$$1 . writeInt(-1);
            } else {
                parcel$$1 . writeInt(quote_List$$0 . size());
                for (de.jalnora.boersennews.market.quote.Quote quote$$0 : marketDetail$$1 . quoteList) {
                    Quote$$Parcelable.write(quote$$0, parcel$$1, flags$$0, identityCollection$$0);
                }
            }
            java.util.List<de.jalnora.boersennews.blog.Blog> blog_List$$0 = marketDetail$$1 . blogList;
            if (blog_List$$0 == null) {
                parcel$$1 . writeInt(-1);
            } else {
                parcel$$1 . writeInt(blog_List$$0 . size());
                for (de.jalnora.boersennews.blog.Blog blog$$0 : marketDetail$$1 . blogList) {
                    Blog$$Parcelable.write(blog$$0, parcel$$1, flags$$0, identityCollection$$0);
                }
            }
            // constituentList holds Instrument objects, so an Instrument instance that is also in
            // the instrument field is written in full once and referenced by key the second time.
            java.util.List<de.jalnora.boersennews.market.instrument.Instrument> instrument_List$$0 = marketDetail$$1 . constituentList;
            if (instrument_List$$0 == null) {
                parcel$$1 . writeInt(-1);
            } else {
                parcel$$1 . writeInt(instrument_List$$0 . size());
                for (de.jalnora.boersennews.market.instrument.Instrument instrument$$0 : marketDetail$$1 . constituentList) {
                    Instrument$$Parcelable.write(instrument$$0, parcel$$1, flags$$0, identityCollection$$0);
                }
            }
            java.util.List<de.jalnora.boersennews.discussion.topic.Topic> topic_List$$0 = marketDetail$$1 . topicList;
            if (topic_List$$0 == null) {
                parcel$$1 . writeInt(-1);
            } else {
                parcel$$1 . writeInt(topic_List$$0 . size());
                for (de.jalnora.boersennews.discussion.topic.Topic topic$$0 : marketDetail$$1 . topicList) {
                    Topic$$Parcelable.write(topic$$0, parcel$$1, flags$$0, identityCollection$$0);
                }
            }
        }
    }

    /**
     * 0 reports that the flattened content holds no special objects such as file descriptors.
     */
    @Override
    public int describeContents() {
        return  0 ;
    }

    /**
     * Part of ParcelWrapper; returns the instance passed to the constructor or rebuilt through
     * CREATOR.
     */
    @Override
    public de.jalnora.boersennews.market.detail.MarketDetail getParcel() {
        return marketDetail$$0;
    }

    /**
     * Rebuilds one MarketDetail by reading exactly the sequence write produced. All nested reads
     * share identityCollection$$2, so repeated references resolve to one instance.
     */
    public static de.jalnora.boersennews.market.detail.MarketDetail read(Parcel parcel$$3, IdentityCollection identityCollection$$2) {
        int identity$$2 = parcel$$3 . readInt();
        // A known identity means this object already appeared earlier in this parcel.
        if (identityCollection$$2 . containsKey(identity$$2)) {
            // A reserved entry has no finished instance to return, so reading stops with an
            // exception instead of looping.
            if (identityCollection$$2 . isReserved(identity$$2)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (de.jalnora.boersennews.market.detail.MarketDetail) identityCollection$$2 . get(identity$$2);
        }
        // Reserving a key and putting the empty instance right away registers it in the collection
        // before any field is read.
        int realOriginId$$0 = identityCollection$$2 . reserve();
        de.jalnora.boersennews.market.detail.MarketDetail marketDetail$$3 = new de.jalnora.boersennews.market.detail.MarketDetail();
        identityCollection$$2 . put(realOriginId$$0, marketDetail$$3);
        // A negative count means the writer saw null, and 0 yields an empty list. For example, 3
        // reads three News records in order.
        int int$$0 = parcel$$3 . readInt();
        java.util.ArrayList<de.jalnora.boersennews.news.News> list$$0;
        if (int$$0 < 0) {
            list$$0 = null;
        } else {
            list$$0 = new java.util.ArrayList<de.jalnora.boersennews.news.News>(int$$0);
            for (int int$$1 = 0; int$$1 < int$$0; int$$1++) {
                list$$0 . add(News$$Parcelable.read(parcel$$3, identityCollection$$2));
            }
        }
        marketDetail$$3 . newsList = list$$0;
        // topFlop and baseData sit between newsList and marketPlaceList here, matching the order
        // used in write.
        marketDetail$$3 . topFlop = TopFlop$$Parcelable.read(parcel$$3, identityCollection$$2);
        marketDetail$$3 . baseData = StockBaseData$$Parcelable.read(parcel$$3, identityCollection$$2);
        int int$$2 = parcel$$3 . readInt();
        java.util.ArrayList<de.jalnora.boersennews.market.marketplace.MarketPlace> list$$2;
        if (int$$2 < 0) {
            list$$2 = null;
        } else {
            list$$2 = new java.util.ArrayList<de.jalnora.boersennews.market.marketplace.MarketPlace>(int$$2);
            for (int int$$3 = 0; int$$3 < int$$2; int$$3++) {
                list$$2 . add(MarketPlace$$Parcelable.read(parcel$$3, identityCollection$$2));
            }
        }
        marketDetail$$3 . marketPlaceList = list$$2;
        marketDetail$$3 . instrument = Instrument$$Parcelable.read(parcel$$3, identityCollection$$2);
        int int$$4 = parcel$$3 . readInt();
        java.util.ArrayList<de.jalnora.boersennews.market.quote.Quote> list$$4;
        if (int$$4 < 0) {
            list$$4 = null;
        } else {
            list$$4 = new java.util.ArrayList<de.jalnora.boersennews.market.quote.Quote>(int$$4);
            for (int int$$5 = 0; int$$5 < int$$4; int$$5++) {
                list$$4 . add(Quote$$Parcelable.read(parcel$$3, identityCollection$$2));
            }
        }
        marketDetail$$3 . quoteList = list$$4;
        int int$$6 = parcel$$3 . readInt();
        java.util.ArrayList<de.jalnora.boersennews.blog.Blog> list$$6;
        if (int$$6 < 0) {
            list$$6 = null;
        } else {
            list$$6 = new java.util.ArrayList<de.jalnora.boersennews.blog.Blog>(int$$6);
            for (int int$$7 = 0; int$$7 < int$$6; int$$7++) {
                list$$6 . add(Blog$$Parcelable.read(parcel$$3, identityCollection$$2));
            }
        }
        marketDetail$$3 . blogList = list$$6;
        int int$$8 = parcel$$3 . readInt();
        java.util.ArrayList<de.jalnora.boersennews.market.instrument.Instrument> list$$8;
        if (int$$8 < 0) {
            list$$8 = null;
        } else {
            list$$8 = new java.util.ArrayList<de.jalnora.boersennews.market.instrument.Instrument>(int$$8);
            for (int int$$9 = 0; int$$9 < int$$8; int$$9++) {
                list$$8 . add(Instrument$$Parcelable.read(parcel$$3, identityCollection$$2));
            }
        }
        marketDetail$$3 . constituentList = list$$8;
        int int$$10 = parcel$$3 . readInt();
        java.util.ArrayList<de.jalnora.boersennews.discussion.topic.Topic> list$$10;
        if (int$$10 < 0) {
            list$$10 = null;
        } else {
            list$$10 = new java.util.ArrayList<de.jalnora.boersennews.discussion.topic.Topic>(int$$10);
            for (int int$$11 = 0; int$$11 < int$$10; int$$11++) {
                list$$10 . add(Topic$$Parcelable.read(parcel$$3, identityCollection$$2));
            }
        }
        marketDetail$$3 . topicList = list$$10;
        // Maps the identity read from the parcel to the finished instance, so a later occurrence
        // of that identity in this parcel returns it without reading fields.
        identityCollection$$2 . put(identity$$2, marketDetail$$3);
        return marketDetail$$3;
    }
}
