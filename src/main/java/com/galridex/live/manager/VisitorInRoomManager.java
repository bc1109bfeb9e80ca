/*
 * Queues visitors who enter the room and shows them one at a time as animated banners. Levels 1 to
 * 60 go to a normal banner, and levels 61 to 99 go to a larger banner with an avatar. inRoom adds
 * a visitor to one of two queues and, if that lane is idle, sends a show message. The Handler then
 * polls the queue, fills the views and starts a chain of animations; the end of the chain posts a
 * remove message, and the removal posts the next show. The isShow and isShowHigh flags stop inRoom
 * from starting a second chain while one runs. onDestory drops pending messages and the handler,
 * and chain callbacks check the handler for null before posting.
 */
package com.galridex.live.manager;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fast.library.span.SpanItem;
import com.fast.library.span.SpanUtils;
import com.fast.library.tools.ViewUtils;
import com.fast.library.utils.UIUtils;
import com.fast.library.view.anim.AnimHelper;
import com.fast.library.view.anim.AnimListener;
import com.fast.library.view.anim.AnimConstants;
import com.galridex.live.R;
import com.galridex.live.datebase.helper.RankHelper;
import com.galridex.live.datebase.helper.UserInfoHelper;
import com.galridex.live.utils.AnimationUtils;
import com.galridex.live.utils.Flog;
import com.galridex.live.utils.GalriDexUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.concurrent.LinkedBlockingQueue;

/**
 * 用户进入房间管理类
 */
public class VisitorInRoomManager {
    /**
     * Timing constants are in milliseconds, since they feed animation durations and Handler
     * delays; the level bounds split visitors between the two lanes, and the 1000x codes are the
     * Handler message types.
     */
    private interface Config {
        int VISITOR_IN_ROOM_BG_DURATION = 600;// 背景框持续时间
        int VISITOR_IN_ROOM_TITLE_DURATION = 400;// 文本显示动画持续时间
        int VISITOR_IN_ROOM_TIME_DURATION = 500;// 闪耀动画执行时间
        int VISITOR_OUT_ROOM_DURATION = 200;// 背景框消失动画持续时间
        int VISITOR_IN_ROOM_ANIM_INTERVAL = 1000;// 每个动画执行间隔
        int VISITOR_OUT_ROOM_INTERVAL = 2000;// 背景框停留时间

        int VISITOR_IN_ROOM_MIN_LEVEL = 1;// 可显示的最低一级
        int VISITOR_IN_ROOM_MAX_LEVEL = 60;// 可显示的最大一级
        /**
         * Level 30 also marks where the banner background switches (RoomVisitorInfo uses a literal
         * 30) and where the decoration icon starts showing.
         */
        int VISITOR_IN_ROOM_30_LEVEL = 30;// 中间一个级别用于判断资源

        int VISITOR_IN_ROOM_SHOW = 10000;// 进入界面布局显示
        int VISITOR_IN_ROOM_REMOVE = 10001;// 进入界面布局影藏
        int VISITOR_HIGH_IN_ROOM_REMOVE = 10002;// 高级别用户界面移除
        int VISITOR_HIGH_IN_ROOM_SHOW = 10003;// 高级别用户界面显示出

        /**
         * 进入界面大师级别控制
         */
        int VISITOR_HIGH_IN_ROOM_BG_DURATION = 600;
        /**
         * The upper bound for the high lane, so levels 61 to 99 use the large banner and anything
         * above 99 is rejected.
         */
        int VISITOR_IN_ROOM_MAXXER_LEVEL = 99;
    }

    // 普通级别动画
    private boolean isShow = false;
    /**
     * The container for the normal banner; its children are replaced with the inflated banner
     * layout in initRlRootView.
     */
    private ViewGroup rlRoot;
    CircleImageView civUserHead;
    TextView tvUserName;
    TextView tvHightUserName;
    ImageView ivVisitorTime;
    ImageView ivHighVisitorTime;
    RelativeLayout rlVisitorIn;
    ImageView ivUserGrade;
    ImageView ivUserVisitorDecorate;
    TextView tvUserGrade;

    /**
     * The inflated large banner; it is hidden between visitors and faded in for each high-level
     * entry.
     */
    View viewHightRoot;
    // 大师级动画
    private boolean isShowHigh = false;
    private ViewGroup rlHighRoot;

    /**
     * Built without a Looper argument, so it posts to the thread that constructs the manager; all
     * view updates and queue polling in the chain happen there.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case Config.VISITOR_IN_ROOM_SHOW:
                    // An empty queue returns null, which ends the normal chain by clearing isShow
                    // so the next inRoom call can restart it.
                    RoomVisitorInfo visitorInfo = lowLevelQueue.poll();
                    if (visitorInfo != null) {
                        initVisitorInfo(visitorInfo);
                        // 背景渐变进行
                        Animation bgInAnim = createBgInAnim(visitorInfo);
                        rlVisitorIn.startAnimation(bgInAnim);
                        isShow = true;
                    } else {
                        isShow = false;
                    }
                    break;
                case Config.VISITOR_IN_ROOM_REMOVE:
                    // 背景渐变消失
                    startBgOutAnim();
                    break;
                case Config.VISITOR_HIGH_IN_ROOM_REMOVE:
                    // Hides the large banner right away, without an out animation, before deciding
                    // whether to show the next one.
                    ViewUtils.gone(viewHightRoot);
                    // The flag stays set while the next high visitor is requested, so an inRoom
                    // call arriving now cannot start a second chain.
                    // 继续显示队列中等待的高级别用户
                    if (!highLevelQueue.isEmpty())
                        sendEmptyMessage(Config.VISITOR_HIGH_IN_ROOM_SHOW);
                    else
                        isShowHigh = false;
                    break;
                case Config.VISITOR_HIGH_IN_ROOM_SHOW:
                    // If the queue is empty here, nothing is shown and isShowHigh is set false.
                    RoomVisitorInfo highVisitorInfo = highLevelQueue.poll();
                    if (highVisitorInfo != null) {
                        initHighVisitorInfo(highVisitorInfo);
                        createHighInAnim().start();
                        isShowHigh = true;
                    } else {
                        isShowHigh = false;
                    }
                    break;

                default:
                    break;
            }
        }
    };
    /**
     * Unbounded queues, so bursts of entries wait their turn instead of being dropped; inRoom adds
     * and the Handler polls.
     */
    private LinkedBlockingQueue<RoomVisitorInfo> lowLevelQueue = new LinkedBlockingQueue<>();
    private LinkedBlockingQueue<RoomVisitorInfo> highLevelQueue = new LinkedBlockingQueue<>();

    /**
     * Both roots have their children removed and their banner layouts inflated once, so the same
     * view references are reused for every visitor.
     */
    public VisitorInRoomManager(ViewGroup rlRoot, ViewGroup rlHighRoot) {
        super();
        this.rlRoot = rlRoot;
        this.rlHighRoot = rlHighRoot;
        initRlRootView();
        initHighRootView();
    }

    /**
     * 创建背景进入动画
     */
    private Animation createBgInAnim(final RoomVisitorInfo visitorInfo) {
        AnimHelper.Options config = new AnimHelper.Options();
        config.target = rlVisitorIn;
        config.interpolator = AnimConstants.DEFAULT;
        config.duration = Config.VISITOR_IN_ROOM_BG_DURATION;
        config.fillAfter = false;
        config.listener = new AnimListener() {

            @Override
            public void onAnimationStart() {
                ViewUtils.visible(rlVisitorIn);
            }

            @Override
            public void onAnimationEnd() {
                // 判断用户是否有特殊等级需要显示特殊资源图标
                if (visitorInfo.level >= Config.VISITOR_IN_ROOM_30_LEVEL && visitorInfo.level < Config.VISITOR_IN_ROOM_MAX_LEVEL) {
                    ViewUtils.visible(ivUserVisitorDecorate);
                }
                // 等级图标显示
                ViewUtils.visible(ivUserGrade);
                // 开始姓名动画
                createUserNameInAnim(visitorInfo);
            }
        };
        Animation animation = AnimHelper.inAnim(config);
        return animation;
    }

    /**
     * Fades the large banner from alpha 0 to 1 over 600 ms, then sweeps the shine image 250 dp to
     * the right. When the sweep ends, removal is posted 2000 ms later, so one high visitor takes
     * about 600 + 2×500 + 2000 = 3600 ms before the next is requested.
     */
    private Animator createHighInAnim() {
        ObjectAnimator bgAnim = ObjectAnimator.ofFloat(viewHightRoot, "alpha", 0, 1);
        bgAnim.setDuration(Config.VISITOR_HIGH_IN_ROOM_BG_DURATION);
        bgAnim.addListener(new AnimationUtils.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                ViewUtils.visible(viewHightRoot);
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                ViewUtils.visible(ivHighVisitorTime);
                // 开始闪耀动画
                ObjectAnimator timeAnim = ObjectAnimator.ofFloat(ivHighVisitorTime, "translationX", 0, UIUtils.dp2px(250));
                // A repeat count of 1 plays the sweep twice, for 1000 ms in total.
                timeAnim.setRepeatCount(1);
                timeAnim.setDuration(500);
                timeAnim.addListener(new AnimationUtils.AnimatorListener() {
                    @Override
                    public void onAnimationEnd(Animator animator) {
                        if (handler != null)
                            handler.sendEmptyMessageDelayed(Config.VISITOR_HIGH_IN_ROOM_REMOVE, Config.VISITOR_OUT_ROOM_INTERVAL);
                    }
                });
                timeAnim.start();
            }
        });
        return bgAnim;
    }

    /**
     * The name text is styled as two spans: the name uses userNameResId (a different color for the
     * current user) and the description uses descResId.
     */
    private Animation createUserNameInAnim(final RoomVisitorInfo visitorInfo) {
        AnimHelper.Options config = new AnimHelper.Options();
        config.target = tvUserName;
        config.duration = Config.VISITOR_IN_ROOM_TITLE_DURATION;
        config.listener = new AnimListener() {

            @Override
            public void onAnimationStart() {
                ViewUtils.visible(tvUserName);
                //姓名
                // 颜色逻辑   用户姓名高亮显示 其他名字全显示成黄色字体
                SpanItem nameSpan = new SpanItem().setText(visitorInfo.userName).setTextColor((Integer) UIUtils.getColor(visitorInfo.userNameResId));
                SpanItem visitorSpan = new SpanItem().setText(visitorInfo.desc).setTextColor(UIUtils.getColor(visitorInfo.descResId));
                SpanUtils.setSpans(VisitorInRoomManager.this.tvUserName, nameSpan, visitorSpan);
            }

            @Override
            public void onAnimationEnd() {
                if (rlVisitorIn != null) {
                    // 开始闪耀动画
                    ObjectAnimator timeAnim = new AnimationUtils.Builder().setTarget(ivVisitorTime).setDuration(Config.VISITOR_IN_ROOM_TIME_DURATION).setPropertyName("translationX")
                            .build(0f, rlVisitorIn.getWidth());
                    timeAnim.setRepeatCount(1);
                    timeAnim.setInterpolator(AnimConstants.DEFAULT);
                    timeAnim.start();
                    ViewUtils.visible(ivVisitorTime);
                    // Removal is timed from the end of the name animation, not from the shine; the
                    // shine takes 2×500 ms of the 2500 ms, which leaves about 1500 ms of static
                    // display.
                    if (handler != null)
                        handler.sendEmptyMessageDelayed(Config.VISITOR_IN_ROOM_REMOVE, 2500L);
                }
            }
        };
        Animation animation = AnimHelper.inAnim(config);
        return animation;
    }

    /**
     * The banner is added hidden, so nothing shows until the first VISITOR_HIGH_IN_ROOM_SHOW.
     */
    private void initHighRootView() {
        rlHighRoot.removeAllViews();
        viewHightRoot = UIUtils.inflate(R.layout.item_high_level_visitor_in_master_room);
        tvUserGrade = (TextView) ViewUtils.findView(viewHightRoot, R.id.tv_user_grade);
        tvHightUserName = (TextView) ViewUtils.findView(viewHightRoot, R.id.tv_user_name);
        ivHighVisitorTime = (ImageView) ViewUtils.findView(viewHightRoot, R.id.iv_visitor_in_room_time);
        civUserHead = (CircleImageView) ViewUtils.findView(viewHightRoot, R.id.civ_user_avatar);
        rlHighRoot.addView(viewHightRoot);
        ViewUtils.gone(viewHightRoot);
    }

    private void initHighVisitorInfo(RoomVisitorInfo visitorInfo) {
        // High-lane levels are always above 30, so this is always the visitor_in_room_bg_60
        // background.
        viewHightRoot.setBackgroundResource(visitorInfo.bgResId);
        //级别
        SpanItem levelSpan = new SpanItem().setText(String.valueOf(visitorInfo.level)).setSize(14);
        SpanItem unitSpan = new SpanItem().setText("级").setSize(12);
        SpanUtils.setSpans(tvUserGrade, levelSpan, unitSpan);

        // 颜色逻辑   用户姓名高亮显示 其他名字全显示成黄色字体
        SpanItem nameSpan = new SpanItem().setText(visitorInfo.userName).setTextColor(UIUtils.getColor(visitorInfo.userNameResId));
        // A color of -1 is opaque white in Android's ARGB int form.
        SpanItem visitorSpan = new SpanItem().setText(visitorInfo.desc).setTextColor(-1);
        SpanUtils.setSpans(tvHightUserName, nameSpan, visitorSpan);

        GalriDexUtils.setUserAvatar(civUserHead, visitorInfo.userPhoto);
    }

    private void initRlRootView() {
        rlRoot.removeAllViews();
        View rvView = UIUtils.inflate(R.layout.item_visitor_in_master_room);
        ivUserVisitorDecorate = (ImageView) ViewUtils.findView(rvView, R.id.iv_user_visitor_decorate);
        ivUserGrade = (ImageView) ViewUtils.findView(rvView, R.id.iv_user_grade);
        tvUserName = (TextView) ViewUtils.findView(rvView, R.id.tv_user_name);
        ivVisitorTime = (ImageView) ViewUtils.findView(rvView, R.id.iv_visitor_in_room_time);
        rlVisitorIn = (RelativeLayout) ViewUtils.findView(rvView, R.id.rl_visitor_in);
        rlRoot.addView(rvView);
        // Starts with every normal-banner part hidden and empty, the same state each visitor's
        // animation begins from.
        resetViewState();
    }

    private void initVisitorInfo(RoomVisitorInfo visitorInfo) {
        // The grade icon is set now but stays hidden until the background fade-in ends.
        ivUserGrade.setImageResource(RankHelper.getUserGradeRes(visitorInfo.level));
        rlVisitorIn.setBackgroundResource(visitorInfo.bgResId);
    }

    /**
     * 重置view显示状态
     */
    private void resetViewState() {
        ViewUtils.gone(ivUserGrade);
        ViewUtils.gone(ivUserVisitorDecorate);
        ViewUtils.gone(rlVisitorIn);
        ViewUtils.gone(ivVisitorTime);
        ViewUtils.gone(tvUserName);
        ViewUtils.setText(tvUserName, "");
    }

    private Animation startBgOutAnim() {
        AnimHelper.Options config = new AnimHelper.Options();
        config.target = rlVisitorIn;
        config.duration = Config.VISITOR_OUT_ROOM_DURATION;
        config.listener = new AnimListener() {
            @Override
            public void onAnimationStart() {
            }

            @Override
            public void onAnimationEnd() {
                // The reset runs first so the next banner starts from the hidden state; the 1000
                // ms delay leaves a gap between banners, after which the show message polls the
                // queue or ends the chain.
                resetViewState();
                if (handler != null)
                    handler.sendEmptyMessageDelayed(Config.VISITOR_IN_ROOM_SHOW, Config.VISITOR_IN_ROOM_ANIM_INTERVAL);
            }
        };
        Animation bgAnim = AnimHelper.outAnim(config);
        return bgAnim;
    }

    /**
     * Level 1 to 60 goes to the normal lane and 61 to 99 to the high lane, where the photo and the
     * "大驾光临" text are used; any other level, such as 0 or 100, is only logged. userPhoto is
     * ignored for the normal lane.
     */
    public synchronized void inRoom(String userId, String userName, int visitorLevel, String userPhoto) {
        if (visitorLevel >= Config.VISITOR_IN_ROOM_MIN_LEVEL && visitorLevel <= Config.VISITOR_IN_ROOM_MAX_LEVEL) {
            lowLevelQueue.add(new RoomVisitorInfo(userId, userName, visitorLevel));
            Flog.printLog(String.format("[userName:%1$s][userId:%2$s][进入房间]", userName, userId));
            // The flag is set before the message is sent, so a second entry arriving before the
            // Handler runs only queues its visitor and does not post another show.
            if (!isShow) {
                isShow = true;
                handler.sendEmptyMessage(Config.VISITOR_IN_ROOM_SHOW);
            }
        } else if (visitorLevel > Config.VISITOR_IN_ROOM_MAX_LEVEL && visitorLevel <= Config.VISITOR_IN_ROOM_MAXXER_LEVEL) {
            RoomVisitorInfo roomVisitorInfo = new RoomVisitorInfo(userId, userName, visitorLevel);
            roomVisitorInfo.userPhoto = userPhoto;
            roomVisitorInfo.desc = "大驾光临";
            highLevelQueue.add(roomVisitorInfo);
            Flog.printLog(String.format("[userName:%1$s][userId:%2$s][进入房间]", userName, userId));
            if (!isShowHigh) {
                isShowHigh = true;
                handler.sendEmptyMessage(Config.VISITOR_HIGH_IN_ROOM_SHOW);
            }
        } else {
            Flog.printLog(String.format("[userName:%1$s][userId:%2$s][等级不符合]", userName, userId));
        }
    }

    /**
     * Removes all four message types so no delayed step fires after teardown, then clears both
     * queues; callbacks from animations still running see the null handler and post nothing.
     */
    public void onDestory() {
        handler.removeMessages(Config.VISITOR_IN_ROOM_SHOW);
        handler.removeMessages(Config.VISITOR_IN_ROOM_REMOVE);
        handler.removeMessages(Config.VISITOR_HIGH_IN_ROOM_SHOW);
        handler.removeMessages(Config.VISITOR_HIGH_IN_ROOM_REMOVE);
        highLevelQueue.clear();
        lowLevelQueue.clear();
        lowLevelQueue = null;
        handler = null;
    }

    /**
     * Holds the display data for one entry. The background is chosen by level (1 to 30 gives
     * visitor_in_room_bg_30, so 30 gets bg_30 and 31 gets bg_60), and the name color depends on
     * whether UserInfoHelper.isSelf matches the name.
     */
    private class RoomVisitorInfo {
        public String userId;
        public String userName;
        public int bgResId;// 背景资源
        public int userNameResId;// 姓名颜色
        public int level;
        /**
         * This is the default entry text for the normal lane; inRoom replaces it for high-lane
         * visitors.
         */
        public String desc = "进入房间了！";
        public int descResId = R.color.white;
        public String userPhoto;

        public RoomVisitorInfo(String userId, String userName, int visitorLevel) {
            super();
            this.userId = userId;
            this.userName = userName;
            this.level = visitorLevel;
            this.bgResId = visitorLevel >= 1 && visitorLevel <= 30 ? R.drawable.visitor_in_room_bg_30 : R.drawable.visitor_in_room_bg_60;
            this.userNameResId = UserInfoHelper.isSelf(userName) ? R.color.c_0cdbf3 : R.color.c_fec421;
        }
    }

}
