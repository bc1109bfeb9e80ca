/*
 * Holds a user's public profile as public fields read from JSON, with userid, username, ismanager
 * and isgag mapped to Java names, and adds two checks: isAnchor compares roles with the exact text
 * anchor, and isFollow reads an int flag.
 */
package com.galridex.live.pojo;

import com.fast.library.utils.StringUtils;
import com.google.gson.annotations.SerializedName;

/**
 * 描述：个人中心的基本信息，在个人中心会用到
 * <p>
 * 基础的用户信息实体类
 */

public class UserNamePlateBean {
    @SerializedName("userid")
    public int userId;
    @SerializedName("username")
    public String userName;
    public int countryId;//国家ID
    public int ulevel;      // 用户等级
    public int rich;
    public int anchorrich;
    public int fans;
    public int follows;
    public int income;//宵币数
    public int money;//余额
    public int level;//普通用户等级
    public int vlevel;//主播等级
    public int charm;//魅力值
    public int status;//用户状态，1正常，0为冻结
    public int gender;//性别，0为女性，1为男性
    public String profileImageURL;//背景图片
    public int isfollow;
    public String signature;//签名
    public String createdAt;//创建日期
    public String updatedAt;//更新日期

    public String roles;//包含两种，anchor 主播，user 注册用户
    @SerializedName("ismanager")
    public boolean manager; //--- 是否是管理员
    @SerializedName("isgag")
    public boolean slient;     // - 是否禁言

    public boolean isAnchor() {
        return StringUtils.isEquals("anchor", roles);
    }

    /**
     * Any non-zero isfollow counts as following, so 1 and 2 both give true and only 0 gives false.
     */
    public boolean isFollow() {
        return isfollow != 0;
    }
}
