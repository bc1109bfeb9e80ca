/*
 * Shows large gift animations one at a time in a frame container. add wraps each gift that has a
 * middle animation resource in a bean, queues it and posts a message. The Handler polls the queue
 * only when nothing is showing, fills in the avatar, level and name text, and plays the frame
 * animation. The animation's end callback clears isShowing and posts the add message again, so the
 * next queued gift plays. When the queue is empty, the container is hidden.
 */
package com.galridex.live.manager.gift;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.fast.library.span.SpanItem;
import com.fast.library.span.SpanUtils;
import com.fast.library.tools.ViewUtils;
import com.fast.library.utils.UIUtils;
import com.galridex.live.R;
import com.galridex.live.datebase.helper.RankHelper;
import com.galridex.live.pojo.GiftInfo;
import com.galridex.live.utils.AnimFrameUtils;
import com.galridex.live.utils.GalriDexUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.concurrent.LinkedBlockingQueue;

public class MiddleGiftShowManager {

    /**
     * Handler message codes: add triggers a show attempt, show polls the queue, and start and end
     * come from the animation callbacks.
     */
    private static final int WHAT_ADD_GIFT = 0x1000;
    private static final int WHAT_SHOW_GIFT = 0x1001;
    private static final int WHAT_SHOW_GIFT_START = 0x1002;
    private static final int WHAT_SHOW_GIFT_END = 0x1003;

    /**
     * True from the moment a bean is polled until the animation's end callback; it stops two gifts
     * from playing at once in the shared views.
     */
    private boolean isShowing = false;

    private ImageView ivBigGift;
    private FrameLayout mRootView;

    private CircleImageView civUserAvatar;
    private TextView tvUserName;
    private ImageView ivUserLevel;

    // 消息队列
    private LinkedBlockingQueue<MiddleGiftBean> queue;

    /**
     * Clears the container found in rootView and inflates one gift layout into it, so the same
     * child views are reused for every gift; the container must be a FrameLayout or the cast
     * fails.
     */
    public MiddleGiftShowManager(View rootView) {
        mRootView = (FrameLayout) ViewUtils.findView(rootView, R.id.fl_middle_gifts_show);
        View view = UIUtils.inflate(R.layout.layout_middle_gift_show);
        mRootView.removeAllViews();
        mRootView.addView(view);
        ivBigGift = (ImageView) ViewUtils.findView(view, R.id.iv_big_gift);
        civUserAvatar = (CircleImageView) ViewUtils.findView(view, R.id.civ_user_avatar);
        tvUserName = (TextView) ViewUtils.findView(view, R.id.tv_user_name);
        ivUserLevel = (ImageView) ViewUtils.findView(view, R.id.iv_user_level);
    }

    /**
     * Gifts whose getMiddleAnimRes is zero or negative are dropped, and the queue is created on
     * the first accepted gift. Each accepted gift posts one WHAT_ADD_GIFT, which starts playback
     * only if nothing is showing.
     */
    public void add(long userId, String userName, int level, String userIcon, GiftInfo info) {
        if (info.getMiddleAnimRes() > 0) {
            if (queue == null) {
                queue = new LinkedBlockingQueue<>();
            }
            MiddleGiftBean bean = new MiddleGiftBean(userId, userName, level, userIcon, info.getGiftName(), info.getMiddleAnimRes());
            queue.add(bean);
            mHandler.sendEmptyMessage(WHAT_ADD_GIFT);
        }
    }

    /**
     * A Handler built without a Looper uses the looper of the thread that constructs this manager,
     * so every message below runs on that thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case WHAT_ADD_GIFT:
                    // isShowing becomes true as soon as a bean is polled, so a WHAT_SHOW_GIFT
                    // queued by a second gift meanwhile leaves that gift waiting in the queue.
                    if (!isShowing) {
                        mHandler.sendEmptyMessage(WHAT_SHOW_GIFT);
                    }
                    break;
                case WHAT_SHOW_GIFT:
                    // queue stays null until the first accepted add, so this check guards a show
                    // message that arrives before any gift was queued.
                    if (queue != null && !isShowing) {
                        MiddleGiftBean bean = queue.poll();
                        if (bean != null) {
                            isShowing = true;
                            ViewUtils.visible(mRootView);
                            showBigGift(bean);
                        } else {
                            // An empty poll means every queued gift has played, so the container
                            // is hidden until the next gift arrives.
                            ViewUtils.gone(mRootView);
                        }
                    }
                    break;
                case WHAT_SHOW_GIFT_START:
                    // Repeats the flag already set at poll time; the animation's start callback
                    // reports through here.
                    isShowing = true;
                    break;
                // Clearing the flag before posting WHAT_ADD_GIFT lets that message pass its idle
                // check and start the next queued gift.
                case WHAT_SHOW_GIFT_END:
                    isShowing = false;
                    // 播放下一个
                    mHandler.sendEmptyMessage(WHAT_ADD_GIFT);
                    break;
            }
        }
    };

    /**
     * Sets the avatar, the level icon and a two-colour name plus description span, then plays
     * bean.animRes frame by frame on ivBigGift. The two runnables post the start and end messages
     * that drive the Handler's state.
     */
    private void showBigGift(MiddleGiftBean bean) {
        if (ivBigGift != null) {
            GalriDexUtils.setUserAvatar(civUserAvatar, bean.userIcon);
            ivUserLevel.setImageResource(RankHelper.getUserGradeRes(bean.level));
            // 礼物信息
            SpanItem item = new SpanItem().setText(GalriDexUtils.getNickName(bean.userName)).setTextColor(bean.nameColor);
            SpanItem item1 = new SpanItem().setText(bean.desc).setTextColor(bean.descColor);
            SpanUtils.setSpans(tvUserName, item, item1);
            // 播放礼物动画
            AnimFrameUtils.animateRawManuallyFromXML(bean.animRes, ivBigGift, new Runnable() {
                @Override
                public void run() {
                    if (mHandler != null)
                        mHandler.sendEmptyMessage(WHAT_SHOW_GIFT_START);
                }
            }, new Runnable() {
                @Override
                public void run() {
                    if (mHandler != null)
                        mHandler.sendEmptyMessage(WHAT_SHOW_GIFT_END);
                }
            });
        }
    }

    /**
     * Snapshot of one gift event. Its colours are resolved at construction, and desc is 送出
     * followed by the gift name, so a gift named X gives 送出X.
     */
    private class MiddleGiftBean {

        public long userId;
        public int level;
        public String userName;
        public String desc;
        public int animRes;
        public String userIcon;

        public int nameColor = UIUtils.getColor(R.color.white);
        public int descColor = UIUtils.getColor(R.color.c_fec421);

        public MiddleGiftBean(long userId, String userName, int level, String userIcon, String giftName, int middleAnimRes) {
            this.userId = userId;
            this.userName = userName;
            this.level = level;
            this.animRes = middleAnimRes;
            this.userIcon = userIcon;
            this.desc = String.format("送出%s", giftName);
        }
    }
}
