/*
 * Lets the user pick a country from the list returned by DaoHelper.findCountrys and saves the
 * choice through UserInfoHelper.updateCountry. The starting id comes from the bundle key
 * "selecte_country_id". selectedCountryId drives the tick in each row, and oldSelectedCountryId
 * holds the id to restore. A tap on a different country moves the tick at once and submits it.
 * Failure restores the old id and redraws, success closes the activity, and a loading dialog is
 * shown when the request starts.
 */
package com.galridex.live.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import com.fast.library.adapter.recycler.BaseRecyclerAdapter;
import com.fast.library.tools.ViewUtils;
import com.fast.library.utils.UIUtils;
import com.galridex.live.R;
import com.galridex.live.datamanager.XLoadListener;
import com.galridex.live.datebase.dao.DaoHelper;
import com.galridex.live.datebase.helper.UserInfoHelper;
import com.galridex.live.pojo.CountryBean;
import com.galridex.live.pojo.UserBean;

import java.util.ArrayList;

/**
 * 选择国家
 */

public class FragmentSelecteCountry extends FragmentBaseList<CountryBean> implements BaseRecyclerAdapter.OnItemClickListener {
    private CountryAdapter mCountryAdapter;
    /**
     * Id of the row that shows the tick. A tap changes it before the server answers.
     */
    private int selectedCountryId;
    /**
     * Set only from the bundle, so a failed update returns the tick to the id the screen opened
     * with, not to an earlier tap.
     */
    private int oldSelectedCountryId;

    /**
     * 提交国家到服务器
     */
    private void updateUserCountry(int countryId) {
        UserInfoHelper.updateCountry(countryId, new XLoadListener<UserBean>() {
            @Override
            public void onFail(int code, String msgInfo) {
                shortToast(R.string.user_update_avatar_fail);
                // Restoring, then notifying, moves the tick back. For example, opened with 5 and
                // tapped 8, a failure returns the tick to 5.
                selectedCountryId = oldSelectedCountryId;
                mCountryAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFinish() {
                mActivity.dismissLoading();
            }

            @Override
            public void onStart() {
                mActivity.showLoading(UIUtils.getString(R.string.submit_going), false, false);
            }

            @Override
            public void onSucc(UserBean obj) {
                shortToast(R.string.user_update_avatar_success);
                // After a success the activity closes, so the moved tick is not redrawn again.
                mActivity.finish();
            }
        });
    }

    @Override
    protected void getBundleData(Bundle bundle) {
        super.getBundleData(bundle);
        // getInt returns 0 when the key is absent, so no row is ticked unless some country has id
        // 0.
        selectedCountryId = bundle.getInt("selecte_country_id");
        oldSelectedCountryId = selectedCountryId;
    }

    @Override
    public BaseRecyclerAdapter createAdapter() {
        // add devider
        View viewDevider = new View(mActivity);
        // The divider becomes the first child of rlBaseList, which the cast requires to be a
        // RelativeLayout.
        viewDevider.setLayoutParams(
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, UIUtils.dp2px(1.0F)));
        viewDevider.setBackgroundColor(UIUtils.getColor(R.color.list_item_divider_color));
        viewDevider.setPadding(0, UIUtils.dp2px(10.0F), 0, 0);
        ((RelativeLayout) rlBaseList).addView(viewDevider, 0);

        mCountryAdapter = new CountryAdapter(mRecyclerView);
        mCountryAdapter.setOnItemClickListener(this);
        rlBaseList.setBackgroundColor(UIUtils.getColor(R.color.c_f7f7f9));

        return mCountryAdapter;
    }

    @Override
    public void loadData() {
        // Read and shown on the calling thread, so loadSuccess follows with no loading phase.
        ArrayList<CountryBean> countrys = DaoHelper.getInstance().findCountrys();
        mCountryAdapter.refresh(countrys);
        loadSuccess();
    }

    @Override
    public void onItemClick(View view, int position) {
        CountryBean countryBean = (CountryBean) mCountryAdapter.getData().get(position);
        // Tapping the country that is already ticked does nothing, so no request is sent for an
        // unchanged choice.
        if (countryBean.countryId != selectedCountryId) {
            selectedCountryId = countryBean.countryId;
            // Redraws before submitting, so the tick has moved while the request runs.
            mCountryAdapter.notifyDataSetChanged();
            updateUserCountry(selectedCountryId);
        }
    }

    private class CountryAdapter extends BaseRecyclerAdapter<CountryBean> {

        public CountryAdapter(RecyclerView recyclerView) {
            super(recyclerView);
        }

        @Override
        public int getItemLayoutId(int viewType) {
            return R.layout.item_select_country;
        }

        @Override
        public void convert(com.fast.library.adapter.recycler.ViewHolder holder, CountryBean item, int position,
                            int viewType) {
            holder.setText(R.id.tv_select_country_name, (CharSequence) item.countryName);
            // Only the row matching selectedCountryId takes the ViewUtils.visible branch on its state icon.
            // Every other row takes ViewUtils.invisible, so recycled rows never keep a stale mark.
            if (item.countryId == selectedCountryId) {
                ViewUtils.visible(holder.getImageView(R.id.iv_select_state));
            } else {
                ViewUtils.invisible(holder.getImageView(R.id.iv_select_state));
            }
        }
    }

}
