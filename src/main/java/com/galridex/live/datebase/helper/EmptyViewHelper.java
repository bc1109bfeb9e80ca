/*
 * Switches two views so that one of content or empty view is visible, starting with content shown.
 * Failure text is shown only when the empty view is a TextView. Taps on the empty view go to a
 * listener that can be set later, because the click handler reads the field at click time.
 */
package com.galridex.live.datebase.helper;

import android.view.View;
import android.widget.TextView;

/**
 * 列表的空页面：加载成功显示内容，失败显示提示文字，点击空页面可重新加载
 */
public class EmptyViewHelper {

    private View mEmptyView;

    private View mContentView;

    private OnEmptyViewClickListener mListener;

    public EmptyViewHelper(View emptyView, View contentView) {
        mEmptyView = emptyView;
        mContentView = contentView;
        mEmptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onClickEmptyView(v);
                }
            }
        });
        // Starts in the success state, so the empty view stays hidden until a failure is reported.
        loadSuccess();
    }

    public void loadSuccess() {
        mEmptyView.setVisibility(View.GONE);
        mContentView.setVisibility(View.VISIBLE);
    }

    public void loadFail(int strRes) {
        // Resolves the string resource through the empty view's context and then uses the String
        // overload.
        loadFail(mEmptyView.getContext().getString(strRes));
    }

    /**
     * 空页面是 TextView 时显示失败原因
     */
    public void loadFail(String msg) {
        if (mEmptyView instanceof TextView) {
            ((TextView) mEmptyView).setText(msg);
        }
        mContentView.setVisibility(View.GONE);
        mEmptyView.setVisibility(View.VISIBLE);
    }

    public void setOnEmptyViewClickListener(OnEmptyViewClickListener listener) {
        mListener = listener;
    }

    public interface OnEmptyViewClickListener {
        void onClickEmptyView(View v);
    }
}
