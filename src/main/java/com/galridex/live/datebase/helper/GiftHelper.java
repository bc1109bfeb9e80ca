/*
 * Supplies the gift catalogue either from the local gift table or from the mobile/gifts endpoint.
 * getGifts answers from the table when it has rows, and otherwise requests the endpoint and passes
 * the response to the listener without storing it. saveGifts is what fills the table: it downloads
 * the list, parses it with toConvertGiftInfos and replaces the table contents on a new thread.
 * cancelRequest cancels by the same mobile/gifts string that getGifts requests.
 */
package com.galridex.live.datebase.helper;

import android.content.Context;

import com.fast.library.HttpUtils;
import com.fast.library.utils.JsonUtils;
import com.fast.library.utils.StringUtils;
import com.galridex.live.datamanager.UrlConfig;
import com.galridex.live.datamanager.XLoadListener;
import com.galridex.live.datamanager.XXListCallBack;
import com.galridex.live.datamanager.XXStringCallBack;
import com.galridex.live.datebase.dao.GiftDao;
import com.galridex.live.pojo.GiftInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * <p/>
 * 礼物辅助类
 */
public class GiftHelper {

    /**
     * 获取用户礼物
     */
    public static void getGifts(Context context, final XLoadListener<List<GiftInfo>> listener) {
        final GiftDao mDao = new GiftDao(context);
        List<GiftInfo> giftInfolst = mDao.queryForAll();
        if (giftInfolst == null || giftInfolst.isEmpty()) {
            // Network results go straight to the listener and are not written to the table. This
            // override passes an empty list to no callback.
            HttpUtils.get("mobile/gifts", new XXListCallBack<GiftInfo>(listener, true) {

                @Override
                public void onSuccess(ArrayList<GiftInfo> bodyLst) {
                    if (listener != null && !bodyLst.isEmpty()) {
                        listener.onSucc(bodyLst);
                    }
                }
            });
        } else {
            if (listener != null) {
                listener.onSucc(giftInfolst);
            }
        }
    }


    /**
     * 保存礼物数据到数据库
     */
    public static void saveGifts(Context context) {
        final GiftDao dao = new GiftDao(context);
        HttpUtils.get(UrlConfig.getUrl("mobile/gifts"), new XXStringCallBack() {

            @Override
            public void onFailure(int code, String errMsg) {

            }

            @Override
            public void onSuccess(String result) {
                int errcode = JsonUtils.getInt(result, "errcode");
                String msg = JsonUtils.getString(result, "msg");
                String jsonBody = JsonUtils.getString(result, "result");
                // A nonzero errcode routes to onFailure, whose body is empty. Server errors, empty
                // bodies and unparseable JSON therefore all leave the table unchanged.
                if (errcode == 0) {
                    if (!StringUtils.isEmpty(jsonBody)) {
                        final List<GiftInfo> giftInfolst = toConvertGiftInfos(jsonBody);
                        if (giftInfolst != null && !giftInfolst.isEmpty()) {
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    // Clearing before the batch insert replaces the catalogue
                                    // rather than merging it. Between the two calls the table is
                                    // empty, so a getGifts call at that moment falls back to the
                                    // network.
                                    dao.clearTableData();
                                    dao.insertForBatch(giftInfolst);
                                }
                            }
                            ).start();
                        }
                    }
                } else {
                    onFailure(-1, msg);
                }
            }
        });
    }

    public static void cancelRequest() {
        HttpUtils.cancel("mobile/gifts");
    }

    private static List<GiftInfo> toConvertGiftInfos(String jsonBody) {
        // Stays null unless the whole array parses. Any exception from a malformed body or a
        // non-object element returns null, and "[]" gives an empty list that saveGifts ignores.
        List<GiftInfo> giftInfolst = null;
        if (!StringUtils.isEmpty(jsonBody)) {
            try {
                JSONArray result = new JSONArray(jsonBody);
                List<GiftInfo> parsedLst = new ArrayList<GiftInfo>();
                for (int i = 0; i < result.length(); i++) {
                    GiftInfo giftInfo = new GiftInfo();
                    JSONObject bean = result.getJSONObject(i);
                    // The server's id key fills giftId. Missing keys take the org.json defaults: 0
                    // for optInt, an empty string for optString and NaN for optDouble.
                    giftInfo.setGiftId(bean.optInt("id"));
                    giftInfo.setGiftName(bean.optString("giftName"));
                    giftInfo.setGiftTypeName(bean.optString("giftTypeName"));
                    giftInfo.setGiftPrice(bean.optDouble("giftPrice"));
                    giftInfo.setGiftSalePrice(bean.optDouble("giftSalePrice"));
                    giftInfo.setGiftImage(bean.optString("giftImage"));
                    giftInfo.setGiftEffectUrl(bean.optString("giftEffectUrl"));
                    giftInfo.setGiftAddIncome(bean.optInt("giftAddIncome"));
                    giftInfo.setGiftSunnyMoney(bean.optInt("giftSunnyMoney"));
                    giftInfo.setCreatedAt(bean.optString("createdAt"));
                    giftInfo.setUpdatedAt(bean.optString("updatedAt"));
                    giftInfo.setGiftType(bean.optInt("giftType"));
                    giftInfo.setTag(bean.optString("tag"));
                    parsedLst.add(giftInfo);
                }
                // only hand out the list once every entry was parsed
                giftInfolst = parsedLst;
            } catch (Exception ex) {
            }
        }
        return giftInfolst;
    }
}
