/*
 * An ORMLite-mapped row in table t_remind holding a follow record's data plus an isRemind flag,
 * filled either by ORMLite or from a FollowInfo.
 */
package com.galridex.live.pojo;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 具备主播开播提醒功能的 主播列表
 */
@DatabaseTable(tableName = "t_remind")
public class RemindBean {

    /**
     * generatedId lets ORMLite assign the key on insert, so new rows should leave it at 0.
     */
    @DatabaseField(generatedId = true)
    public int id;
    @DatabaseField(columnName = "isRemind")
    public boolean isRemind;

    @DatabaseField(columnName = "followFrom")
    public int followFrom;
    @DatabaseField(columnName = "followTo")
    public int followTo;
    @DatabaseField(columnName = "level")
    public int level;

    @DatabaseField(columnName = "userId")
    public int userId;

    @DatabaseField(columnName = "userName")
    public String userName;
    @DatabaseField(columnName = "status")
    public int status;
    @DatabaseField(columnName = "profileImageURL")
    public String profileImageURL;
    @DatabaseField(columnName = "income")
    public int income;

    @DatabaseField(columnName = "money")
    public int money;

    @DatabaseField(columnName = "charm")
    public int charm;
    @DatabaseField(columnName = "rich")
    public int rich;

    /**
     * ORMLite builds rows through a no-arg constructor when reading them back.
     */
    public RemindBean() {
    }

    /**
     * Sets isRemind to true, copies the follow link and level from followInfo, and copies the rest
     * from its target user. getToUser is called once per field, so it must be non-null. Later
     * changes to that user are not reflected here.
     */
    public RemindBean (FollowInfo followInfo) {
        isRemind = true ;
        followFrom = followInfo.getFollowFrom();
        followTo = followInfo.getFollowTo();
        level = followInfo.getLevel();

        userId = followInfo.getToUser().getUserId();
        userName = followInfo.getToUser().getUserName();
        status = followInfo.getToUser().getStatus();
        profileImageURL = followInfo.getToUser().getProfileImageURL();
        income = followInfo.getToUser().getIncome();
        money = followInfo.getToUser().getMoney();
        charm = followInfo.getToUser().getCharm();
        rich = followInfo.getToUser().getRich();
    }
}
