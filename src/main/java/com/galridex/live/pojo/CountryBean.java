/*
 * Describes a country row that ORMLite stores in table t_country. A row is built either by Gson,
 * through the cname and image keys, or from a JSON array text by getCountryList. That method also
 * derives countrySign as an MD5 of the id, name and image.
 */
package com.galridex.live.pojo;

import com.fast.library.bean.BaseBean;
import com.fast.library.utils.MD5Utils;
import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

@DatabaseTable(tableName = "t_country")
public class CountryBean extends BaseBean {

    /**
     * Local row key that ORMLite assigns on insert; it stays 0 on beans built by getCountryList.
     */
    @DatabaseField(generatedId = true)
    public int id;

    @DatabaseField(columnName = "countryId")
    public int countryId;

    @SerializedName("cname")
    @DatabaseField(columnName = "countryName")
    public String countryName;

    @SerializedName("image")
    @DatabaseField(columnName = "countryImage")
    public String countryImage;

    @DatabaseField(columnName = "countrySign")
    public String countrySign;

    /**
     * Each array element must have "id", "image" and "cname". If parsing throws, the exception is
     * dropped and the list holds only the elements added before the failure, so bad input gives a
     * partial or empty list rather than an error.
     */
    public ArrayList<CountryBean> getCountryList(String json) {
        ArrayList<CountryBean> datas = new ArrayList<CountryBean>();
        try {
            JSONArray jsonArray = new JSONArray(json);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject temp = jsonArray.getJSONObject(i);
                CountryBean td = new CountryBean();
                td.countryId = temp.getInt("id");
                td.countryImage = temp.getString("image");
                td.countryName = temp.getString("cname");
                td.countrySign = getSign(td);
                datas.add(td);
            }
        } catch (Exception e) {
        }
        return datas;
    }

    public String getSign(CountryBean bean) {
        // An int plus a String concatenates as text: id 7, name "Peru" and image "p.png" hash the
        // string "7Perup.png". A null name or image adds the text null.
        return MD5Utils.md5(bean.countryId + bean.countryName + bean.countryImage);
    }

    @Override
    public String toString() {
        return "CountryBean{" +
                "countryId=" + countryId +
                ", countryName='" + countryName + '\'' +
                ", countryImage='" + countryImage + '\'' +
                '}';
    }
}
