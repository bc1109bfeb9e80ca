/*
 * Holds one expense log entry, with its embedded gift record, counts and several name strings, and
 * nests GiftBean for the gift's details. Both classes are plain field holders with accessors;
 * neither computes or checks anything.
 */
package com.galridex.live.pojo;

import com.fast.library.bean.BaseBean;

public class ExpenseInfo extends BaseBean {

    /**
     * id, giftId and logType are kept exactly as received; no meanings for logType values are
     * defined in this class.
     */
    private int id;
    private int giftId;
    private int logType;
    private String createdAt;
    private String updatedAt;
    /**
     * Under Gson's default naming, which other beans in this package rely on, the capitalised
     * field name is the nested key. Renaming the field would therefore leave the gift null.
     */
    private GiftBean Gift;
    /**
     * totalNum and transNumber are separate ints, and nothing here relates one to the other.
     */
    private int totalNum;
    private String channelToChannelName;
    private String nickFromUsername;
    private String transName;
    private String nickToUsername;
    private int transNumber;

    public String getChannelToChannelName() {
        return channelToChannelName;
    }

    public void setChannelToChannelName(String channelToChannelName) {
        this.channelToChannelName = channelToChannelName;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    /**
     * Returns the held reference itself, so changes made through it show in this entry.
     */
    public GiftBean getGift() {
        return Gift;
    }

    public void setGift(GiftBean Gift) {
        this.Gift = Gift;
    }

    public int getGiftId() {
        return giftId;
    }

    public void setGiftId(int giftId) {
        this.giftId = giftId;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getLogType() {
        return logType;
    }

    public void setLogType(int logType) {
        this.logType = logType;
    }

    public String getNickFromUsername() {
        return nickFromUsername;
    }

    public void setNickFromUsername(String nickFromUsername) {
        this.nickFromUsername = nickFromUsername;
    }

    public String getNickToUsername() {
        return nickToUsername;
    }

    public void setNickToUsername(String nickToUsername) {
        this.nickToUsername = nickToUsername;
    }

    public int getTotalNum() {
        return totalNum;
    }

    public void setTotalNum(int totalNum) {
        this.totalNum = totalNum;
    }

    public String getTransName() {
        return transName;
    }

    public void setTransName(String transName) {
        this.transName = transName;
    }

    public int getTransNumber() {
        return transNumber;
    }

    public void setTransNumber(int transNumber) {
        this.transNumber = transNumber;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    /**
     * This type is separate from GiftInfo: it has no database annotations and is not Parcelable,
     * and there is no conversion between the two types.
     */
    public static class GiftBean {

        private int id;
        private int giftAddIncome;
        private String giftEffectUrl;
        private String giftImage;
        private String giftName;
        /**
         * The prices are doubles, while the income and money amounts below are ints.
         */
        private double giftPrice;
        private double giftSalePrice;

        public String getCreatedAt() {
            return createdAt;
        }

        public void setCreatedAt(String createdAt) {
            this.createdAt = createdAt;
        }

        public int getGiftAddIncome() {
            return giftAddIncome;
        }

        public void setGiftAddIncome(int giftAddIncome) {
            this.giftAddIncome = giftAddIncome;
        }

        public String getGiftEffectUrl() {
            return giftEffectUrl;
        }

        public void setGiftEffectUrl(String giftEffectUrl) {
            this.giftEffectUrl = giftEffectUrl;
        }

        public String getGiftImage() {
            return giftImage;
        }

        public void setGiftImage(String giftImage) {
            this.giftImage = giftImage;
        }

        public String getGiftName() {
            return giftName;
        }

        public void setGiftName(String giftName) {
            this.giftName = giftName;
        }

        public double getGiftPrice() {
            return giftPrice;
        }

        public void setGiftPrice(double giftPrice) {
            this.giftPrice = giftPrice;
        }

        public double getGiftSalePrice() {
            return giftSalePrice;
        }

        public void setGiftSalePrice(double giftSalePrice) {
            this.giftSalePrice = giftSalePrice;
        }

        /**
         * giftSunnyMoney, createdAt and updatedAt are declared further down; Java lets methods use
         * fields declared after them.
         */
        public int getGiftSunnyMoney() {
            return giftSunnyMoney;
        }

        public void setGiftSunnyMoney(int giftSunnyMoney) {
            this.giftSunnyMoney = giftSunnyMoney;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getUpdatedAt() {
            return updatedAt;
        }

        public void setUpdatedAt(String updatedAt) {
            this.updatedAt = updatedAt;
        }

        private int giftSunnyMoney;
        private String createdAt;
        private String updatedAt;

        /**
         * giftWeight has no counterpart in GiftInfo, while giftTypeName does.
         */
        private String giftTypeName;
        private int giftWeight;

        public String getGiftTypeName() {
            return giftTypeName;
        }

        public void setGiftTypeName(String giftTypeName) {
            this.giftTypeName = giftTypeName;
        }

        public int getGiftWeight() {
            return giftWeight;
        }

        public void setGiftWeight(int giftWeight) {
            this.giftWeight = giftWeight;
        }
    }
}
