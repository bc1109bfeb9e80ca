/*
 * Shows incoming gifts in two on-screen slots, each fed by its own queue and driven by a Handler
 * loop. add routes a gift to the slot already showing that sender's name, else to a free slot,
 * else to slot one. The Handler polls each slot's queue on a timer. A polled gift fills the slot's
 * views and either flies the slot in or, if it is already visible, only animates the count. When
 * the queue is empty the Handler waits, polls again, and then animates the slot out and clears it.
 * The constructor starts both loops, and onDestory stops them.
 */
package com.galridex.live.manager;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fast.library.glide.GlideLoader;
import com.fast.library.span.SpanItem;
import com.fast.library.span.SpanUtils;
import com.fast.library.tools.ViewUtils;
import com.fast.library.utils.StringUtils;
import com.fast.library.utils.UIUtils;
import com.fast.library.view.anim.AnimConstants;
import com.fast.library.view.anim.AnimHelper;
import com.galridex.live.R;
import com.galridex.live.datebase.helper.RankHelper;
import com.galridex.live.manager.gift.GiftAnimator;
import com.galridex.live.manager.gift.MagicTextView;
import com.galridex.live.manager.gift.RoomMasterGiftShow;
import com.galridex.live.pojo.GiftInfo;
import com.galridex.live.utils.GalriDexUtils;
import com.galridex.live.utils.listener.AnimListener;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.concurrent.ConcurrentLinkedQueue;

public class GiftShowManager {

    /**
     * Uses the Looper of the thread that builds the manager and is the only code that polls the
     * queues. Example for slot one with a single gift: at 2000 ms the gift is polled and flies in
     * for 800 ms. The next poll follows 1000 ms later and finds the queue empty, so a check is
     * scheduled 3000 ms after that. That check also finds nothing, the slot exits over 1000 ms,
     * and it is reset and polled again 2000 ms later.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            RoomMasterGiftShow gift = null;
            switch (msg.what) {
                case Config.WHAT_START_TRAINING_ONE:
                    gift = oneQueue.poll();
                    // Instead of hiding at once, a second check is scheduled, so a gift queued for
                    // this slot within that window keeps the slot on screen.
                    if (gift == null) {
                        Message obtain = Message.obtain();
                        obtain.what = Config.WHAT_GIFT_HIDDEN;
                        obtain.obj = Config.ONE;
                        handler.sendMessageDelayed(obtain, Config.GIFT_CHECK_EXIT_DURATION);
                    } else {
                        setGiftInfo(Config.ONE, gift);
                        createBgInAnim(Config.ONE, gift);
                    }
                    break;
                case Config.WHAT_START_TRAINING_TWO:
                    gift = twoQueue.poll();
                    if (gift == null) {
                        Message obtain = Message.obtain();
                        obtain.what = Config.WHAT_GIFT_HIDDEN;
                        obtain.obj = Config.TWO;
                        handler.sendMessageDelayed(obtain, Config.GIFT_CHECK_EXIT_DURATION);
                    } else {
                        setGiftInfo(Config.TWO, gift);
                        createBgInAnim(Config.TWO, gift);
                    }
                    break;
                case Config.WHAT_GIFT_HIDDEN:
                    // obj carries the slot number, boxed as an Integer by the sender above; the
                    // cast unboxes it.
                    int index = (int) msg.obj;
                    if (index == Config.ONE) {
                        gift = oneQueue.poll();
                        if (gift == null) {
                            // Still empty after the wait, so the slot leaves the screen;
                            // startBgOutAnim schedules the next poll afterwards.
                            startBgOutAnim(index);
                        } else {
                            setGiftInfo(Config.ONE, gift);
                            createBgInAnim(Config.ONE, gift);
                        }
                    } else if (index == Config.TWO) {
                        gift = twoQueue.poll();
                        if (gift == null) {
                            startBgOutAnim(index);
                        } else {
                            setGiftInfo(Config.TWO, gift);
                            createBgInAnim(Config.TWO, gift);
                        }
                    }
                    break;
            }
        }
    };

    // 礼物数量推进动画
    private Animation mtvAnim;

    // 缓存数据
    private ConcurrentLinkedQueue<RoomMasterGiftShow> oneQueue = new ConcurrentLinkedQueue<>();
    private ConcurrentLinkedQueue<RoomMasterGiftShow> twoQueue = new ConcurrentLinkedQueue<>();

    // 第一个赠送者
    private RelativeLayout rlOne;
    private CircleImageView civAvaurOne;
    private TextView tvUserNameOne;
    private TextView tvGiftInfoOne;
    private ImageView ivGiftImgOne;
    private MagicTextView mtvGiftNumOne;

    // 第二个赠送者
    private RelativeLayout rlTwo;
    private CircleImageView civAvaurTwo;
    private TextView tvUserNameTwo;
    private TextView tvGiftInfoTwo;
    private ImageView ivGiftImgTwo;
    private MagicTextView mtvGiftNumTwo;

    /**
     * Must be built on a thread with a Looper, since the Handler field uses the no-argument
     * constructor. The constructor replaces the container's children with the two-slot layout and
     * binds both slots' views. It then hides both slots with empty tags, so add treats them as
     * free, and schedules the first poll of each slot after the long delay.
     */
    public GiftShowManager(LinearLayout viewGroup) {
        // A single Animation instance shared by both count views.
        mtvAnim = GiftAnimator.scaleGiftNum(viewGroup.getContext(), Config.GIFT_NUM_ADD_DURATION);

        // 添加并绑定view
        viewGroup.removeAllViews();
        View view = UIUtils.inflate(R.layout.item_master_room_gift_show);

        rlOne = ViewUtils.findView(view, R.id.rl_gift_one);
        civAvaurOne = ViewUtils.findView(view, R.id.civ_user_avatar_one);
        tvUserNameOne = ViewUtils.findView(view, R.id.tv_user_name_one);
        tvGiftInfoOne = ViewUtils.findView(view, R.id.tv_gift_info_one);
        ivGiftImgOne = ViewUtils.findView(view, R.id.tv_gift_img_one);
        mtvGiftNumOne = ViewUtils.findView(view, R.id.tv_gift_num_one);

        rlTwo = ViewUtils.findView(view, R.id.rl_gift_two);
        civAvaurTwo = ViewUtils.findView(view, R.id.civ_user_avatar_two);
        tvUserNameTwo = ViewUtils.findView(view, R.id.tv_user_name_two);
        tvGiftInfoTwo = ViewUtils.findView(view, R.id.tv_gift_info_two);
        ivGiftImgTwo = ViewUtils.findView(view, R.id.tv_gift_img_two);
        mtvGiftNumTwo = ViewUtils.findView(view, R.id.tv_gift_num_two);

        viewGroup.addView(view);

        // 初始化状态
        resetViewState(Config.ONE);
        resetViewState(Config.TWO);

        // 启动定时器，使礼物更新 : 考虑多个不同类型的礼物进入
        startTraining(Config.ONE, Config.TRAINING_LONG_DURATION);
        startTraining(Config.TWO, Config.TRAINING_LONG_DURATION);

    }

    /**
     * Brings a gift on screen in one slot. Either branch schedules the slot's next poll after the
     * short delay; when a fly-in is needed, that delay counts from the end of the fly-in.
     */
    private void createBgInAnim(final int index, final RoomMasterGiftShow mGift) {
        if (index == Config.ONE) {
            // Visible means this slot is already on screen, so the tag follows this sender, only
            // the count animates and there is no second fly-in.
            if (rlOne.getVisibility() == View.VISIBLE) {// 已经显示了
                rlOne.setTag(mGift.userName);
                mtvGiftNumOne.startAnimation(mGift.giftNum, mtvAnim);
                startTraining(Config.ONE, Config.TRAINING_SHORT_DURATION);
            } else {// 没有显示
                // The tag is set when the fly-in starts, so from then on add routes further gifts
                // from this sender to this slot; the count animates only after the view has
                // arrived.
                Animation animation = GiftAnimator.createFlyFromLtoR(Config.GIFT_BG_IN_DURATION, AnimConstants.FLY_IN);
                animation.setAnimationListener(new AnimListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        ViewUtils.visible(rlOne);
                        rlOne.setTag(mGift.userName);
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        if (mtvGiftNumOne != null) {
                            mtvGiftNumOne.startAnimation(mGift.giftNum, mtvAnim);
                        }
                        startTraining(Config.ONE, Config.TRAINING_SHORT_DURATION);
                    }
                });
                rlOne.startAnimation(animation);
            }
        } else {
            if (rlTwo.getVisibility() == View.VISIBLE) {// 已经显示了
                rlTwo.setTag(mGift.userName);
                mtvGiftNumTwo.startAnimation(mGift.giftNum, mtvAnim);
                startTraining(Config.TWO, Config.TRAINING_SHORT_DURATION);
            } else {// 没有显示
                Animation animation = GiftAnimator.createFlyFromLtoR(Config.GIFT_BG_IN_DURATION, AnimConstants.FLY_IN);
                animation.setAnimationListener(new AnimListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        ViewUtils.visible(rlTwo);
                        rlTwo.setTag(mGift.userName);
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        if (mtvGiftNumTwo != null) {
                            mtvGiftNumTwo.startAnimation(mGift.giftNum, mtvAnim);
                        }
                        startTraining(Config.TWO, Config.TRAINING_SHORT_DURATION);
                    }
                });
                rlTwo.startAnimation(animation);
            }
        }
    }

    /**
     * Fills one slot's views from a gift: the avatar, a name line with the level's grade icon
     * followed by the coloured name, the description text and colour, and the gift image. A slot
     * number other than ONE or TWO changes nothing.
     */
    private void setGiftInfo(int slot, RoomMasterGiftShow mGift) {
        if (slot == Config.ONE) {
            GalriDexUtils.setUserAvatar(civAvaurOne, mGift.userPhoto);
            SpanUtils.setSpans(tvUserNameOne,
                    new SpanItem().setIconRes(RankHelper.getUserGradeRes(mGift.level)),
                    new SpanItem().setText(mGift.userName).setTextColor(
                            Integer.valueOf(UIUtils.getColor(mGift.nameColorResId))));
            if (tvGiftInfoOne != null) {
                tvGiftInfoOne.setTextColor(UIUtils.getColor(mGift.descColorResId));
                tvGiftInfoOne.setText(mGift.giftDesc);
            }
            GlideLoader.load(ivGiftImgOne, mGift.giftImg);
        } else if (slot == Config.TWO) {
            GalriDexUtils.setUserAvatar(civAvaurTwo, mGift.userPhoto);
            SpanUtils.setSpans(tvUserNameTwo,
                    new SpanItem().setIconRes(RankHelper.getUserGradeRes(mGift.level)),
                    new SpanItem().setText(mGift.userName).setTextColor(
                            Integer.valueOf(UIUtils.getColor(mGift.nameColorResId))));
            if (tvGiftInfoTwo != null) {
                tvGiftInfoTwo.setTextColor(UIUtils.getColor(mGift.descColorResId));
                tvGiftInfoTwo.setText(mGift.giftDesc);
            }
            GlideLoader.load(ivGiftImgTwo, mGift.giftImg);
        }
    }

    /**
     * Runs when a slot's queue stayed empty through the exit check. A visible slot animates out
     * for GIFT_EXIT_DURATION and is reset, and only then is the next poll scheduled; a hidden slot
     * just schedules it. Either way the loop continues with the long delay, so it does not stop by
     * itself.
     */
    private void startBgOutAnim(final int slot) {
        if (slot == Config.ONE) {
            if (rlOne.getVisibility() == View.VISIBLE) {
                AnimHelper.Options options = new AnimHelper.Options();
                options.target = rlOne;
                options.duration = Config.GIFT_EXIT_DURATION;
                options.listener = new com.fast.library.view.anim.AnimListener() {

                    @Override
                    public void onAnimationStart() {
                    }

                    @Override
                    public void onAnimationEnd() {
                        resetViewState(slot);
                        startTraining(Config.ONE, Config.TRAINING_LONG_DURATION);
                    }
                };
                AnimHelper.outAnim(options);
            } else {
                startTraining(Config.ONE, Config.TRAINING_LONG_DURATION);
            }
        } else {
            if (rlTwo.getVisibility() == View.VISIBLE) {
                AnimHelper.Options options = new AnimHelper.Options();
                options.target = rlTwo;
                options.duration = Config.GIFT_EXIT_DURATION;
                options.listener = new com.fast.library.view.anim.AnimListener() {

                    @Override
                    public void onAnimationStart() {
                    }

                    @Override
                    public void onAnimationEnd() {
                        resetViewState(slot);
                        startTraining(Config.TWO, Config.TRAINING_LONG_DURATION);
                    }
                };
                AnimHelper.outAnim(options);
            } else {
                startTraining(Config.TWO, Config.TRAINING_LONG_DURATION);
            }
        }
    }

    /**
     * Schedules the next poll for a slot. After onDestory the handler is null and nothing is
     * scheduled, which ends loops whose animations are still finishing.
     */
    private void startTraining(int slot, long delayMillis) {
        if (handler != null) {
            if (slot == Config.ONE) {
                handler.sendEmptyMessageDelayed(Config.WHAT_START_TRAINING_ONE, delayMillis);
            } else if (slot == Config.TWO) {
                handler.sendEmptyMessageDelayed(Config.WHAT_START_TRAINING_TWO, delayMillis);
            }
        }
    }

    /**
     * Routing uses the sender name held in each slot's tag, not userID. Example: slot one shows A
     * and slot two is empty. A gift from B goes to slot two and a gift from A to slot one; once
     * both slots show other senders, a gift from C waits in slot one's queue. Gifts that arrive
     * before any tag is set all go to slot one.
     */
    public synchronized void add(long userID, String name, int level, String userPhoto, GiftInfo mGift) {
        // A gift without a sender name is dropped, since routing depends on the name.
        if (StringUtils.isEmpty(name)) {
            return;
        }
        RoomMasterGiftShow mNewGift = RoomMasterGiftShow.create(name, userID, level, userPhoto, mGift);
        boolean single = mGift.isOver();
        mNewGift.isOver = single;

        // 查找名字存不存在 不存在就显示 存在就添加数量
        String nameOne = (String) rlOne.getTag();
        String nameTwo = (String) rlTwo.getTag();
        if (StringUtils.isEquals(nameOne, name))// 已经存在
        {
            oneQueue.offer(mNewGift);
        } else if (StringUtils.isEquals(nameTwo, name))// 已经存在
        {
            twoQueue.offer(mNewGift);
        } else if (StringUtils.isEmpty(nameOne))// one 为空
        {
            oneQueue.offer(mNewGift);
        } else if (StringUtils.isEmpty(nameTwo))// two 为空
        {
            twoQueue.offer(mNewGift);
        } else {
            // one 默认为缓存礼物一
            oneQueue.offer(mNewGift);
        }
    }

    /**
     * Removes every pending message of both loops and drops the handler, so animation callbacks
     * still running find it null and schedule nothing more.
     */
    public void onDestory() {
        if (handler != null) {
            handler.removeMessages(Config.WHAT_START_TRAINING_ONE);
            handler.removeMessages(Config.WHAT_START_TRAINING_TWO);
            handler.removeMessages(Config.WHAT_GIFT_HIDDEN);
            handler = null;
        }
    }

    /**
     * Hides the slot, clears its count and sets its tag to an empty string, which add reads as a
     * free slot.
     */
    public void resetViewState(int slot) {
        if (slot == Config.ONE) {
            ViewUtils.gone(rlOne);
            mtvGiftNumOne.setText("");
            rlOne.setTag("");
        } else {
            ViewUtils.gone(rlTwo);
            mtvGiftNumTwo.setText("");
            rlTwo.setTag("");
        }
    }

    /**
     * Slot ids, timings and Handler message codes. The delays passed to the Handler are in
     * milliseconds, and the three message codes only need to differ from each other.
     */
    private interface Config {
        int ONE = 1;
        int TWO = 2;
        /**
         * Wait before polling an idle slot again, both at start and after the slot has been
         * cleared.
         */
        long TRAINING_LONG_DURATION = 2000;
        long TRAINING_SHORT_DURATION = 1000;
        long GIFT_BG_IN_DURATION = 800;
        /**
         * How long an emptied slot stays visible before the second check decides to hide it.
         */
        long GIFT_CHECK_EXIT_DURATION = 3000;
        long GIFT_EXIT_DURATION = 1000;
        long GIFT_NUM_ADD_DURATION = 800;
        int WHAT_START_TRAINING_ONE = 0x1990;
        int WHAT_START_TRAINING_TWO = 0x1991;
        int WHAT_GIFT_HIDDEN = 0x1992;
    }

}
