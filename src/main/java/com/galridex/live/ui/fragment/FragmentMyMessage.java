/*
 * Shows a pull-to-refresh list of message rows, with load-more turned off. A pull calls loadData,
 * which runs getMessageData when the network check passes. getMessageData works on a ThreadEngine
 * worker thread and posts onStart, onSucc and onFinish back to the UI thread through
 * mActivity.runOnUiThread. onSucc replaces the adapter rows and hides the empty view, and onFinish
 * stops the refresh spinner. MyMessageAdapter binds each row and adds one divider decoration to
 * the list when it is built.
 */
package com.galridex.live.ui.fragment;

import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.fast.library.adapter.recycler.BaseRecyclerAdapter;
import com.fast.library.utils.NetUtils;
import com.fast.library.utils.DateUtils;
import com.galridex.live.R;
import com.galridex.live.datamanager.XLoadListener;
import com.galridex.live.pojo.MyMessageBean;
import com.galridex.live.utils.ThreadEngine;
import com.galridex.live.widget.divider.HorizontalDividerItemDecoration;

import java.util.ArrayList;

/**
 * 我的消息
 *
 * @see MyMessageBean
 */
public class FragmentMyMessage extends FragmentBasePullList<MyMessageBean> {

    /**
     * Set only in createAdapter and read by onSucc, so createAdapter must have run before any load
     * delivers rows.
     */
    private MyMessageAdapter mMessageAdapter;

    /**
     * Returning false tells the refresh layout there are no more pages, so this list only ever
     * holds one batch.
     */
    @Override
    public boolean onBGALoadMore(BGARefreshLayout refreshLayout) {
        return false;
    }

    @Override
    public BaseRecyclerAdapter createAdapter() {
        mMessageAdapter = new MyMessageAdapter(mRecyclerView);
        return mMessageAdapter;
    }

    @Override
    public void loadData(final BGARefreshLayout refreshLayout) {
        // When the NetUtils.isNetworkAvailable() check fails, no request is started and the empty view shows the
        // my-message empty string at once.
        if (NetUtils.isNetworkAvailable()) {
            getMessageData(new XLoadListener<ArrayList<MyMessageBean>>() {
                @Override
                public void onFail(int code, String msgInfo) {
                    mEmptyViewHelper.loadFail(msgInfo);
                }

                @Override
                public void onFinish() {
                    refreshLayout.endRefreshing();
                }

                @Override
                public void onSucc(ArrayList<MyMessageBean> obj) {
                    mMessageAdapter.refresh(obj);
                    mEmptyViewHelper.loadSuccess();
                }
            });
        } else {
            mEmptyViewHelper.loadFail(R.string.empty_my_message);
        }
    }

    /**
     * The only UI-thread calls on listener are onStart, then onSucc and onFinish together, in that
     * order. onFail is never called from here.
     */
    private void getMessageData(final XLoadListener<ArrayList<MyMessageBean>> listener) {
        ThreadEngine.getInstance().subThread(new Runnable() {
            @Override
            public void run() {
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        listener.onStart();
                    }
                });
                // Blocks only the worker thread for 3000 ms, so the refresh spinner stays up for
                // about three seconds before rows arrive.
                SystemClock.sleep(3000L);

                final ArrayList<MyMessageBean> temp = new ArrayList<>();
                // Builds three beans numbered 0 to 2, with the index appended to each title and
                // description. Every row gets the same weekday text, chosen by
                // DateUtils.getWeekIndex().
                for (int i = 0; i < 3; i++) {
                    MyMessageBean messageBean = new MyMessageBean();
                    messageBean.setMsgDesc("您上传的海报未通过" + i);
                    messageBean.setMsgTitle("审核通知" + i);
                    messageBean.setMsgTime(DateUtils.WEEKS[DateUtils.getWeekIndex()]);
                    messageBean.setMsgNumber(i);
                    temp.add(messageBean);
                }

                // The worker does not touch temp after this hop, so the UI thread reads a finished
                // list.
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        listener.onSucc(temp);
                        listener.onFinish();
                    }
                });
            }
        });
    }

    private class MyMessageAdapter extends BaseRecyclerAdapter<MyMessageBean> {

        public MyMessageAdapter(RecyclerView recyclerView) {
            super(recyclerView);
            // The divider is added in the constructor, so each adapter instance attaches one
            // decoration to the RecyclerView it was built with.
            recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(recyclerView.getContext())
                    .sizeResId(R.dimen.line_divider_height)
                    .colorResId(R.color.list_item_divider_color)
                    .build());
        }

        @Override
        public int getItemLayoutId(int viewType) {
            return R.layout.item_my_message;
        }

        @Override
        public void convert(com.fast.library.adapter.recycler.ViewHolder holder, final MyMessageBean item, int position, int viewType) {
            TextView tvNumber = holder.getTextView(R.id.tv_message_numbser);
            // Clamps the badge to one digit: 0 or less shows "0", above 9 shows "9", and 1 to 9
            // shows as is. For example, msgNumber 12 shows "9" and -1 shows "0". Every branch
            // makes the badge visible, so a recycled row never keeps a hidden badge.
            if (item.getMsgNumber() <= 0) {
                com.fast.library.tools.ViewUtils.visible(tvNumber);
                com.fast.library.tools.ViewUtils.setText(tvNumber, "0");
            } else if (item.getMsgNumber() > 9) {
                com.fast.library.tools.ViewUtils.visible(tvNumber);
                com.fast.library.tools.ViewUtils.setText(tvNumber, "9");
            } else {
                com.fast.library.tools.ViewUtils.visible(tvNumber);
                com.fast.library.tools.ViewUtils.setText(tvNumber, String.valueOf(item.getMsgNumber()));
            }
            holder.setText(R.id.tv_message_title, (CharSequence) item.getMsgTitle());
            holder.setText(R.id.tv_message_desc, (CharSequence) item.getMsgDesc());
            holder.setText(R.id.tv_message_time, (CharSequence) item.getMsgTime());
            // Every row gets the same app icon, whatever the message.
            holder.setImageResource(R.id.civ_message_icon, R.mipmap.app);
        }
    }
}
