/*
 * Runs the personal center screen: a header with a blurred avatar background, the avatar, a name
 * with grade icons and the user id, above a list of setting entries built by updateSettingItems.
 * The first visible pass creates the adapter, renders the cached user from XxSp and fetches the
 * broadcast plan time and channel, and onUserVisible reloads the user from the server. Each of
 * these paths, the refresh event and a saved start time all end in updateSettingItems, which needs
 * mItemsAdatper from initSettingItems. List clicks map by item id to screens or, for the start
 * time, to an event this fragment handles itself.
 */
package com.galridex.live.ui.fragment;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.qqtheme.framework.picker.TimePicker;

import com.fast.library.adapter.multi.MultiItem;
import com.fast.library.adapter.multi.ItemViewProvider;
import com.fast.library.adapter.multi.Items;
import com.fast.library.adapter.multi.MultiTypeAdapter;
import com.fast.library.span.SpanItem;
import com.fast.library.span.SpanUtils;
import com.fast.library.tools.EventMessage;
import com.fast.library.tools.ViewUtils;
import com.fast.library.ui.ContentView;
import com.fast.library.utils.JsonUtils;
import com.fast.library.utils.NumberUtils;
import com.fast.library.utils.UIUtils;
import com.fast.library.utils.StringUtils;
import com.galridex.live.R;
import com.galridex.live.datamanager.DataManager;
import com.galridex.live.datamanager.UrlConfig;
import com.galridex.live.datamanager.XLoadListener;
import com.galridex.live.datebase.XxSp;
import com.galridex.live.datebase.config.XxConstant;
import com.galridex.live.datebase.helper.RankHelper;
import com.galridex.live.datebase.helper.RouteHelper;
import com.galridex.live.pojo.UserBean;
import com.galridex.live.ui.multi.item.MoneySettingItem;
import com.galridex.live.ui.multi.item.NormalSettingItem;
import com.galridex.live.ui.multi.provider.MoneySettingItemProvider;
import com.galridex.live.ui.multi.provider.NormalSettingItemProvider;
import com.galridex.live.utils.EventUtils;
import com.galridex.live.utils.FastBlurUtils;
import com.galridex.live.utils.GalriDexUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * <p>
 * 个人中心
 */
@ContentView(value = R.layout.fragmnet_user_center)
public class FragmentUserCenter extends FragmentBase implements ItemViewProvider.OnItemClickListener<MultiItem> {
    @Bind(R.id.rv_setting_item)
    RecyclerView rvSettingImte;
    @Bind(R.id.rl_user_avatar_bg)
    RelativeLayout mRlUserAvatarbg;
    @Bind(R.id.user_show_avatar)
    CircleImageView mUserAvatar;
    @Bind(R.id.user_show_username)
    TextView mUserName;
    @Bind(R.id.user_show_id)
    TextView mUserId;
    @Bind(R.id.tv_user_center_message)
    TextView tvMessageNumber;
    /**
     * Backing list for the adapter; updateSettingItems clears and refills it in place, so the
     * adapter keeps the same list instance.
     */
    private Items settingItems = new Items();
    private MultiTypeAdapter mItemsAdatper;
    //开播计划时间
    private String currentHostStartTime = XxConstant.DEF_HOST_PLAN_TIME;
    /**
     * Channel from the plan time response; while it stays empty the start time picker never opens.
     */
    private String channel;


    private void getHostStartTime() {
        DataManager.getPlanTime(new XLoadListener<String>() {
            @Override
            public void onFail(int code, String msg) {
            }

            @Override
            public void onSucc(String s) {
                // Both values come from fields of the response JSON, and the list is rebuilt so
                // the start time entry shows the fetched time. A failure is ignored, leaving the
                // default time and no channel.
                currentHostStartTime = JsonUtils.getString(s, "planStartAt");
                channel = JsonUtils.getString(s, "channel");
                updateSettingItems(XxSp.getUserInfo());
            }
        });
    }


    @OnClick({R.id.iv_user_center_set, R.id.user_show_avatar, R.id.rl_user_center_message})
    public void onBtnClick(View v) {
        switch (v.getId()) {
            case R.id.iv_user_center_set:
                RouteHelper.startSetting(mActivity);
                break;
            case R.id.user_show_avatar:
                RouteHelper.startUserInfo(mActivity);
                break;
            case R.id.rl_user_center_message:
                RouteHelper.startMyMessage(mActivity);
                // Opening the messages screen also hides the unread badge by passing zero.
                showMessageNumber(0);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onFirstUserVisible() {
        super.onFirstUserVisible();
        initSettingItems();
        getHostStartTime();
    }


    @SuppressWarnings("unchecked")
    private void initSettingItems() {
        // The two registrations map each item class to its view provider, and both providers
        // report clicks to this fragment's onItemClick.
        mItemsAdatper = new MultiTypeAdapter(settingItems);
        MoneySettingItemProvider provider = new MoneySettingItemProvider();
        provider.setOnItemClickListener(this);
        NormalSettingItemProvider normalProvider = new NormalSettingItemProvider();
        normalProvider.setOnItemClickListener(this);
        mItemsAdatper.register(MoneySettingItem.class, provider);
        mItemsAdatper.register(NormalSettingItem.class, normalProvider);
        rvSettingImte.setLayoutManager(new LinearLayoutManager(mActivity, OrientationHelper.VERTICAL, false));
        rvSettingImte.setAdapter(mItemsAdatper);
        // Renders the cached user at once; this has to come after the adapter is created above,
        // because updateSettingItems notifies mItemsAdatper.
        updateSettingItems(XxSp.getUserInfo());
    }


    private void setUserAvater(String url) {
        // The blur runs on an io thread: the full image URL goes to FastBlurUtils.blurBitmap with
        // argument 5, null results are filtered out, and the bitmap is applied on the main thread.
        // Errors are swallowed, so a failed load leaves the previous background in place.
        Observable.just(UrlConfig.getFullImgUrl(url))
                .subscribeOn(Schedulers.io())
                .map(new Func1<String, Bitmap>() {
                    @Override
                    public Bitmap call(String s) {
                        return FastBlurUtils.blurBitmap(mActivity, s, 5);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .filter(new Func1<Bitmap, Boolean>() {
                    @Override
                    public Boolean call(Bitmap bitmap) {
                        return bitmap != null;
                    }
                })
                .subscribe(new Subscriber<Bitmap>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Bitmap bitmap) {
                        // Unbind can clear this field before the background work ends, so a null
                        // field skips the update.
                        if (mRlUserAvatarbg != null) {
                            mRlUserAvatarbg.setBackgroundDrawable(new BitmapDrawable(bitmap));
                        }
                    }
                });

        // The round avatar is loaded separately from the blurred background and uses the url as
        // passed in, not the full URL built above.
        GalriDexUtils.setUserAvatar(mUserAvatar, url);

    }

    private void setUserInfo(UserBean userInfo) {
        setUserAvater(userInfo.getProfileImageURL());


        // The numeric user id is turned into text by appending an empty string, then formatted
        // into user_center_show_id.
        ViewUtils.setText(mUserId, GalriDexUtils.stringFormat(R.string.user_center_show_id, userInfo.getUserId() + ""));


        SpanItem simpleSpan = new SpanItem()
                .setText(userInfo.getUserName());

        SpanItem simpleImg = new SpanItem()
                .setIconRes(RankHelper.getUserGradeRes(userInfo.getLevel()));

        // Every user gets the name span and the user grade icon; anchors also get a third span
        // with their artist grade icon, taken from getVlevel.
        if (userInfo.isAnchor()) {
            SpanItem anchorSpan = new SpanItem()
                    .setIconRes(RankHelper.getArtistGradeRes(userInfo.getVlevel()));
            SpanUtils.setSpans(mUserName, simpleSpan, simpleImg, anchorSpan);
        } else {
            SpanUtils.setSpans(mUserName, simpleSpan, simpleImg);
        }
    }

    /**
     * These are item ids, not list positions. For a non-anchor the list omits liveManager and
     * hostStartTime, so rechargeRecord sits at position 3 while its id is 5, which is why
     * onItemClick switches on itemId.
     */
    public interface ItemPosition {
        int myWallet = 1;
        int userGrade = 2;
        int userPlate = 3;
        int liveManager = 4;
        int rechargeRecord = 5;
        int expensesRecord = 6;
        int hostStartTime = 7;
    }

    @Override
    public void onItemClick(int position, MultiItem item) {
        // The cast requires every clicked item, including ones reported by the money provider, to
        // be a NormalSettingItem or a subclass; ids outside 1 to 7 do nothing.
        NormalSettingItem settingItem = (NormalSettingItem) item;
        switch (settingItem.itemId) {

            case ItemPosition.myWallet:
                RouteHelper.startPay(mActivity);
                break;
            case ItemPosition.userGrade:
                RouteHelper.startUserGrade(mActivity);
                break;
            case ItemPosition.userPlate:
                RouteHelper.startPlateCenter(mActivity);
                break;
            case ItemPosition.liveManager:
                RouteHelper.startLiveManager(mActivity);
                break;
            case ItemPosition.rechargeRecord:
                RouteHelper.startRechargeRecord(mActivity);
                break;
            case ItemPosition.expensesRecord:
                RouteHelper.startExpensesRecord(mActivity);
                break;
            case ItemPosition.hostStartTime:
                // The start time entry posts an event instead of opening the picker here;
                // setHostStartTime in this class receives it on the main thread.
                EventUtils.postDefult("host_update_start_time");
                break;
        }
    }

    @Override
    protected void onUserVisible() {
        super.onUserVisible();
        // Reloads the user from the server; a failure or a null result leaves the current display
        // as it is.
        DataManager.updateUserInfo(new XLoadListener<UserBean>() {
            @Override
            public void onFail(int code, String msg) {
            }

            @Override
            public void onSucc(UserBean userBean) {
                if (userBean != null) {
                    updateSettingItems(userBean);
                }
            }
        });
    }

    private void updateSettingItems(UserBean userBean) {
        setUserInfo(userBean);
        // The list is rebuilt from scratch on every call, in the order wallet, grade, plate, live
        // manager, recharge, expenses, start time; anchors get all seven entries and other users
        // five.
        settingItems.clear();
        MoneySettingItem myWallet = new MoneySettingItem();
        myWallet.money = userBean.getMoney();
        myWallet.itemId = ItemPosition.myWallet;
        myWallet.icon = R.drawable.user_center_item_gold;
        myWallet.title = UIUtils.getString(R.string.user_center_gold_money);
        settingItems.add(myWallet);

        NormalSettingItem userGrade = new NormalSettingItem();
        userGrade.itemId = ItemPosition.userGrade;
        userGrade.icon = R.drawable.user_center_item_grade;
        userGrade.title = UIUtils.getString(R.string.user_center_exp);
        settingItems.add(userGrade);

        NormalSettingItem userPlate = new NormalSettingItem();
        userPlate.itemId = ItemPosition.userPlate;
        userPlate.icon = R.drawable.user_center_item_activity;
        userPlate.title = UIUtils.getString(R.string.user_center_activity_center);
        settingItems.add(userPlate);

        NormalSettingItem liveManager = new NormalSettingItem();
        liveManager.itemId = ItemPosition.liveManager;
        liveManager.icon = R.drawable.user_center_item_live_manager;
        liveManager.title = UIUtils.getString(R.string.user_center_live_manager);

        if (userBean.isAnchor()) {
            settingItems.add(liveManager);
        }

        NormalSettingItem rechargeRecord = new NormalSettingItem();
        rechargeRecord.itemId = ItemPosition.rechargeRecord;
        rechargeRecord.icon = R.drawable.user_center_item_recharge;
        rechargeRecord.title = UIUtils.getString(R.string.user_center_recharge_record);
        settingItems.add(rechargeRecord);

        NormalSettingItem expensesRecord = new NormalSettingItem();
        expensesRecord.itemId = ItemPosition.expensesRecord;
        expensesRecord.icon = R.drawable.user_center_item_consumption;
        expensesRecord.title = UIUtils.getString(R.string.user_center_expenses_record);
        settingItems.add(expensesRecord);

        NormalSettingItem hostStartTime = new NormalSettingItem();
        hostStartTime.itemId = ItemPosition.hostStartTime;
        hostStartTime.icon = R.drawable.user_center_item_hoststarttime;
        hostStartTime.title = UIUtils.getString(R.string.user_center_host_starttime);
        // The entry copies the time current at rebuild, so a change to currentHostStartTime
        // appears only after another call to this method.
        hostStartTime.hostPlanTime = currentHostStartTime;

        if (userBean.isAnchor()) {
            settingItems.add(hostStartTime);
        }

        // A full refresh is used because the item count can change between five and seven.
        mItemsAdatper.notifyDataSetChanged();
    }

    /**
     * Both subscribers receive every EventMessage. Only the key string decides which one acts.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateUserInfo(EventMessage<UserBean> event) {
        // The event's data replaces the shown user for both the header and the list.
        if (EventUtils.isMyEvent("user_center_to_refresh", event)) {
            updateSettingItems(event.data);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setHostStartTime(EventMessage<String> event) {
        if (EventUtils.isMyEvent("host_update_start_time", event)) {
            // Without a channel from getHostStartTime, updateHostStartTime would have no channel
            // to save against, so the picker is not shown.
            if (StringUtils.isEmpty(channel)) {
                return;
            }
            TimePicker timePicker = new TimePicker(mActivity, 0);
            timePicker.setRangeStart(0, 0);
            timePicker.setRangeEnd(23, 59);
            timePicker.setTopLineVisible(false);
            // The current time must contain a colon, or times[1] is out of range; for "20:30" the
            // picker opens at hour 20, minute 30, within the 0:00 to 23:59 range set above.
            String[] times = currentHostStartTime.split(":");
            timePicker.setLabel("时", "分");
            timePicker.setSelectedItem(NumberUtils.toInt(times[0]), NumberUtils.toInt(times[1]));
            timePicker.setOnTimePickListener(new TimePicker.OnTimePickListener() {
                @Override
                public void onTimePicked(String hour, String minute) {
                    // The picked hour and minute are joined with a colon, the same format split
                    // above, and saved for the current channel.
                    updateHostStartTime(channel, hour + ":" + minute);
                }
            });
            timePicker.show();
        }
    }

    private void updateHostStartTime(String channel, final String planTime) {
        DataManager.setHostStartTime(channel, planTime, new XLoadListener<String>() {
            @Override
            public void onFail(int code, String msg) {
                shortToast(R.string.user_update_faile);
            }

            @Override
            public void onSucc(String s) {
                shortToast(R.string.user_update_success);
                // The new time is kept only after the server accepts it, and the list is then
                // rebuilt from the cached user so the entry shows it; a failure shows a toast and
                // keeps the old time.
                currentHostStartTime = planTime;
                updateSettingItems(XxSp.getUserInfo());
            }

            @Override
            public void onFinish() {
                mActivity.dismissLoading();
            }

            @Override
            public void onStart() {
                mActivity.showLoading(UIUtils.getString(R.string.submit_going), false, false);
            }
        });
    }

    @Override
    public boolean isRegisterEventBus() {
        return true;
    }


    /**
     * 显示消息条数
     */
    public void showMessageNumber(int number) {
        // Zero or a negative count hides the badge; larger counts are capped at 9, so 15 shows as
        // 9.
        if (number <= 0) {
            ViewUtils.gone(tvMessageNumber);
        } else {
            ViewUtils.visible(tvMessageNumber);
            if (number > 9) number = 9;
            ViewUtils.setText(tvMessageNumber, String.valueOf(number));
        }
    }

}
