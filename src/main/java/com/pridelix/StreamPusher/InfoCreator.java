/*
 * Parcelable creator for Info that rebuilds an Info from a Parcel or allocates an Info array.
 */
package com.pridelix.StreamPusher;

import android.os.Parcel;
import android.os.Parcelable;

final class InfoCreator implements Parcelable.Creator {
	public final Object createFromParcel(Parcel src) {
		return new Info(src);
	}

	public final Object[] newArray(int size) {
		return new Info[size];
	}
}
