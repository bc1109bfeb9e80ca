/*
 * Parcelable error record holding a code and a message. writeToParcel writes the code and then the
 * message, and the Parcel constructor reads them back in that same order, which must stay matched.
 */
package com.pridelix.StreamPusher;

import android.os.Parcel;
import android.os.Parcelable;

/*
 * 运行时错误信息
 * 
 */
public class Info implements Parcelable {
	private int code;
	private String msg;
	Info(Parcel input) {
	    code = input.readInt();
		msg = input.readString();
	}

	public Info() {
		super();
	}

	public static final Parcelable.Creator CREATOR = new InfoCreator();

	public int describeContents() {
		return 0;
	}

	 @Override
	  public boolean equals(Object obj) {
			// Equality looks only at code, so two Infos with different messages compare equal.
			if (!(obj instanceof Info)) {
				return false;
			}
			Info other = (Info) obj;
	   return code == other.code;
	  }
	 

	@Override
	public String toString() {
		return "Info [code=" + code + ", msg=" + msg + "]";
	}

	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(code);	                            
		dest.writeString(msg);
	}
}
