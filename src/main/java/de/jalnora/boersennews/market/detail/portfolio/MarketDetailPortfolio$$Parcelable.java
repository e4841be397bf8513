/*
 * Lets a MarketDetailPortfolio travel through an Android Parcel by writing and reading its
 * portfolio, its transaction list and its order list in one fixed order. The static write and read
 * share an IdentityCollection that gives each object an integer id. An object met again in the
 * same graph is written as its id alone. Both lists are handed element by element to the element
 * types' own static write/read, passing on the same collection, so ids are shared across the whole
 * graph. read must consume values in exactly the order write produces them.
 */
package de.jalnora.boersennews.market.detail.portfolio;

import android.os.Parcel;
import android.os.Parcelable;

import de.jalnora.boersennews.market.portfolio.Portfolio;
import de.jalnora.boersennews.market.portfolio.order.PortfolioOrder;
import de.jalnora.boersennews.market.portfolio.order.PortfolioOrder$$Parcelable;
import de.jalnora.boersennews.market.portfolio.transaction.PortfolioTransaction;
import de.jalnora.boersennews.market.portfolio.transaction.PortfolioTransaction$$Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;

public class MarketDetailPortfolio$$Parcelable
        implements Parcelable, ParcelWrapper<de.jalnora.boersennews.market.detail.portfolio.MarketDetailPortfolio>
{

    /**
     * The wrapped instance: given to the constructor when sending, or produced by read when
     * receiving, and returned by getParcel.
     */
    private de.jalnora.boersennews.market.detail.portfolio.MarketDetailPortfolio marketDetailPortfolio$$0;

    public MarketDetailPortfolio$$Parcelable(de.jalnora.boersennews.market.detail.portfolio.MarketDetailPortfolio marketDetailPortfolio$$2)
    {
        marketDetailPortfolio$$0 = marketDetailPortfolio$$2;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel$$0, int flags)
    {
        // Each top-level write starts a fresh IdentityCollection, so ids are counted anew for
        // every parcel.
        write(marketDetailPortfolio$$0, parcel$$0, flags, new IdentityCollection());
    }

    public static void write(de.jalnora.boersennews.market.detail.portfolio.MarketDetailPortfolio marketDetailPortfolio$$1, Parcel parcel$$1, int i, IdentityCollection identityCollection$$0)
    {
        // getKey yields -1 for an object not yet in the collection; any other value means it was
        // already written, and only that id goes out.
        int id$$0 = identityCollection$$0.getKey(marketDetailPortfolio$$1);
        if (id$$0 != -1)
        {
            parcel$$1.writeInt(id$$0);
        } else
        {
            // put registers the object and returns its new id, which is written first so read can
            // tell a new object from a back-reference.
            parcel$$1.writeInt(identityCollection$$0.put(marketDetailPortfolio$$1));
            // The portfolio goes through Java serialization, not through a Parceler wrapper.
            parcel$$1.writeSerializable(marketDetailPortfolio$$1.portfolio);
            // A count of -1 marks a null list, so read can tell it from an empty list, which
            // writes 0 and no elements; two transactions write 2 followed by both transactions.
            if (marketDetailPortfolio$$1.transactionList == null)
            {
                parcel$$1.writeInt(-1);
            } else
            {
                parcel$$1.writeInt(marketDetailPortfolio$$1.transactionList.size());
                java.util.Iterator iterator$$0 = marketDetailPortfolio$$1.transactionList.iterator();
                while (iterator$$0.hasNext())
                {
                    PortfolioTransaction$$Parcelable.write((PortfolioTransaction) iterator$$0.next(), parcel$$1, i, identityCollection$$0);
                }
            }
            if (marketDetailPortfolio$$1.orderList == null)
            {
                parcel$$1.writeInt(-1);
            } else
            {
                parcel$$1.writeInt(marketDetailPortfolio$$1.orderList.size());
                java.util.Iterator iterator$$1 = marketDetailPortfolio$$1.orderList.iterator();
                while (iterator$$1.hasNext())
                {
                    PortfolioOrder$$Parcelable.write((PortfolioOrder) iterator$$1.next(), parcel$$1, i, identityCollection$$0);
                }
            }
        }
    }

    @Override
    public de.jalnora.boersennews.market.detail.portfolio.MarketDetailPortfolio getParcel()
    {
        return marketDetailPortfolio$$0;
    }

    public static final Creator<MarketDetailPortfolio$$Parcelable> CREATOR = new Creator<MarketDetailPortfolio$$Parcelable>()
    {

        public MarketDetailPortfolio$$Parcelable createFromParcel(Parcel parcel$$2)
        {
            // Reading also starts a fresh IdentityCollection, matching writeToParcel.
            return new MarketDetailPortfolio$$Parcelable(read(parcel$$2, new IdentityCollection()));
        }

        public MarketDetailPortfolio$$Parcelable[] newArray(int size)
        {
            return new MarketDetailPortfolio$$Parcelable[size];
        }
    };

    public static de.jalnora.boersennews.market.detail.portfolio.MarketDetailPortfolio read(Parcel parcel$$3, org.parceler.IdentityCollection identityCollection$$1)
    {
        int id$$1 = parcel$$3.readInt();
        // An id already in the collection is a back-reference to an object read earlier in this
        // parcel, so no further fields follow it.
        if (identityCollection$$1.containsKey(id$$1))
        {
            // A reserved id belongs to an object whose construction has not finished, so the
            // reference cannot be resolved and reading stops with an exception.
            if (identityCollection$$1.isReserved(id$$1))
            {
                throw new org.parceler.ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (de.jalnora.boersennews.market.detail.portfolio.MarketDetailPortfolio)identityCollection$$1.get(id$$1);
        }
        // The new instance is registered under a reserved key before its fields are read, while
        // nested reads are still running.
        int uuid$$0$$ = identityCollection$$1.reserve();
        de.jalnora.boersennews.market.detail.portfolio.MarketDetailPortfolio marketDetailPortfolio$$3 = new de.jalnora.boersennews.market.detail.portfolio.MarketDetailPortfolio();
        identityCollection$$1.put(uuid$$0$$, marketDetailPortfolio$$3);
        marketDetailPortfolio$$3.portfolio = (Portfolio)parcel$$3.readSerializable();
        java.util.ArrayList<PortfolioTransaction> arrayList$$0$$;
        int int$$0 = parcel$$3.readInt();
        // Any negative count restores null, as in -1 → null, while 0 gives an empty list; this
        // mirrors the -1 written for a null list.
        if (int$$0 < 0)
        {
            arrayList$$0$$ = null;
        } else
        {
            arrayList$$0$$ = new java.util.ArrayList<PortfolioTransaction>(int$$0);
            for (int i$$2 = 0; i$$2 < int$$0; i$$2++)
            {
                arrayList$$0$$.add(PortfolioTransaction$$Parcelable.read(parcel$$3, identityCollection$$1));
            }
        }
        marketDetailPortfolio$$3.transactionList = arrayList$$0$$;
        java.util.ArrayList<PortfolioOrder> arrayList$$1$$;
        int int$$1 = parcel$$3.readInt();
        if (int$$1 < 0)
        {
            arrayList$$1$$ = null;
        } else
        {
            arrayList$$1$$ = new java.util.ArrayList<PortfolioOrder>(int$$1);
            for (int i$$3 = 0; i$$3 < int$$1; i$$3++)
            {
                arrayList$$1$$.add(PortfolioOrder$$Parcelable.read(parcel$$3, identityCollection$$1));
            }
        }
        marketDetailPortfolio$$3.orderList = arrayList$$1$$;
        // Storing the finished object under the id from the parcel lets later back-references to
        // that id resolve to this same instance.
        identityCollection$$1.put(id$$1, marketDetailPortfolio$$3);
        return marketDetailPortfolio$$3;
    }
}
