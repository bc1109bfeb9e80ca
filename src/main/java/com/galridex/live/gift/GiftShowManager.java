/*
 * Shows gift banners in a container, with at most two rows on screen. addGift looks the gift up by
 * id, queues it and asks the handler to poll the queue. The handler either bumps the count on an
 * existing row keyed by sender name plus gift id, or inflates a new row, pushing out the older row
 * when two are present. Each count animation's end triggers the next poll, so queued gifts appear
 * one after another. A timer slides out rows older than four seconds, and onDestory stops both the
 * timer and the handler.
 */
package com.galridex.live.gift;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fast.library.glide.GlideLoader;
import com.galridex.live.R;
import com.galridex.live.datebase.dao.GiftDao;
import com.galridex.live.manager.gift.MagicTextView;
import com.galridex.live.pojo.GiftInfo;
import com.galridex.live.utils.listener.AnimListener;
import com.galridex.live.widget.DampingInterpolator;
import com.galridex.live.widget.IVAutoStretchRatio;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * 礼物显示数据
 */
public class GiftShowManager {

    /**
     * GET_QUEUE_GIFT polls one gift, SHOW_GIFT_FLAG updates or adds a row, and REMOVE_GIFT_VIEW
     * slides out the row whose index is in obj.
     */
    private interface MessageType {
        int GET_QUEUE_GIFT = 0;
        int SHOW_GIFT_FLAG = 1;
        int REMOVE_GIFT_VIEW = 2;
    }

    /**
     * 检测删除的间隔时间
     */
    private static final int TASK_DELAY_TIME = 2000;
    /**
     * 礼物显示的时间
     */
    private static final int REMOVE_GIFT_VIEW_DELAY_TIME = 4000;

    /**
     * 最多礼物数量个数
     */
    private static final int GIFTS_MAX_COUNT = 100;

    /**
     * 同时显示的礼物个数
     */
    private static final int GIFTS_SHOW_COUNT = 2;

    /**
     * 礼物的队列
     */
    private LinkedBlockingQueue<RoomMasterGiftShow> queue;

    /**
     * Runs the age check on its own thread. The check only posts to the handler, so views are
     * touched on the handler's thread.
     */
    private Timer timer;

    private GiftDao giftDao;

    /**
     * The constructor loads both, but the handler reloads each one before use. This gives every
     * row its own instance and its own end listener.
     */
    private TranslateAnimation inAnim;
    private TranslateAnimation outAnim;

    /**
     * One count animation shared by all rows. Its end listener is reset on every SHOW_GIFT_FLAG,
     * and it always polls the next gift.
     */
    private AnimationSet giftNumAnim;

    private LayoutInflater mInflater;

    private LinearLayout giftCon;

    private Context cxt;

    private int getItemId() {
        return R.layout.item_room_master_gifts_show;
    }

    public GiftShowManager(Context cxt, LinearLayout giftCon) {
        this.cxt = cxt;
        this.giftCon = giftCon;
        giftDao = new GiftDao(cxt);
        mInflater = LayoutInflater.from(cxt);
        // Capacity 100. When full, addGift's offer returns false and the gift is not shown.
        queue = new LinkedBlockingQueue<>(GIFTS_MAX_COUNT);

        inAnim = (TranslateAnimation) AnimationUtils.loadAnimation(cxt, R.anim.gift_room_master_in);
        outAnim = (TranslateAnimation) AnimationUtils.loadAnimation(cxt, R.anim.gift_room_master_out);

        giftNumAnim = (AnimationSet) AnimationUtils.loadAnimation(cxt, R.anim.gift_room_master_num);
        giftNumAnim.setInterpolator(new DampingInterpolator(10, 0.5f));

        // Every 2000 ms, starting 2000 ms after construction, a remove is posted for each row
        // whose time tag is at least 4000 ms old. A row shown at 0 passes the check at 2000 ms and
        // is removed at 4000 ms. The rows are walked on the handler's thread, which owns the views.
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        int cnt = giftCon.getChildCount();
                        for(int i = 0; i < cnt; i ++) {
                            View v = giftCon.getChildAt(i);
                            TextView giftName = findTvGiftName(v);
                            // The gift-name view's tag holds a Long: the time the row was added or
                            // last bumped. The row's own tag is the user name plus gift id key.
                            long t = System.currentTimeMillis() - (long) giftName.getTag();
                            if(t >= REMOVE_GIFT_VIEW_DELAY_TIME) {
                                handler.sendMessage(createMessage(MessageType.REMOVE_GIFT_VIEW, i));
                            }
                        }
                    }
                });
            }
        };
        timer = new Timer();
        timer.schedule(task, TASK_DELAY_TIME, TASK_DELAY_TIME);
    }

    /**
     * 创建一条礼物消息
     * <p/>
     * @param what
     * 消息类型
     * @param arg
     * 发送的信息
     * @return 消息
     */
    private Message createMessage(int what, Object arg) {
        // The message comes from the handler, so sendMessage delivers it to handleMessage below.
        Message msg = handler.obtainMessage();
        msg.obj = arg;
        msg.what = what;
        return msg;
    }

    private TextView findTvUserName(View v) {
        return (TextView) v.findViewById(R.id.tv_room_master_gift_user_name);
    }

    private TextView findTvGiftName(View v) {
        return (TextView) v.findViewById(R.id.tv_room_master_gift_name);
    }

    private TextView findTvNone(View v) {
        return (TextView) v.findViewById(R.id.tv_room_master_gift_name_none);
    }

    private MagicTextView findTvGiftNum(View v) {
        return (MagicTextView) v.findViewById(R.id.tv_master_room_gifts_num);
    }

    private IVAutoStretchRatio findIvGiftImg(View v) {
        return (IVAutoStretchRatio) v.findViewById(R.id.iv_room_master_gifts_img);
    }

    /**
     * 获取礼物信息
     */
    private GiftInfo findOneGift(int giftId) {
        // Returns the first stored gift whose giftId column matches, or null when none does.
        return giftDao.queryForFirst("giftId", giftId);
    }

    /**
     * 添加礼物
     */
    public boolean addGift(String name, int giftId, int num) {

        GiftInfo info = findOneGift(giftId);
        // An unknown id returns false and queues nothing.
        if (info == null) {
            return false;
        }

        // The count is set on the looked-up GiftInfo so that create() copies it into the queued
        // gift.
        info.setSendGiftNum(num);

        RoomMasterGiftShow gift = RoomMasterGiftShow.create(name, info);

        boolean isAdd = queue.offer(gift);
        // A poll is requested even when the offer failed, so gifts already queued keep draining.
        showGift(0);
        return isAdd;
    }

    /**
     * Stops the row check and drops pending messages; the screen calls it when it is destroyed.
     */
    public void onDestory() {
        timer.cancel();
        // A null token removes every pending message and posted runnable of this handler.
        handler.removeCallbacksAndMessages(null);
    }

    public void showGift(long delayMillis) {
        handler.sendEmptyMessageDelayed(MessageType.GET_QUEUE_GIFT, delayMillis);
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MessageType.GET_QUEUE_GIFT:
                    // On an empty queue, any other pending poll requests are dropped. The next
                    // addGift or count animation starts polling again.
                    RoomMasterGiftShow gift = queue.poll();
                    if (gift != null) {
                        // 礼物显示
                        Message msgGiftShow = createMessage(MessageType.SHOW_GIFT_FLAG, gift);
                        handler.sendMessage(msgGiftShow);
                    } else {
                        handler.removeMessages(MessageType.GET_QUEUE_GIFT);
                    }
                    break;
                case MessageType.SHOW_GIFT_FLAG:
                    final RoomMasterGiftShow giftShow = (RoomMasterGiftShow) msg.obj;
                    // The key joins the sender name and the gift id. For example, user "u1" with
                    // gift 7 gives "u17", so repeat gifts from the same sender update one row.
                    String itemTag = giftShow.userName + giftShow.giftId;
                    View itemView = giftCon.findViewWithTag(itemTag);
                    final int num = giftShow.giftNum;
                    giftNumAnim.setAnimationListener(new AnimListener() {
                        @Override
                        public void onAnimationEnd(Animation animation) {
                            showGift(0);
                        }
                    });
                    if (itemView == null) {
                        // With two rows tagged 1000 and 3000, f_time > s_time is false, so index 0
                        // (the older row) is removed. With 5000 and 3000, index 1 is removed. The
                        // removal runs after this message, once the new row has been appended at
                        // index 2, so indices 0 and 1 still refer to the old rows.
                        if (giftCon.getChildCount() >= GIFTS_SHOW_COUNT) {
                            View f = giftCon.getChildAt(0);
                            TextView f_gift_name = findTvGiftName(f);
                            long f_time = (long) f_gift_name.getTag();

                            View s = giftCon.getChildAt(1);
                            TextView s_gift_name = findTvGiftName(s);
                            long s_time = (long) s_gift_name.getTag();

                            Message moveMsg = new Message();

                            if (f_time > s_time) {
                                moveMsg.obj = 1;
                            } else {
                                moveMsg.obj = 0;
                            }
                            moveMsg.what = MessageType.REMOVE_GIFT_VIEW;
                            handler.sendMessage(moveMsg);
                        }

                        View giftView = mInflater.inflate(getItemId(), null);
                        giftView.setTag(itemTag);

                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        params.topMargin = 10;

                        giftView.setLayoutParams(params);

                        TextView giftUserName = findTvUserName(giftView);
                        giftUserName.setText(giftShow.userName);

                        TextView giftName = findTvGiftName(giftView);
                        giftName.setText("送一个" + giftShow.giftName);

                        TextView giftNone = findTvNone(giftView);
                        giftNone.setText("送一个" + giftShow.giftName);

                        // This time tag drives both the timer's age check and the choice of which
                        // row to push out.
                        giftName.setTag(System.currentTimeMillis());
                        GlideLoader.load(findIvGiftImg(giftView), giftShow.giftImg);

                        final MagicTextView giftNum = findTvGiftNum(giftView);
                        giftName.setTag(System.currentTimeMillis());
                        giftCon.addView(giftView);
                        // Each row slides in with its own animation, so its end listener is not
                        // replaced by the next row's.
                        inAnim = (TranslateAnimation) AnimationUtils.loadAnimation(cxt, R.anim.gift_room_master_in);
                        // The count text and its bounce start only when the slide-in ends. This
                        // bounce is the step that triggers the next poll.
                        giftView.startAnimation(inAnim);

                        inAnim.setAnimationListener(new AnimListener() {
                            @Override
                            public void onAnimationEnd(Animation animation) {
                                giftNum.setTag(num);
                                giftNum.setText("x" + num);
                                giftNum.startAnimation(giftNumAnim);
                            }
                        });
                    } else {
                        // An existing row shows the new count in place of the old one. Refreshing
                        // the time tag restarts its four-second lifetime.
                        MagicTextView giftNum = findTvGiftNum(itemView);
                        giftNum.setText("x" + num);
                        giftNum.setTag(num);

                        TextView giftName = findTvGiftName(itemView);
                        giftName.setTag(System.currentTimeMillis());
                        // add anim
                        giftNum.startAnimation(giftNumAnim);
                    }

                    break;
                case MessageType.REMOVE_GIFT_VIEW:
                    // The index comes as an Integer in obj. The row itself is removed when its own
                    // slide-out ends, as other rows may have moved by then.
                    final int index = (int) msg.obj;
                    // The index was boxed as an Integer in obj and is unboxed here. The row is
                    // captured now and removed only when its own slide-out ends.
                    final View f = giftCon.getChildAt(index);
                    outAnim = (TranslateAnimation) AnimationUtils.loadAnimation(cxt, R.anim.gift_room_master_out);
                    outAnim.setAnimationListener(new AnimListener() {
                        @Override
                        public void onAnimationEnd(Animation animation) {
                            giftCon.removeView(f);
                        }
                    });
                    f.startAnimation(outAnim);
                    break;
            }
        }
    };
}
