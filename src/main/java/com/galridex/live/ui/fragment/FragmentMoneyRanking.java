/*
 * Shows one money leaderboard chosen from a rank bundle: a summed total plus a ranked list.
 * `getBundleData` parses the JSON rank data and the board index. On first visibility the fragment
 * picks the daily, monthly or overall list by that index, and if the list is non-empty it sets the
 * total text and builds the list. The inner adapter gives row 0 its own layout, shows medal icons
 * for the top three rows and a "NO.n" label for the rest, and renders the avatar, name, level and
 * a score span.
 */
package com.galridex.live.ui.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.fast.library.adapter.recycler.BaseRecyclerAdapter;
import com.fast.library.adapter.recycler.ViewHolder;
import com.fast.library.span.SpanItem;
import com.fast.library.span.SpanUtils;
import com.fast.library.tools.ViewUtils;
import com.fast.library.ui.ContentView;
import com.fast.library.utils.JsonUtils;
import com.galridex.live.R;
import com.galridex.live.datebase.helper.UserInfoHelper;
import com.galridex.live.pojo.XmoneyRankBean;
import com.galridex.live.utils.GalriDexUtils;
import com.galridex.live.widget.divider.HorizontalDividerItemDecoration;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

/**
 * 排行榜
 */
@ContentView(value = R.layout.fragment_money_ranking)
public class FragmentMoneyRanking extends FragmentBase {
    /**
     * Bundle key under which the rank data arrives as a JSON string.
     */
    public static final String XMONEY_RANK = "xmoney_rank";
    /**
     * Bundle key for the board index, expected to be `DR`, `MR` or `SR`.
     */
    public static final String XMONEY_RANK_INDEX = "xmoney_rank_index";
    /** 总榜 */
    public static final int SR = 3;
    /** 月榜 */
    public static final int MR = 2;
    /** 日榜 */
    public static final int DR = 1;
    public XmoneyRankBean mRankBean;
    public List<XmoneyRankBean.MoneyRank> ranks;
    public MoneyRankAdapter mRankAdapter;
    @Bind(R.id.tv_money_ranking_total)
    TextView tvMoneyTotal;
    @Bind(R.id.rv_money_ranking_list)
    RecyclerView rvMoneyRanking;
    /**
     * The default of 0 matches none of the board constants, so without a bundle index no list is
     * chosen.
     */
    private int currentRanking = 0;

    @Override
    protected void onFirstUserVisible() {
        super.onFirstUserVisible();
        if (mRankBean != null) {
            // For example, an index of 2 (`MR`) selects `getMr()`. Any value not handled by the
            // switch leaves `ranks` as it was, which is null unless set earlier.
            switch (currentRanking) {
            case DR: {
                ranks = mRankBean.getDr();
                break;
            }
            case MR: {
                ranks = mRankBean.getMr();
                break;
            }
            case SR: {
                ranks = mRankBean.getSr();
                break;
            }

            }
            // A missing or empty list stops here, so neither the total text nor the `RecyclerView`
            // is set up.
            if (ranks == null || ranks.isEmpty()) {
                return;
            }
            // Both steps read `ranks`, so they come after the board has been selected.
            setTotalMoney();
            initRankingData();
        }
    }

    private void initRankingData() {
        mRankAdapter = new MoneyRankAdapter(rvMoneyRanking, ranks);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mActivity);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvMoneyRanking.setLayoutManager(linearLayoutManager);
        RecyclerView.ItemDecoration divider = new HorizontalDividerItemDecoration.Builder(mActivity).sizeResId(R.dimen.line_divider_height).colorResId(R.color.list_item_divider_color).build();
        rvMoneyRanking.addItemDecoration(divider);
        rvMoneyRanking.setAdapter(mRankAdapter);
    }

    private void setTotalMoney() {
        int total = 0;
        // Sums every entry's score. For example, scores 10, 20 and 5 show a total of 35.
        for (int i = 0; i < ranks.size(); i++) {// 计算总分
            total += ranks.get(i).getScore();
        }
        ViewUtils.setText(tvMoneyTotal, GalriDexUtils.stringFormat(R.string.rank_totle_xmoney, String.valueOf(total)));
    }

    @Override
    protected void getBundleData(Bundle bundle) {
        super.getBundleData(bundle);
        // The parsed bean and the index are read here and used later in `onFirstUserVisible`.
        mRankBean = JsonUtils.fromJson(bundle.getString(XMONEY_RANK), XmoneyRankBean.class);
        currentRanking = bundle.getInt(XMONEY_RANK_INDEX);
    }

    /**
     * Binds `MoneyRank` rows; the view type and layout depend only on the row position.
     */
    class MoneyRankAdapter extends BaseRecyclerAdapter<XmoneyRankBean.MoneyRank> {
        /** 第一个 */
        public static final int NO_ONE = 1;
        /** 其他的 */
        public static final int NO_OTHER = 2;

        public MoneyRankAdapter(RecyclerView recyclerView, List<XmoneyRankBean.MoneyRank> datas) {
            super(recyclerView, datas);
        }

        /**
         * These view fields are reassigned on every `convert` call, so they point at the most
         * recently bound row.
         */
        public TextView mRankingNum;

        public ImageView mRankingNumIcon;

        public CircleImageView mUserHead;

        public TextView mUserName;

        public TextView mUserCharm;

        @Override
        public void convert(ViewHolder holder, XmoneyRankBean.MoneyRank data, int position, int itemType) {
            mRankingNumIcon = (ImageView) holder.getView(R.id.item_ranking_num_icon);
            mRankingNum = (TextView) holder.getView(R.id.item_ranking_num);
            mUserHead = (CircleImageView) holder.getView(R.id.item_ranking_user_head);
            mUserName = (TextView) holder.getView(R.id.item_ranking_user_name);
            mUserCharm = (TextView) holder.getView(R.id.item_ranking_user_charm);
            // A null entry leaves the row's views as they were last bound.
            if (data != null) {
                // Positions 0, 1 and 2 hide the number and show the matching medal image. Later
                // rows show the number instead, for example position 4 becomes "NO.5".
                switch (position) {
                case 0:// 第一名
                    mRankingNum.setVisibility(View.GONE);
                    mRankingNumIcon.setVisibility(View.VISIBLE);
                    mRankingNumIcon.setImageResource(R.mipmap.item_ranking_one);
                    break;
                case 1:// 第二名
                    mRankingNum.setVisibility(View.GONE);
                    mRankingNumIcon.setVisibility(View.VISIBLE);
                    mRankingNumIcon.setImageResource(R.mipmap.item_ranking_two);
                    break;
                case 2:// 第三名
                    mRankingNum.setVisibility(View.GONE);
                    mRankingNumIcon.setVisibility(View.VISIBLE);
                    mRankingNumIcon.setImageResource(R.mipmap.item_ranking_three);
                    break;
                default:// 第几名
                    mRankingNum.setVisibility(View.VISIBLE);
                    mRankingNumIcon.setVisibility(View.GONE);
                    if ((position + 1) != 10) {
                        mRankingNum.setText("NO." + String.valueOf(position + 1));
                    } else {
                        mRankingNum.setText("NO." + String.valueOf(position + 1).substring(0, 1) + String.valueOf(position + 1).substring(1, 2));
                    }
                    break;
                }
                // 设置头像
                GalriDexUtils.setUserAvatar(mUserHead, data.getProfileImageUrl());
                // 用户姓名
                mUserName.setText(data.getUserName().toString());
                UserInfoHelper.setArtistGrade(data.getLevel(), 1, mUserName);
                // 贡献值
                SpanItem spanItem1 = new SpanItem().setText("\u8d21\u732e ");
                SpanItem spanItem2 = new SpanItem().setText(String.valueOf(data.getScore()))
                        .setTextColor(Color.RED);
                SpanItem spanItem4 = new SpanItem().setText(" \u5f00\u5fc3\u8c46");
                SpanUtils.setSpans(mUserCharm, spanItem1, spanItem2, spanItem4);
            }
        }

        @Override
        public int getItemViewType(int position) {
            if (position == 0) {// 排行第一的作为特殊类型处理
                return NO_ONE;
            } else {
                return NO_OTHER;
            }
        }

        @Override
        public int getItemLayoutId(int viewType) {
            // Type `NO_ONE` (row 0 only) uses the first-place layout; every other type uses the
            // common row layout.
            if (viewType == NO_ONE) {
                return R.layout.item_money_ranking_one;
            } else {
                return R.layout.item_money_ranking_other;
            }
        }
    }

}
