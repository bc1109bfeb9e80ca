/*
 * Maps level numbers to mipmap badge resources looked up by name, and fetches the rich and charm
 * rank lists over HTTP.
 */
package com.galridex.live.datebase.helper;

import com.fast.library.HttpUtils;
import com.galridex.live.datamanager.UrlConfig;
import com.galridex.live.datamanager.XLoadListener;
import com.galridex.live.datamanager.XXListCallBack;
import com.galridex.live.pojo.Rank;
import com.galridex.live.utils.GalriDexUtils;

import java.util.ArrayList;

public class RankHelper {

    /**
     * 主播等级
     */
    public static int getArtistGradeRes(int grade){
        // Levels are clamped to 1..99 before the name is built; for example 0 gives artist_rank_1
        // and 150 gives artist_rank_99.
        if(grade<1){
            grade=1;
        }else if(grade>99){
            grade=99;
        }
        return GalriDexUtils.getIdentifier("artist_rank_" + grade, "mipmap");
    }

    public static int getUserGradeRes(int grade){
        // Same clamping as getArtistGradeRes, but the name uses the user_rank_ prefix.
        if(grade<1){
            grade=1;
        }else if(grade>99){
            grade=99;
        }
        return GalriDexUtils.getIdentifier("user_rank_" + grade, "mipmap");
    }

    private static void getRank(String url,final XLoadListener<ArrayList<Rank>> listener){
        // With a null listener no request is sent; otherwise the parsed Rank list is handed to
        // listener.onSucc.
        if(listener!=null) {
            HttpUtils.get(url, new XXListCallBack<Rank>(listener) {

                @Override
                public void onSuccess(ArrayList<Rank> list) {
                    if (listener != null) {
                        listener.onSucc(list);
                    }
                }
            });
        }
    }

    /**
     * 获取富豪榜
     */
    public static void getRankRich(XLoadListener<ArrayList<Rank>> listener){
        // The relative endpoint path is turned into a full URL by UrlConfig.getUrl.
        getRank(UrlConfig.getUrl("mobile/rank/rich"),listener);
    }

    /**
     * 获取魅力榜
     */
    public static void getRankCharm(XLoadListener<ArrayList<Rank>> listener){
        getRank(UrlConfig.getUrl("mobile/rank/anchor"),listener);
    }




}
