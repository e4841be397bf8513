/*
 * Writes a Watchlist into an Android Parcel and reads it back, with Parceler's IdentityCollection
 * tracking objects already handled so an instance met twice is stored as a key. The write and read
 * methods must keep the same field order: count, item list, id list, info, then sort setting. Each
 * nested object is handed to its own Parcelable helper, sharing the same identity map.
 */
package de.jalnora.boersennews.market.watchlist;

import android.os.Parcel;
import android.os.Parcelable;

import de.jalnora.boersennews.market.watchlist.options.WatchlistSortSetting$$Parcelable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

@SuppressWarnings("unchecked")
public class Watchlist$$Parcelable
  implements Parcelable, ParcelWrapper<Watchlist>
{

  private Watchlist watchlist;

  /**
   * Android uses this creator to rebuild the wrapper, starting a fresh identity map for each
   * top-level read.
   */
  public final static Creator<Watchlist$$Parcelable> CREATOR = new Creator<Watchlist$$Parcelable>() {


    @Override
    public Watchlist$$Parcelable createFromParcel(Parcel parcel) {
      return new Watchlist$$Parcelable(Watchlist$$Parcelable.read(parcel, new IdentityCollection()));
    }

    @Override
    public Watchlist$$Parcelable[] newArray(int size) {
      return new Watchlist$$Parcelable[size] ;
    }

  };

  public Watchlist$$Parcelable(Watchlist watchlist) {
    this.watchlist = watchlist;
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags) {
    write(watchlist, parcel, flags, new IdentityCollection());
  }

  /**
   * If the watchlist was already written with this map, only its existing key goes out. Otherwise
   * a new key is written first, then every field.
   */
  public static void write(Watchlist watchlist, Parcel parcel, int flags, IdentityCollection identityMap) {
    int identity = identityMap.getKey(watchlist);
    if (identity != -1) {
      parcel.writeInt(identity);
    } else {
      parcel.writeInt(identityMap.put(watchlist));
      parcel.writeInt(watchlist.instrumentCount);
      // A size of -1 marks a null list, so read can restore null rather than an empty list.
      if (watchlist.instrumentList == null) {
        parcel.writeInt(-1);
      } else {
        parcel.writeInt(watchlist.instrumentList.size());
        Iterator<WatchlistItem> itemIterator = watchlist.instrumentList.iterator();
        while (itemIterator.hasNext()) {
          WatchlistItem watchlistItem = ((WatchlistItem) itemIterator.next());
          WatchlistItem$$Parcelable.write(watchlistItem, parcel, flags, identityMap);
        }
      }
      if (watchlist.instrumentIdList == null) {
        parcel.writeInt(-1);
      } else {
        parcel.writeInt(watchlist.instrumentIdList.size());
        Iterator<Integer> idIterator = watchlist.instrumentIdList.iterator();
        while (idIterator.hasNext()) {
          Integer instrumentId = ((Integer) idIterator.next());
          // Each id gets a marker first: -1 for null, or 1 followed by the value.
          if (instrumentId == null) {
            parcel.writeInt(-1);
          } else {
            parcel.writeInt(1);
            parcel.writeInt(((int) instrumentId));
          }
        }
      }
      WatchlistInfo$$Parcelable.write(watchlist.info, parcel, flags, identityMap);
      WatchlistSortSetting$$Parcelable.write(watchlist.sortSetting, parcel, flags, identityMap);
    }
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public Watchlist getParcel() {
    return watchlist;
  }

  /**
   * Mirrors write. A key already in the map returns the stored instance, while a key that is still
   * reserved means the object is currently being built, so the read fails.
   */
  public static Watchlist read(Parcel parcel, IdentityCollection identityMap) {
    ArrayList<Integer> idList;
    int identity = parcel.readInt();
    if (identityMap.containsKey(identity)) {
      if (identityMap.isReserved(identity)) {
        throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      return ((Watchlist) identityMap.get(identity));
    }
    // The slot is reserved and filled before any fields are read, so nested items that point back
    // to this watchlist resolve to the same instance.
    int reservation = identityMap.reserve();
    Watchlist watchlist = new Watchlist();
    identityMap.put(reservation, watchlist);
    watchlist.instrumentCount = parcel.readInt();
    int itemCount = parcel.readInt();
    ArrayList<WatchlistItem> itemList = (itemCount < 0 ? null : new ArrayList<WatchlistItem>(itemCount));
    if (itemCount >= 0) {
      int itemIndex = 0;
      while (itemIndex < itemCount) {
        WatchlistItem watchlistItem = WatchlistItem$$Parcelable.read(parcel, identityMap);
        itemList .add(watchlistItem);
        itemIndex++;
      }
    }
    watchlist.instrumentList = itemList;
    int idCount = parcel.readInt();
    idList = ((idCount < 0) ? null : new ArrayList<Integer>(idCount));
    if (idCount >= 0) {
      int idIndex = 0;
      while (idIndex < idCount) {
        // The first readInt consumes the null marker and the second the value. With the entry [1,
        // 42] the result is 42, and with [-1] it is null, with nothing more read.
        Integer instrumentId = ((parcel.readInt() < 0) ? (Integer) null : Integer.valueOf(parcel.readInt()));
        idList .add(instrumentId);
        idIndex++;
      }
    }
    watchlist.instrumentIdList = idList ;
    watchlist.info = WatchlistInfo$$Parcelable.read(parcel, identityMap);
    watchlist.sortSetting = WatchlistSortSetting$$Parcelable.read(parcel, identityMap);
    // The finished watchlist is also stored under the key taken from the parcel, so later
    // references to that key find it.
    identityMap.put(identity, watchlist);
    return watchlist;
  }
}
