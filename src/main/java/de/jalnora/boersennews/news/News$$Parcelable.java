/*
 * Writes a News into an Android Parcel and reads it back. The fields are written in a fixed order,
 * and read must consume them in exactly that order. A shared IdentityCollection lets an object
 * that appears more than once be written once and then referenced by key. Nested instruments go
 * through Instrument$$Parcelable with the same identity map.
 */
package de.jalnora.boersennews.news;

import android.os.Parcel;
import android.os.Parcelable;

import de.jalnora.boersennews.market.instrument.Instrument;
import de.jalnora.boersennews.market.instrument.Instrument$$Parcelable;

import java.util.ArrayList;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class News$$Parcelable implements Parcelable, ParcelWrapper<News> {

  /**
   * The wrapped model returned by getParcel.
   */
  private News news;

  public News$$Parcelable(News news) {
    this.news = news;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags) {
    write(news, parcel, flags, new IdentityCollection());
  }

  /**
   * If this News was already written with the same identity map, only its key goes into the
   * parcel. Otherwise a new key comes first and all fields follow.
   */
  public static void write(News news, Parcel parcel, int flags, IdentityCollection identityMap) {
    int identity = identityMap.getKey(news);
    if (identity != -1) {
      parcel.writeInt(identity);
    } else {
      // Registers the object before writing its fields, so the same instance met again through the
      // instruments is written as a key only.
      parcel.writeInt(identityMap.put(news));
      parcel.writeString(news.copyright);
      News.Importance importance = news.importance;
      parcel.writeString(importance == null ? null : importance.name());
      parcel.writeString(news.type);
      parcel.writeString(news.thumbnailImageUrl);
      parcel.writeString(news.imageUrl);
      // A null list is encoded as size -1 so that read can tell it apart from an empty list (size
      // 0).
      if (news.instrumentList == null) {
        parcel.writeInt(-1);
      } else {
        parcel.writeInt(news.instrumentList.size());
        for (Instrument instrument : news.instrumentList) {
          Instrument$$Parcelable.write(instrument, parcel, flags, identityMap);
        }
      }
      parcel.writeInt(news.id);
      parcel.writeString(news.time);
      parcel.writeString(news.text);
      parcel.writeString(news.headline);
      parcel.writeString(news.textPart1);
      parcel.writeString(news.textPart2);
      parcel.writeString(news.teaser);
    }
  }

  /**
   * Each unparcel starts a new IdentityCollection, so keys are only meaningful within one parcel.
   */
  public static final Parcelable.Creator<News$$Parcelable> CREATOR = new Parcelable.Creator<News$$Parcelable>() {
    @Override
    public News$$Parcelable createFromParcel(Parcel parcel) {
      return new News$$Parcelable(read(parcel, new IdentityCollection()));
    }

    @Override
    public News$$Parcelable[] newArray(int size) {
      return new News$$Parcelable[size];
    }
  };

  /**
   * Reads a key first. A key already in the map returns the earlier object, so two references
   * written from one instance come back as one instance.
   */
  public static News read(Parcel parcel, IdentityCollection identityMap) {
    int identity = parcel.readInt();
    if (identityMap.containsKey(identity)) {
      // A key that is still only reserved means this object is being read further up the call
      // chain, and reading cannot continue.
      if (identityMap.isReserved(identity)) {
        throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      return (News) identityMap.get(identity);
    }
    // Reserves a slot and stores the new News in it before reading its fields, so nested reads
    // that refer back to it find an object.
    int reservation = identityMap.reserve();
    News news;
    news = new News();
    identityMap.put(reservation, news);
    news.copyright = parcel.readString();
    String importanceName = parcel.readString();
    news.importance = importanceName == null ? null : (News.Importance) Enum.valueOf(News.Importance.class, importanceName);
    news.type = parcel.readString();
    news.thumbnailImageUrl = parcel.readString();
    news.imageUrl = parcel.readString();
    // Mirrors write: -1 gives a null list, and 0 or more reads that many instruments.
    int size = parcel.readInt();
    ArrayList<Instrument> list;
    if (size < 0) {
      list = null;
    } else {
      list = new ArrayList<Instrument>(size);
      for (int index = 0; index < size; index++) {
        list.add((Instrument) Instrument$$Parcelable.read(parcel, identityMap));
      }
    }
    news.instrumentList = list;
    news.id = parcel.readInt();
    news.time = parcel.readString();
    news.text = parcel.readString();
    news.headline = parcel.readString();
    news.textPart1 = parcel.readString();
    news.textPart2 = parcel.readString();
    news.teaser = parcel.readString();
    // Also stores the object under the key read from the parcel, which is what later
    // back-references use.
    identityMap.put(identity, news);
    return news;
  }

  @Override
  public News getParcel() {
    return news;
  }
}
