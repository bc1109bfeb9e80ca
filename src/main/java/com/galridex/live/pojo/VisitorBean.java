/*
 * Describes one visitor in a room, parsed from JSON with alternate key names and passed between
 * components as a Parcelable. Identity is the userid alone: equals compares userids and hashCode
 * is derived from it, which lets maps use the same object as key and value and replace or remove
 * it by id. The static remove drops entries by display name, and sort returns the entries ordered
 * by income from highest to lowest through compareTo. The Parcel constructor and writeToParcel
 * share one fixed order of eight values.
 */
package com.galridex.live.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import com.fast.library.bean.BaseBean;
import com.fast.library.utils.StringUtils;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 描述：PV User
 * <p>
 */

public class VisitorBean extends BaseBean implements Parcelable, Comparable {

    /**
     * The JSON key displayname fills this field, and username is accepted in its place.
     */
    @SerializedName(alternate = "username", value = "displayname")
    private String displayname;
    @SerializedName("userid")
    private long userid;
    /**
     * profileimageurl is the main JSON key and icon the alternate.
     */
    @SerializedName(value = "profileimageurl", alternate = "icon")
    private String profileimageurl;
    private int income;
    private int level;
    private boolean vip;//是否是vip
    private boolean svip;

    public boolean isRobot() {
        return isRobot;
    }

    public boolean isSvip() {
        return svip;
    }

    public void setSvip(boolean svip) {
        this.svip = svip;
    }

    public void setRobot(boolean robot) {
        isRobot = robot;
    }

    /**
     * Defaults to false; robots built in RobotBean.getRobots set it to true.
     */
    private boolean isRobot = false;//是否是机器人

    /**
     * Removes every entry whose display name matches visitor under StringUtils.isEquals. It loops over a copy of
     * the entries and removes by the value, which works because key and value are equal by userid.
     * A null or empty map is left untouched.
     */
    public static void remove(ConcurrentHashMap<VisitorBean, VisitorBean> visitorInfoConcurrentHashMap, String visitor) {
        if (visitorInfoConcurrentHashMap != null && !visitorInfoConcurrentHashMap.isEmpty()) {
            for (Map.Entry<VisitorBean, VisitorBean> entry : new ArrayList<>(visitorInfoConcurrentHashMap.entrySet())) {
                if (StringUtils.isEquals(visitor, entry.getValue().getDisplayname())) {
                    visitorInfoConcurrentHashMap.remove(entry.getValue());
                }
            }
        }
    }

    public static ArrayList<Map.Entry<VisitorBean, VisitorBean>> sort(ConcurrentHashMap<VisitorBean, VisitorBean> visitorInfoConcurrentHashMap) {
        // Sorts a snapshot list of the entries; the map itself keeps no order and is not changed.
        ArrayList<Map.Entry<VisitorBean, VisitorBean>> arrayList1 = new ArrayList<>(visitorInfoConcurrentHashMap.entrySet());
        Collections.sort(arrayList1, new Comparator<Map.Entry<VisitorBean, VisitorBean>>() {
            @Override
            public int compare(Map.Entry<VisitorBean, VisitorBean> o1, Map.Entry<VisitorBean, VisitorBean> o2) {
                // The arguments are reversed to get descending income: with incomes 10 and 30,
                // compare returns 30 minus 10, which is 20, so the 30 entry comes first.
                return o2.getValue().compareTo(o1.getValue());
            }
        });
        return arrayList1;
    }

    public String getDisplayname() {
        return displayname;
    }

    public int getIncome() {
        return income;
    }

    public int getLevel() {
        return level;
    }

    public void setDisplayname(String displayname) {
        this.displayname = displayname;
    }

    public void setIncome(int income) {
        this.income = income;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setUserid(long userid) {
        this.userid = userid;
    }

    public boolean isVip() {
        return vip;
    }

    public void setVip(boolean vip) {
        this.vip = vip;
    }

    public void setProfileimageurl(String profileimageurl) {
        this.profileimageurl = profileimageurl;
    }

    public long getUserid() {
        return userid;
    }

    public String getProfileimageurl() {
        return profileimageurl;
    }

    public VisitorBean() {
    }

    /**
     * Reads in the order writeToParcel writes; the three flags are single bytes, and non-zero
     * means true.
     */
    protected VisitorBean(Parcel in) {
        displayname = in.readString();
        userid = in.readLong();
        profileimageurl = in.readString();
        income = in.readInt();
        level = in.readInt();
        vip = in.readByte() != 0;
        svip = in.readByte() != 0;
        isRobot = in.readByte() != 0;
    }

    public static final Creator<VisitorBean> CREATOR = new Creator<VisitorBean>() {
        @Override
        public VisitorBean createFromParcel(Parcel in) {
            return new VisitorBean(in);
        }

        @Override
        public VisitorBean[] newArray(int size) {
            return new VisitorBean[size];
        }
    };

    @Override
    public int hashCode() {
        // The long id is cast to int, keeping its low 32 bits; ids that differ only above those
        // bits share a hash, and equals still tells them apart.
        return (int) getUserid();
    }

    @Override
    public int compareTo(Object o) {
        if (o instanceof VisitorBean) {
            VisitorBean vUser = (VisitorBean) o;
            // Positive when this visitor has the larger income, negative when smaller and zero
            // when equal; any other type compares as equal.
            return this.getIncome() - vUser.getIncome();
        }
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof VisitorBean) {
            VisitorBean VisitorBean = (VisitorBean) o;
            return VisitorBean.getUserid() == this.getUserid();
        }
        // Arguments that are not VisitorBean fall back to the inherited equals.
        return super.equals(o);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(displayname);
        dest.writeLong(userid);
        dest.writeString(profileimageurl);
        dest.writeInt(income);
        dest.writeInt(level);
        dest.writeByte((byte) (vip ? 1 : 0));
        dest.writeByte((byte) (svip ? 1 : 0));
        dest.writeByte((byte) (isRobot ? 1 : 0));

    }
}
