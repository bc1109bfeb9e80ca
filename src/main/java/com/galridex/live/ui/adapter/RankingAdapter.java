/*
 * Binds Rank entries into a leaderboard. Position 0 gets its own view type and the
 * item_money_ranking_one layout, and every other position uses item_ranking. On each bind, convert
 * looks up the row's views into public fields. It then sets a rank badge, the avatar, the nickname
 * with its grade, and a score. The score is rich or charm depending on the type given to the
 * constructor.
 */
package com.galridex.live.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fast.library.adapter.recycler.BaseRecyclerAdapter;
import com.fast.library.adapter.recycler.ViewHolder;
import com.galridex.live.R;
import com.galridex.live.datebase.helper.UserInfoHelper;
import com.galridex.live.pojo.Rank;
import com.galridex.live.utils.GalriDexUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

/**
 * 功能描述：排行榜适配器
 */
public class RankingAdapter extends BaseRecyclerAdapter<Rank> {

    //排行榜的类型
    public static final int TABLE_RANKING_CHARM = 0;
    public static final int TABLE_RANKING_RICH = 1;
    /**
     * The constructor overwrites this value. Only TABLE_RANKING_CHARM (0) and TABLE_RANKING_RICH
     * (1) lead to a score being written; any other value skips both score branches.
     */
    private int type = -1;
    /**
     * These are view-type codes, not layout ids. getItemViewType gives NO_ONE only to position 0.
     */
    public static final int NO_ONE = 1001;
    public static final int NO_OTHER = 1002;

    /**
     * Every convert call reassigns these fields, so they always point at the views of the row
     * bound most recently.
     */
    public ImageView mRankingNumIcon;
    public TextView mRankingNum;
    public CircleImageView mUserHead;
    public TextView mUserName;
    public TextView mUserCharm;
    public TextView mUserCoin;

    public RankingAdapter(RecyclerView recyclerView, List<Rank> dataList, int type) {
        super(recyclerView, dataList);
        this.type = type;
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return viewType == NO_ONE ? R.layout.item_money_ranking_one : R.layout.item_ranking;
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? NO_ONE : NO_OTHER;
    }

    @Override
    public void convert(ViewHolder holder, Rank rank, int position, int viewType) {
        // Each layout must contain the ids its position touches: position 0 uses every view except
        // the coin view, and the other rows use all six.
        mRankingNumIcon = (ImageView) holder.getView(R.id.item_ranking_num_icon);
        mRankingNum = (TextView) holder.getView(R.id.item_ranking_num);
        mUserHead = (CircleImageView) holder.getView(R.id.item_ranking_user_head);
        mUserName = (TextView) holder.getView(R.id.item_ranking_user_name);
        mUserCharm = (TextView) holder.getView(R.id.item_ranking_user_charm);
        mUserCoin = (TextView) holder.getView(R.id.item_ranking_user_coin);

        if (rank != null) {
            // Positions 0 to 2 show a medal image and hide the number text. Later positions show
            // text instead, for example position 3 shows "NO.4". Both views get their visibility
            // set in every case because holders are recycled.
            switch (position) {
                case 0:
                    mRankingNum.setVisibility(View.GONE);
                    mRankingNumIcon.setVisibility(View.VISIBLE);
                    mRankingNumIcon.setImageResource(R.mipmap.item_ranking_one);
                    break;
                case 1:
                    mRankingNum.setVisibility(View.GONE);
                    mRankingNumIcon.setVisibility(View.VISIBLE);
                    mRankingNumIcon.setImageResource(R.mipmap.item_ranking_two);
                    break;
                case 2:
                    mRankingNum.setVisibility(View.GONE);
                    mRankingNumIcon.setVisibility(View.VISIBLE);
                    mRankingNumIcon.setImageResource(R.mipmap.item_ranking_three);
                    break;
                default:
                    mRankingNum.setVisibility(View.VISIBLE);
                    mRankingNumIcon.setVisibility(View.GONE);
                    // Both branches build the same text, so position 9 shows "NO.10" just as any
                    // other position shows its own number.
                    if (position + 1 == 10) {
                        mRankingNum.setText("NO." + String.valueOf(position + 1));
                    } else {
                        mRankingNum.setText("NO." + String.valueOf(position + 1));
                    }
                    break;
            }
            GalriDexUtils.setUserAvatar(mUserHead, rank.getProfileImageURL());
            mUserName.setText(GalriDexUtils.getNickName(rank.getUserName()));
            UserInfoHelper.setArtistGrade(rank.getLevel(), 1, mUserName);
            // The charm view first receives the user id. At position 0 that text is then replaced
            // by the rich or charm value. At other positions the user id stays and the score goes
            // to the coin view.
            mUserCharm.setText(String.valueOf(rank.getUserId()));

            if (position == 0) {
                if (type == TABLE_RANKING_RICH) {
                    mUserCharm.setText(String.valueOf(rank.getRich()));
                } else if (type == TABLE_RANKING_CHARM) {
                    mUserCharm.setText(String.valueOf(rank.getCharm()));
                }
            } else {
                if (type == TABLE_RANKING_RICH) {
                    mUserCoin.setText(String.valueOf(rank.getRich()));
                } else if (type == TABLE_RANKING_CHARM) {
                    mUserCoin.setText(String.valueOf(rank.getCharm()));
                }
            }
        }


    }
}
