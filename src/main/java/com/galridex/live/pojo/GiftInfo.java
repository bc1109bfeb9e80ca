/*
 * Represents one gift in three roles: an ORMLite row in table gifts, a Parcelable passed between
 * Android components, and a UI helper that maps its tag to full-screen status and an animation
 * drawable. Only fields marked DatabaseField reach the table. The Parcel carries those fields plus
 * giftAddIncome, isChecked, sendGiftNum and isOver. send passes the instance to
 * EventUtils.postData under the key room_master_gifts_show.
 */
package com.galridex.live.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import com.fast.library.bean.BaseBean;
import com.fast.library.utils.StringUtils;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.galridex.live.R;
import com.galridex.live.utils.EventUtils;

@DatabaseTable(tableName = "gifts")
public class GiftInfo extends BaseBean implements Parcelable {

    /**
     * id is the local key ORMLite generates on insert; giftId is a separate stored column.
     */
    @DatabaseField(generatedId = true)
    private int id;
    @DatabaseField(columnName = "giftId")
    private int giftId;
    @DatabaseField(columnName = "giftName")
    private String giftName;
    @DatabaseField(columnName = "giftTypeName")
    private String giftTypeName;
    @DatabaseField(columnName = "giftPrice")
    private double giftPrice;
    @DatabaseField(columnName = "giftSalePrice")
    private double giftSalePrice;
    @DatabaseField(columnName = "giftImage")
    private String giftImage;

    @DatabaseField(columnName = "giftEffectUrl")
    private String giftEffectUrl;
    /**
     * Has no DatabaseField, so it is not persisted, though it does travel in the Parcel.
     */
    private int giftAddIncome;
    @DatabaseField(columnName = "giftSunnyMoney")
    private int giftSunnyMoney;
    @DatabaseField(columnName = "createdAt")
    private String createdAt;
    @DatabaseField(columnName = "updatedAt")
    private String updatedAt;

    /**
     * Stored in column giftTag; its value decides the results of isFullScreenGift and
     * getMiddleAnimRes.
     */
    @DatabaseField(columnName = "giftTag")
    private String tag;
    @DatabaseField(columnName = "giftType")
    private int giftType;
    /**
     * isChecked, sendGiftNum and isOver are runtime state: they are never stored in the table but
     * are kept across parceling.
     */
    private boolean isChecked = false;
    /**
     * A static constant that is not parceled; isCombo compares giftType against it.
     */
    private   final static int GIFT_COMBO = 0x01;//combo送礼
    private   int sendGiftNum=0;//赠送礼物个数
    
    /**
     * Read order must match writeToParcel exactly, including the three trailing values. Booleans
     * travel as one byte, where any nonzero value means true.
     */
    protected GiftInfo(Parcel in) {
        id = in.readInt();
        giftId = in.readInt();
        giftName = in.readString();
        giftTypeName = in.readString();
        giftPrice = in.readDouble();
        giftSalePrice = in.readDouble();
        giftImage = in.readString();
        giftEffectUrl = in.readString();
        giftAddIncome = in.readInt();
        giftSunnyMoney = in.readInt();
        createdAt = in.readString();
        updatedAt = in.readString();
        tag = in.readString();
        giftType = in.readInt();
        isChecked = in.readByte() != 0;
		sendGiftNum = in.readInt();
		isOver= in.readByte() !=0;
    }

    /**
     * ORMLite needs a no-argument constructor to build the rows it reads from the gifts table.
     */
    public GiftInfo() {
    }


    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * A new field must be added to this method and to the Parcel constructor at the same position,
     * or reads shift.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(giftId);
        dest.writeString(giftName);
        dest.writeString(giftTypeName);
        dest.writeDouble(giftPrice);
        dest.writeDouble(giftSalePrice);
        dest.writeString(giftImage);
        dest.writeString(giftEffectUrl);
        dest.writeInt(giftAddIncome);
        dest.writeInt(giftSunnyMoney);
        dest.writeString(createdAt);
        dest.writeString(updatedAt);
        dest.writeString(tag);
        dest.writeInt(giftType);
        dest.writeByte((byte) (isChecked ? 1 : 0));
        dest.writeInt(sendGiftNum);
        dest.writeByte((byte) (isOver ? 1 : 0));
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public int getGiftAddIncome() {
        return giftAddIncome;
    }

    public String getGiftEffectUrl() {
        return giftEffectUrl;
    }

    public int getGiftId() {
        return giftId;
    }

    public String getGiftImage() {
        return giftImage;
    }

    public String getGiftName() {
        return giftName;
    }

    public double getGiftPrice() {
        return giftPrice;
    }

    public double getGiftSalePrice() {
        return giftSalePrice;
    }

    public int getGiftSunnyMoney() {
        return giftSunnyMoney;
    }

    public int getGiftType() {
        return giftType;
    }

    public String getGiftTypeName() {
        return giftTypeName;
    }

    public int getId() {
        return id;
    }

    public int getSendGiftNum() {
		return sendGiftNum;
	}

    public String getTag() {
        return tag;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public boolean isChecked() {
        return isChecked;
    }

    /**
     * 判断是不是全屏礼物
     * @return
     */
    public boolean isFullScreenGift() {
        boolean isFullScreen = false;
        // The check guards the switch, because switching on a null String throws
        // NullPointerException; a tag that fails the check gives false.
        if (StringUtils.isNotEmpty(getTag())) {
            switch (getTag()) {
                case "paoche":
                case "kiss":
                case "youting":
                case "zhanji":
                case "ballet":
                    isFullScreen = true;
                    break;
                default:
                    break;
            }
        }
        return isFullScreen;
    }

    /**
     * 获取礼物中间动画
     *
     * @return 如果为-1则代表没有找到相对应礼物，否则找到
     */
    public int getMiddleAnimRes() {
        // Tests the same five tags that isFullScreenGift treats as full screen, so each
        // full-screen tag has a drawable here. For example, tag "kiss" returns
        // R.drawable.anim_more_kiss, and any other tag returns -1.
        int res = -1;
        if (StringUtils.isEquals(getTag(), "paoche")) {
            res = R.drawable.anim_sport_car;
        } else if (StringUtils.isEquals(getTag(), "kiss")) {
            res = R.drawable.anim_more_kiss;
        } else if (StringUtils.isEquals(getTag(), "youting")) {
            res = R.drawable.anim_big_barge;
        } else if (StringUtils.isEquals(getTag(), "zhanji")) {
            res = R.drawable.anim_big_plane;
        } else if (StringUtils.isEquals(getTag(), "ballet")) {
            res = R.drawable.anim_big_ballet;
        }
        return res;
    }
     /**
      * True only when giftType equals 1; a giftType of 0 or 2, for example, is not a combo.
      */
     public boolean isCombo(){
    	
    	return giftType==GIFT_COMBO;
    }

	public boolean isOver() {
		return isOver;
	}

	/**
	 * Declared after its first use in the Parcel constructor, which Java allows for fields.
	 */
	private boolean isOver;

    public void send() {
        EventUtils.postData("room_master_gifts_show", this);
    }

    public void setChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public void setGiftAddIncome(int giftAddIncome) {
        this.giftAddIncome = giftAddIncome;
    }

    public void setGiftEffectUrl(String giftEffectUrl) {
        this.giftEffectUrl = giftEffectUrl;
    }

    public void setGiftId(int giftId) {
        this.giftId = giftId;
    }

    public void setGiftImage(String giftImage) {
        this.giftImage = giftImage;
    }

    public void setGiftName(String giftName) {
        this.giftName = giftName;
    }

    public void setGiftPrice(double giftPrice) {
        this.giftPrice = giftPrice;
    }

    public void setGiftSalePrice(double giftSalePrice) {
        this.giftSalePrice = giftSalePrice;
    }

    public void setGiftSunnyMoney(int giftSunnyMoney) {
        this.giftSunnyMoney = giftSunnyMoney;
    }

    public void setGiftType(int giftType) {
        this.giftType = giftType;
    }

    public void setGiftTypeName(String giftTypeName) {
        this.giftTypeName = giftTypeName;
    }

    public void setId(int id) {
        this.id = id;
    }

	public void setOver(boolean isOver) {
		this.isOver = isOver;
	}

	public void setSendGiftNum(int sendGiftNum) {
		this.sendGiftNum = sendGiftNum;
	}

	public void setTag(String tag) {
        this.tag = tag;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    /**
     * Prints only a subset of the fields: giftId, tag, giftType, sendGiftNum and isOver are left
     * out.
     */
    @Override
    public String toString() {
        return "GiftInfo{" +
                "id=" + id +
                ", giftName='" + giftName + '\'' +
                ", giftTypeName='" + giftTypeName + '\'' +
                ", giftPrice=" + giftPrice +
                ", giftSalePrice=" + giftSalePrice +
                ", giftImage='" + giftImage + '\'' +
                ", giftEffectUrl='" + giftEffectUrl + '\'' +
                ", giftAddIncome=" + giftAddIncome +
                ", giftSunnyMoney=" + giftSunnyMoney +
                ", createdAt='" + createdAt + '\'' +
                ", updatedAt='" + updatedAt + '\'' +
                ", isChecked=" + isChecked +
                '}';
    }

    /**
     * The platform uses this to rebuild instances and arrays from a Parcel; createFromParcel calls
     * the protected constructor.
     */
    public static final Parcelable.Creator<GiftInfo> CREATOR = new Parcelable
            .Creator<GiftInfo>() {
        @Override
        public GiftInfo createFromParcel(Parcel in) {
            return new GiftInfo(in);
        }

        @Override
        public GiftInfo[] newArray(int size) {
            return new GiftInfo[size];
        }
    };
}
