package com.galridex.live.pojo;

import com.fast.library.adapter.multi.MultiItem;
import com.fast.library.bean.BaseBean;
import com.fast.library.utils.StringUtils;
import com.google.gson.annotations.SerializedName;
import com.galridex.live.datamanager.UrlConfig;

/**
 * 描述：用户信息
 * <p>
 * 源字段为:
 * userid	前台即userId
 * username  前台即userName
 */

public class UserBean extends BaseBean implements MultiItem{


    /**
     * userid	前台即userId
     * username 	前台即userName
     * countryId	国家ID
     * rich	贵族等级
     * anchorrich	主播贵族等级
     * income	宵币数
     * money	余额
     * level	普通用户等级
     * vlevel	主播等级
     * charm	魅力值
     * status	用户状态，1正常，0为冻结
     * gender	性别，0为女性，1为男性
     * profileImageURL	背景图片
     * provider	注册渠道
     * signature	签名
     * createdAt	创建日期
     * updatedAt	更新日期
     * roles	包含两种，anchor 主播，user 注册用户
     */
    @SerializedName("userid")
    private long userId;
    @SerializedName("username")
    private String userName;
    private int countryId;//国家ID
    private int rich;//贵族等级
    private int anchorrich;//主播贵族等级
    /**
     * income and money are ints, so with Gson a JSON number outside int range fails the parse
     * instead of wrapping.
     */
    private int income;//宵币数
    private int money;//余额
    private int level;//普通用户等级
    private int vlevel;//主播等级
    private int charm;//魅力值
    /**
     * A missing status key leaves 0, which the comment reads as frozen. Likewise a missing gender
     * key reads as 0.
     */
    private int status;//用户状态，1正常，0为冻结
    private int gender;//性别，0为女性，1为男性
    private String profileImageURL;//背景图片
    private String provider;//注册渠道
    private String signature;//签名
    private String createdAt;//创建日期
    private String updatedAt;//更新日期
    private String roles;//包含两种，anchor 主播，user 注册用户

    private String email;


    public int getAnchorrich() {
        return anchorrich;
    }

    public int getCharm() {
        return charm;
    }

    public int getCountryId() {
        return countryId;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getEmail() {
        return email;
    }

    public int getGender() {
        return gender;
    }

    /**
     * Only gender 1 gives "男". The value 0, an absent value and any unknown code all give "女".
     */
    public String getGenderInfo(){
        return gender == 1?"男":"女";
    }

    public int getIncome() {
        return income;
    }

    public int getLevel() {
        return level;
    }

    public int getMoney() {
        return money;
    }

    /**
     * Returns UrlConfig.getFullImgUrl of the stored value rather than the value itself, so a set
     * followed by a get need not return the same string. Passing a get result to the setter stores
     * an already converted value.
     */
    public String getProfileImageURL() {
        return UrlConfig.getFullImgUrl(profileImageURL);
    }

    public String getProvider() {
        return provider;
    }

    public int getRich() {
        return rich;
    }

    public String getRoles() {
        return roles;
    }

    public String getSignature() {
        return signature;
    }

    public int getStatus() {
        return status;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    /**
     * userid is a long here, as in VisitorBean, but an int in RoomMessageInfo, UserNamePlateBean
     * and XmoneyRankBean.MoneyRank.
     */
    public long getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public int getVlevel() {
        return vlevel;
    }

    public void setAnchorrich(int anchorrich) {
        this.anchorrich = anchorrich;
    }

    public void setCharm(int charm) {
        this.charm = charm;
    }

    public void setCountryId(int countryId) {
        this.countryId = countryId;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setIncome(int income) {
        this.income = income;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setMoney(int money) {
        this.money = money;
    }

    public void setProfileImageURL(String profileImageURL) {
        this.profileImageURL = profileImageURL;
    }

    public void setProvider(String provider) {
        this.provider = provider;
    }

    public void setRich(int rich) {
        this.rich = rich;
    }

    public void setRoles(String roles) {
        this.roles = roles;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setVlevel(int vlevel) {
        this.vlevel = vlevel;
    }

    /**
     * Compares the fixed text "anchor" with the raw roles value through StringUtils.isEquals. roles stays null
     * until it is set or parsed.
     */
    public boolean isAnchor(){
       return  StringUtils.isEquals("anchor", getRoles());
    }
}
