/*
 * Reads the cached server config from XxSp, takes its "robot" JSON array and turns each parsed
 * RobotBean into a VisitorBean flagged as a robot. Only the image URL is carried over from each
 * RobotBean; the id and display name are built from the loop index plus the current time, and
 * level and income are set to -1. The result is a HashMap in which each visitor is both key and
 * value, so lookups rely on VisitorBean's userid-based equals and hashCode.
 */
package com.galridex.live.pojo;

import com.fast.library.bean.BaseBean;
import com.fast.library.utils.JsonUtils;
import com.fast.library.utils.StringUtils;
import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.table.DatabaseTable;
import com.galridex.live.datebase.XxSp;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 描述：机器人
 * <p>
 */

@DatabaseTable(tableName = "t_robot")
public class RobotBean extends BaseBean {
    private String displayname;
    /**
     * The JSON key img fills profileimageurl, the one field getRobots copies into each visitor.
     */
    @SerializedName("img")
    private String profileimageurl;
    private long userid;
    private int income = 0;
    private int level = 1;

    public static HashMap<VisitorBean, VisitorBean> getRobots() {

        HashMap<VisitorBean, VisitorBean> robotReinfos = new HashMap<>();
        // Json提取
        String jsonStr = JsonUtils.getString(XxSp.getSp().getString("serverconfig"), "robot");
        // When jsonStr is empty, the map comes back empty and nothing is parsed.
        if (StringUtils.isEmpty(jsonStr)) {
            return robotReinfos;
        }
        ArrayList<RobotBean> list = (ArrayList<RobotBean>) new RobotBean().toList(jsonStr);
        // One timestamp is taken before the loop, so the ids are consecutive: with time 5000 and
        // three robots, the userids are 5000, 5001 and 5002, and the display names are the same
        // numbers as text, so no two robots from one call share a key.
        long time = System.currentTimeMillis();
        for (int i = 0; i < list.size(); i++) {
            VisitorBean vUser = new VisitorBean();
            vUser.setLevel(-1);
            vUser.setRobot(true);
            int ranName = i;
            vUser.setDisplayname(String.valueOf(ranName + time));
            vUser.setIncome(-1);
            vUser.setProfileimageurl(list.get(i).getProfileimageurl());
            vUser.setUserid(ranName + time);
            robotReinfos.put(vUser, vUser);
        }
        return robotReinfos;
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

    public void setProfileimageurl(String profileimageurl) {
        this.profileimageurl = profileimageurl;
    }

    public void setUserid(long userid) {
        this.userid = userid;
    }

    public String getProfileimageurl() {
        return profileimageurl;
    }

    public long getUserid() {
        return userid;
    }
}
