/*
 * Writes a User into an Android Parcel and rebuilds it, field by field in one fixed order. The
 * write and read methods share an IdentityCollection that maps each object to an integer handle.
 * An object already written is sent again as just its handle, and on read that handle returns the
 * same instance, which keeps shared references intact. The nested ad settings go through their own
 * wrapper using the same collection, so identities hold across both types.
 */
package de.jalnora.boersennews.user;

import android.os.Parcel;
import android.os.Parcelable;

import de.jalnora.boersennews.ad.settings.UserAdSettings$$Parcelable;
import de.jalnora.boersennews.user.list.UserList;
import de.jalnora.boersennews.user.profile.visibility.VisibilitySettings;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class User$$Parcelable implements Parcelable, ParcelWrapper<User> {

	private User user;

	public User$$Parcelable(User user) {
		this.user = user;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		write(user, parcel, flags, new IdentityCollection());
	}

	public static void write(User user,
			Parcel parcel, int flags, IdentityCollection identityMap) {
		// -1 means the user has not yet been written to this parcel. Otherwise only its handle is
		// written and all fields are skipped.
		int handle = identityMap.getKey(user);
		if (handle != -1) {
			parcel.writeInt(handle);
		} else {
			// The field order below must match read exactly, because the parcel carries no field
			// names; adding or moving a field means changing both methods. Booleans go out as 1 or
			// 0, and enums go out by name with null kept as a null string.
			parcel.writeInt(identityMap.put(user));
			parcel.writeString(user.image);
			parcel.writeString(user.listContext == null ? null : user.listContext.name());
			parcel.writeSerializable(user.statistic);
			parcel.writeInt(user.isFollowing ? 1 : 0);
			parcel.writeInt(user.hasBirthday ? 1 : 0);
			parcel.writeInt(user.isBlocked ? 1 : 0);
			parcel.writeString(user.bio);
			UserAdSettings$$Parcelable.write(user.adSettings, parcel, flags, identityMap);
			parcel.writeInt(user.isOnline ? 1 : 0);
			parcel.writeInt(user.hasDoubleOptIn ? 1 : 0);
			parcel.writeInt(user.hasPassword ? 1 : 0);
			parcel.writeInt(user.isAdFree ? 1 : 0);
			parcel.writeString(user.portfolioVisibility == null ? null : user.portfolioVisibility.name());
			parcel.writeInt(user.hasEmail ? 1 : 0);
			parcel.writeInt(user.isWatchlistVisible ? 1 : 0);
			parcel.writeString(user.createTime);
			parcel.writeString(user.name);
			parcel.writeInt(user.id);
			parcel.writeString(user.watchlistVisibility == null ? null : user.watchlistVisibility.name());
			parcel.writeString(user.email);
			parcel.writeInt(user.isGlobalModerator ? 1 : 0);
			parcel.writeInt(user.isPortfolioVisible ? 1 : 0);
		}
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public User getParcel() {
		return user;
	}

	public static final Parcelable.Creator<User$$Parcelable> CREATOR = new Parcelable.Creator<User$$Parcelable>() {
		@Override
		public User$$Parcelable[] newArray(int size) {
			return new User$$Parcelable[size];
		}

		@Override
		public User$$Parcelable createFromParcel(Parcel parcel) {
			// Each top-level unparcel starts a fresh identity collection, so handles only link
			// objects within one parcel.
			return new User$$Parcelable(read(parcel, new IdentityCollection()));
		}
	};

	public static User read(Parcel parcel,
			IdentityCollection identityMap) {
		int handle = parcel.readInt();
		// A handle that is reserved but not yet filled belongs to an object still being built
		// further up the call stack. The code treats this as a loop it cannot resolve and throws.
		if (!identityMap.containsKey(handle)) {
			if (identityMap.isReserved(handle)) {
				throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
			}
			int reservation = identityMap.reserve();
			User user = new User();
			// The empty user is registered under a reservation before its fields are read, so
			// nested reads that refer back to it can find an entry instead of recursing.
			identityMap.put(reservation, user);
			user.image = parcel.readString();
			String tmpListContext = parcel.readString();
			// Enum.valueOf throws if the stored name no longer matches a constant of the enum.
			user.listContext = tmpListContext == null ? null : (UserList.Name) Enum.valueOf(UserList.Name.class, tmpListContext);
			user.statistic = (UserStatistic) parcel.readSerializable();
			user.isFollowing = parcel.readInt() == 1;
			user.hasBirthday = parcel.readInt() == 1;
			user.isBlocked = parcel.readInt() == 1;
			user.bio = parcel.readString();
			user.adSettings = UserAdSettings$$Parcelable.read(parcel, identityMap);
			user.isOnline = parcel.readInt() == 1;
			user.hasDoubleOptIn = parcel.readInt() == 1;
			user.hasPassword = parcel.readInt() == 1;
			user.isAdFree = parcel.readInt() == 1;
			String tmpPortfolioVisibility = parcel.readString();
			user.portfolioVisibility = tmpPortfolioVisibility == null ? null : (VisibilitySettings.Visibility) Enum.valueOf(VisibilitySettings.Visibility.class, tmpPortfolioVisibility);
			user.hasEmail = parcel.readInt() == 1;
			user.isWatchlistVisible = parcel.readInt() == 1;
			user.createTime = parcel.readString();
			user.name = parcel.readString();
			user.id = parcel.readInt();
			String tmpWatchlistVisibility = parcel.readString();
			user.watchlistVisibility = tmpWatchlistVisibility == null ? null : (VisibilitySettings.Visibility) Enum.valueOf(VisibilitySettings.Visibility.class, tmpWatchlistVisibility);
			user.email = parcel.readString();
			user.isGlobalModerator = parcel.readInt() == 1;
			user.isPortfolioVisible = parcel.readInt() == 1;
			// Registers the finished user under the handle read from the parcel, so later
			// occurrences of that handle return this same object.
			identityMap.put(handle, user);
			return user;
		} else {
			return (User) identityMap.get(handle);
		}
	}
}
