/*
 * A public-field record for a display item that can pass between Android components as a
 * Parcelable. writeToParcel and the Parcel constructor move its eight fields in one fixed order.
 */
package com.galridex.live.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import com.fast.library.bean.BaseBean;

public class PlateBean extends BaseBean implements Parcelable{

	public int activityIndex;
	public String activityStart;
	public String activityEnd;
	public String activitylUrl;
	public String picUrl;
	public String createdAt;
	public String updatedAt;
    public int platform;

    /**
     * Returns true for every platform value except 1, including the default 0 of an unset field.
     */
    public boolean isMyPlate(){
        return platform != 1;
    }

	public PlateBean() {
	}

	/**
	 * Reads must follow writeToParcel's order exactly: one int, six strings, then one int.
	 * Reordering either side shifts every later field.
	 */
	protected PlateBean(Parcel in) {
		activityIndex = in.readInt();
		activityStart = in.readString();
		activityEnd = in.readString();
		activitylUrl = in.readString();
		picUrl = in.readString();
		createdAt = in.readString();
		updatedAt = in.readString();
        platform = in.readInt();
	}

	public static final Creator<PlateBean> CREATOR = new Creator<PlateBean>() {
		@Override
		public PlateBean createFromParcel(Parcel in) {
			return new PlateBean(in);
		}

		@Override
		public PlateBean[] newArray(int size) {
			return new PlateBean[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int i) {
		parcel.writeInt(activityIndex);
		parcel.writeString(activityStart);
		parcel.writeString(activityEnd);
		parcel.writeString(activitylUrl);
		parcel.writeString(picUrl);
		parcel.writeString(createdAt);
		parcel.writeString(updatedAt);
		parcel.writeInt(platform);
	}
}
