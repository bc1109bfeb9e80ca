/*
 * Bottom sheet built by SelectBuilder. The constructor adds one row per option (50dp high, 16sp
 * text) with 1px separators. Tapping the background or cancel dismisses. An option calls its own
 * listener, which gets the dialog and decides whether to dismiss, or dismisses directly when it
 * has no listener. Since the base class inflates in its constructor, setDialogView and
 * isFullScreen must not depend on this class's fields.
 */
package com.galridex.live.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galridex.live.R;

import java.util.ArrayList;

/**
 * 底部选择框：标题 + 若干选项 + 取消，用 SelectBuilder 创建
 */
public class SelectedDialog extends CommonDialog {

    /**
     * 选项默认文字颜色
     */
    private static final int DEF_TEXT_COLOR = Color.parseColor("#434343");

    /**
     * Colour of the 1px separators between the title and options.
     */
    private static final int LINE_COLOR = Color.parseColor("#e5e5e5");

    private String mTitle;

    private ArrayList<SelectSpan> mSpans;

    private SelectedDialog(Context context, String title, ArrayList<SelectSpan> spans) {
        super(context);
        mTitle = title;
        mSpans = spans;
        // Runs after the base constructor has inflated the layout, so the views can be found, and
        // after mTitle and mSpans are assigned.
        initSpans();
    }

    @Override
    public int setDialogView() {
        return R.layout.dialog_selected;
    }

    @Override
    public boolean isFullScreen() {
        return true;
    }

    @Override
    public void onCreate() {
        // Because the dialog fills the screen, outside touches mostly land on the root view, whose
        // click listener below dismisses.
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        // 点击选项以外的地方和取消都关闭
        View.OnClickListener dismissListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        };
        // The full-screen root covers the area around the options, so clicks there close the
        // sheet.
        getDialogView().setOnClickListener(dismissListener);
        getDialogView().findViewById(R.id.tv_selected_cancel).setOnClickListener(dismissListener);
    }

    private void initSpans() {
        TextView tvTitle = (TextView) getDialogView().findViewById(R.id.tv_selected_title);
        if (TextUtils.isEmpty(mTitle)) {
            tvTitle.setVisibility(View.GONE);
        } else {
            tvTitle.setText(mTitle);
        }
        LinearLayout llContent = (LinearLayout) getDialogView().findViewById(R.id.ll_selected_content);
        // 点到标题不关闭
        llContent.setClickable(true);
        // 50dp converted to pixels for the current density, e.g. 150 px at density 3.
        int itemHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, getContext().getResources().getDisplayMetrics());
        for (int i = 0; i < mSpans.size(); i++) {
            final SelectSpan span = mSpans.get(i);
            // 标题下面和选项之间的分割线
            if (i > 0 || tvTitle.getVisibility() == View.VISIBLE) {
                View line = new View(getContext());
                line.setBackgroundColor(LINE_COLOR);
                llContent.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
            }
            TextView tvSpan = new TextView(getContext());
            tvSpan.setGravity(Gravity.CENTER);
            tvSpan.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            // textColor is a colour resource id resolved through resources, not an ARGB value; 0
            // selects the default grey.
            tvSpan.setTextColor(span.textColor != 0 ? getContext().getResources().getColor(span.textColor) : DEF_TEXT_COLOR);
            tvSpan.setText(span.content);
            tvSpan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 选项的回调自己决定何时关闭弹窗
                    if (span.listener != null) {
                        span.listener.onClick(v, SelectedDialog.this);
                    } else {
                        dismiss();
                    }
                }
            });
            llContent.addView(tvSpan, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemHeight));
        }
    }

    public void showSelected() {
        // Gravity is set before show so the sheet sits at the bottom.
        getWindow().setGravity(Gravity.BOTTOM);
        show();
    }

    public static class SelectBuilder {

        private Context mContext;

        private String mTitle;

        /**
         * build() passes this same list to the dialog, so spans added after build() also change
         * the dialog's list, though rows are only created in its constructor.
         */
        private ArrayList<SelectSpan> mSpans = new ArrayList<>();

        public SelectBuilder(Context context) {
            mContext = context;
        }

        public SelectBuilder setTitleText(String title) {
            mTitle = title;
            return this;
        }

        /**
         * 按添加顺序从上往下显示
         */
        public SelectBuilder addSelectSpan(SelectSpan... spans) {
            // Appended in argument order after spans from earlier calls.
            for (SelectSpan span : spans) {
                mSpans.add(span);
            }
            return this;
        }

        public SelectedDialog build() {
            // Each build creates a new dialog, but every dialog built from this builder shares its
            // span list.
            return new SelectedDialog(mContext, mTitle, mSpans);
        }
    }

    /**
     * 一个选项
     */
    public static class SelectSpan {
        /**
         * 文字
         */
        public String content;
        /**
         * 文字颜色的资源id，0为默认颜色
         */
        public int textColor;
        /**
         * 点击回调
         */
        public SpanClickListener listener;
    }

    public interface SpanClickListener {
        void onClick(View v, Dialog dialog);
    }
}
