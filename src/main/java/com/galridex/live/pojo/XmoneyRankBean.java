/*
 * Holds a rich-list payload with three lists of MoneyRank entries, dr, mr and sr, plus the ch and
 * type strings, as in the JSON sample where type holds dr. Both the outer class and MoneyRank are
 * Parcelable, and each keeps a fixed write order that its Parcel constructor must read back in the
 * same order. MoneyRank maps the username, userid and profileimageurl keys to its own field names
 * and adds income, level, rich and score.
 */
package com.galridex.live.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 描述：富豪榜的实体类
 * <p>
 {
 "type": "dr",
 "dr": [
 {},
 {}
 ],
 "mr": [
 {},
 {}
 ]
 }
 */

public class XmoneyRankBean implements Parcelable {
    /**
     * 	dr	富豪榜	daily
     * 	mr	月度富豪榜
     * 	sr	超级富豪榜
     */
    private List<MoneyRank> dr;
    private List<MoneyRank> mr;
    private List<MoneyRank> sr;
    private String ch;
    private String type;

    /**
     * CREATOR rebuilds the object from a Parcel through the protected constructor.
     */
    public static final Creator<XmoneyRankBean> CREATOR = new Creator<XmoneyRankBean>() {
        @Override
        public XmoneyRankBean createFromParcel(Parcel in) {
            return new XmoneyRankBean(in);
        }

        @Override
        public XmoneyRankBean[] newArray(int size) {
            return new XmoneyRankBean[size];
        }
    };

    /**
     * Reads ch and then type, the same two strings writeToParcel writes, in the same order.
     */
    protected XmoneyRankBean(Parcel in) {
        ch = in.readString();
        type = in.readString();
    }

    /**
     * The no-argument constructor leaves every field null until it is set or filled from JSON.
     */
    public XmoneyRankBean() {
    }

    public String getCh() {
        return ch;
    }

    public List<MoneyRank> getDr() {
        return dr;
    }

    public List<MoneyRank> getMr() {
        return mr;
    }

    public List<MoneyRank> getSr() {
        return sr;
    }

    public String getType() {
        return type;
    }

    public void setCh(String ch) {
        this.ch = ch;
    }

    public void setDr(List<MoneyRank> dr) {
        this.dr = dr;
    }

    public void setMr(List<MoneyRank> mr) {
        this.mr = mr;
    }

    public void setSr(List<MoneyRank> sr) {
        this.sr = sr;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(ch);
        dest.writeString(type);
    }

    public static class MoneyRank implements Parcelable {
        @SerializedName("username")
        private String userName;
        @SerializedName("userid")
        private int userId;
        @SerializedName("profileimageurl")
        private String profileImageUrl;
        private int income;
        private int level;
        private int rich;
        /**
         * score is a separate int from income; nothing here derives one from the other.
         */
        private int score;

        /**
         * Each MoneyRank has its own CREATOR, so a list of them can be written and rebuilt with
         * the typed-list Parcel calls.
         */
        public static final Creator<MoneyRank> CREATOR = new Creator<MoneyRank>() {
            @Override
            public MoneyRank createFromParcel(Parcel in) {
                return new MoneyRank(in);
            }

            @Override
            public MoneyRank[] newArray(int size) {
                return new MoneyRank[size];
            }
        };

        /**
         * Reads seven values in the order writeToParcel writes them: name, id, image URL, then
         * income, level, rich and score; any field added to one method must be added at the same
         * position in the other.
         */
        protected MoneyRank(Parcel in) {
            userName = in.readString();
            userId = in.readInt();
            profileImageUrl = in.readString();
            income = in.readInt();
            level = in.readInt();
            rich = in.readInt();
            score = in.readInt();
        }

        /**
         * Public no-argument constructor for building entries in code, since the Parcel
         * constructor is protected.
         */
        public MoneyRank() {
        }

        public int getIncome() {
            return income;
        }

        public int getLevel() {
            return level;
        }

        public String getProfileImageUrl() {
            return profileImageUrl;
        }

        public int getRich() {
            return rich;
        }

        public int getScore() {
            return score;
        }

        public int getUserId() {
            return userId;
        }

        public String getUserName() {
            return userName;
        }

        public void setIncome(int income) {
            this.income = income;
        }

        public void setLevel(int level) {
            this.level = level;
        }

        public void setProfileImageUrl(String profileImageUrl) {
            this.profileImageUrl = profileImageUrl;
        }

        public void setRich(int rich) {
            this.rich = rich;
        }

        public void setScore(int score) {
            this.score = score;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(userName);
            dest.writeInt(userId);
            dest.writeString(profileImageUrl);
            dest.writeInt(income);
            dest.writeInt(level);
            dest.writeInt(rich);
            dest.writeInt(score);
        }
    }
}
