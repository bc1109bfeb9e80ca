/*
 * Three-tab bottom bar for the main screen. It inflates a layout, connects each tab's click area
 * to a listener, and restyles icons and labels for the selected index. The index in mPosition
 * drives both notifyChanged, which redraws every tab, and the click handler, which decides whether
 * to notify. A click never changes mPosition itself; the listener must call setCurrentTab to move
 * the highlight.
 */
package com.galridex.live.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fast.library.tools.ViewUtils;
import com.fast.library.utils.StringUtils;
import com.fast.library.utils.UIUtils;
import com.galridex.live.R;

import java.util.ArrayList;

/**
 * 主页底部菜单
 */
public class MainBottomView extends FrameLayout {

    /**
     * Label colors for the selected tab and for the others.
     */
    private static final int sSelectedColor = Color.parseColor("#ff4383");
    private static final int sUnSelectedColor = Color.parseColor("#434343");

    /**
     * Tab count. The icon and title arrays and the three view lists are all indexed 0 to Len-1 in
     * the same tab order.
     */
    private static final int Len = 3;
    /**
     * The middle tab has the same icon in both arrays, so its look does not change with selection.
     */
    private static final int[] sIconSelectIds = new int[]{R.mipmap.main_table_main_pressed, R.mipmap.main_table_host_play,
            R.mipmap.main_table_user_pressed};
    private static final int[] sIconUnselectIds = new int[]{R.mipmap.main_table_main_normal, R.mipmap.main_table_host_play,
            R.mipmap.main_table_user_normal};
    /**
     * All titles are empty or null. A label is shown only for a title that StringUtils.isEmpty
     * accepts as non-empty.
     */
    private static final String[] sTitles = new String[]{"", null, ""};


    private View mView = null;
    private TextView tvTip;

    private ArrayList<ImageView> ivList = new ArrayList<ImageView>(sTitles.length);
    private ArrayList<TextView> tvList = new ArrayList<TextView>(sTitles.length);
    private ArrayList<RelativeLayout> rlList = new ArrayList<RelativeLayout>(sTitles.length);

    /**
     * Index of the highlighted tab. It starts at 0, and setCurrentTab keeps it within 0 to Len-1.
     */
    private int mPosition = 0;

    public interface OnTabClickListener {
        public void onTabSelected(int tabIndex);
        public void onTabUnSelected(int tabIndex);
    }

    private OnTabClickListener mTabClickListener;

    public MainBottomView(Context context) {
        super(context);

        init(context);
    }

    public MainBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context);
    }

    public MainBottomView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        init(context);
    }

    /**
     * The lists must be filled before setRlClick and setCurrentTab index them.
     */
    private void init(Context context) {
        mView = UIUtils.inflate(R.layout.view_main_bottom);

        ivList.add((ImageView) mView.findViewById(R.id.iv_main_bottom_tab0));
        ivList.add((ImageView) mView.findViewById(R.id.iv_main_bottom_tab1));
        ivList.add((ImageView) mView.findViewById(R.id.iv_main_bottom_tab2));

        tvList.add((TextView) mView.findViewById(R.id.tv_main_bottom_tab0));
        tvList.add((TextView) mView.findViewById(R.id.tv_main_bottom_tab1));
        tvList.add((TextView) mView.findViewById(R.id.tv_main_bottom_tab2));

        rlList.add((RelativeLayout) mView.findViewById(R.id.rl_main_bottom_tabl0));
        rlList.add((RelativeLayout) mView.findViewById(R.id.rl_main_bottom_tabl1));
        rlList.add((RelativeLayout) mView.findViewById(R.id.rl_main_bottom_tabl2));

        tvTip = (TextView) mView.findViewById(R.id.tv_main_bottom_tip);

        setRlClick();
        setCurrentTab(mPosition);

        // Clears any existing children so the inflated layout is the only child.
        removeAllViews();
        addView(mView);
    }

    private void setRlClick(){
        for (int i = 0; i < Len; i++) {
            RelativeLayout rl = rlList.get(i);
            // The tag carries the tab index, so the click code can read back which tab was hit.
            rl.setTag(i);
            rl.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    int currentPosition = (int) v.getTag();
                    if(mTabClickListener != null){
                        // Tab 0 notifies even when it is already selected. For example, clicking
                        // it while mPosition is 0 calls onTabSelected(0) and then
                        // onTabUnSelected(0). Other tabs notify only when they are not the current
                        // one.
                        if(currentPosition == 0){
                            mTabClickListener.onTabSelected(currentPosition);
                            // The previous index is passed, because mPosition is not updated here.
                            mTabClickListener.onTabUnSelected(mPosition);
                        }
                        //点击的不是当前选中项时触发
                        else if(currentPosition != mPosition){
                            mTabClickListener.onTabSelected(currentPosition);
                            mTabClickListener.onTabUnSelected(mPosition);
                        }
                    }
                }
            });
        }

    }

    /**
     * Redraws all tabs: the one at mPosition gets its selected icon and color, and the rest get
     * their unselected ones. An icon id of 0 or less hides the image.
     */
    private void notifyChanged() {
        for (int i = 0; i < Len; i++) {
            TextView tv = tvList.get(i);
            ImageView iv = ivList.get(i);
            if (mPosition == i) {
                //选中状态
                if (sIconSelectIds[i] > 0) {
                    ViewUtils.visible(tv);
                    iv.setImageResource(sIconSelectIds[i]);
                } else {
                    ViewUtils.gone(iv);
                }
                if (!StringUtils.isEmpty((CharSequence) sTitles[i])) {
                    ViewUtils.visible(tv);
                    tv.setText(sTitles[i]);
                    tv.setTextColor(sSelectedColor);
                } else {
                    ViewUtils.gone(tv);
                }
            } else {
                //未选中状态
                if (sIconSelectIds[i] > 0) {
                    ViewUtils.visible(iv);
                    iv.setImageResource(sIconUnselectIds[i]);
                } else {
                    ViewUtils.gone(iv);
                }
                if (!StringUtils.isEmpty((CharSequence) sTitles[i])) {
                    ViewUtils.visible(tv);
                    tv.setText(sTitles[i]);
                    tv.setTextColor(sUnSelectedColor);
                } else {
                    ViewUtils.gone(tv);
                }
            }
        }
    }

    public void setCurrentTab(int pos) {
        // Out-of-range indexes such as -1 or 3 are ignored and leave the current highlight
        // unchanged.
        if (pos < 0 || pos >= Len) {
            return;
        }
        mPosition = pos;
        notifyChanged();
    }

    public void showMsg() {
        ViewUtils.visible(tvTip);
    }

    public void hideMsg() {
        ViewUtils.invisible(tvTip);
    }

    public void setOnTabClickListener(OnTabClickListener l) {
        mTabClickListener = l;
    }
}
