/*
 * Shows another user's profile from a user record passed in as JSON. The header has the avatar
 * over a blurred copy of it, the name with its grade, the id, sent and received amounts, and
 * follow and fan counts; below it are a read-only list of profile rows and a follow button.
 * getBundleData parses the record into mUserBean, and onFirstUserVisible fills every view from it.
 * When the user is already followed, the button asks for confirmation before unfollowing;
 * otherwise it follows at once. A successful request updates mUserBean.isfollow, redraws the
 * button and posts a follow-change event.
 */
package com.galridex.live.ui.fragment;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.fast.library.adapter.multi.Items;
import com.fast.library.adapter.multi.MultiTypeAdapter;
import com.fast.library.tools.ViewUtils;
import com.fast.library.span.SpanItem;
import com.fast.library.span.SpanUtils;
import com.fast.library.ui.ContentView;
import com.fast.library.ui.ToastHelper;
import com.fast.library.utils.JsonUtils;
import com.fast.library.utils.LoadingUtils;
import com.fast.library.utils.UIUtils;
import com.fast.library.view.RoundButton;
import com.galridex.live.R;
import com.galridex.live.datamanager.UrlConfig;
import com.galridex.live.datamanager.XLoadListener;
import com.galridex.live.datebase.helper.UserInfoHelper;
import com.galridex.live.dialog.SelectedDialog;
import com.galridex.live.pojo.UserBean;
import com.galridex.live.pojo.UserNamePlateBean;
import com.galridex.live.ui.multi.item.UserInfoItem;
import com.galridex.live.ui.multi.provider.UserInfoProvider;
import com.galridex.live.utils.EventUtils;
import com.galridex.live.utils.FastBlurUtils;
import com.galridex.live.utils.GalriDexUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

@ContentView(R.layout.fragment_user_home)
public class FragmentUserHome extends FragmentBase {


    @Bind(R.id.user_show_avatar)
    CircleImageView userShowAvatar;
    @Bind(R.id.user_show_username)
    TextView userShowUsername;
    @Bind(R.id.user_show_id)
    TextView userShowId;
    @Bind(R.id.tv_user_home_send_money)
    TextView tvUserHomeSend;
    @Bind(R.id.tv_user_home_get_money)
    TextView tvUserHomeGet;
    @Bind(R.id.tv_user_home_my_follow)
    TextView tvUserFollow;
    @Bind(R.id.tv_user_home_my_fens)
    TextView tvUserFens;
    @Bind(R.id.rl_user_avatar_bg)
    RelativeLayout rlUserAvatarBg;
    @Bind(R.id.rv_user_home)
    RecyclerView rvUserHome;
    @Bind(R.id.rb_to_follow)
    RoundButton rbToFollow;
    @Bind(R.id.tv_to_follow)
    TextView tvToFollow;

    /**
     * Backing list for mUserAdapter. initUserInfo appends to it without clearing, so it is filled
     * once per fragment.
     */
    private Items items = new Items();
    private MultiTypeAdapter mUserAdapter;
    /**
     * Parsed from the "user_plate" bundle string. If it ends up null, onFirstUserVisible leaves
     * the page unfilled.
     */
    private UserNamePlateBean mUserBean;


    /**
     * Copies the plate fields that the profile rows read into a new UserBean. initUserInfo calls
     * it once per row, so each row holds its own instance.
     */
    private UserBean createUserBean(){
        UserBean userBean = new UserBean();
        userBean.setProfileImageURL(mUserBean.profileImageURL);
        userBean.setLevel(mUserBean.ulevel);
        userBean.setUserId(mUserBean.userId);
        userBean.setUserName(mUserBean.userName);
        userBean.setCountryId(mUserBean.countryId);
        userBean.setSignature(mUserBean.signature);
        return userBean;
    }

    /**
     * Only choosing the single red option in the dialog sends delFollows. The dialog closes as
     * soon as the request is sent, before any reply arrives. On success isfollow becomes 0, the
     * button is redrawn and the change event is posted; on failure a toast appears and the state
     * is left as it was.
     */
    private void delFollow() {
        SelectedDialog.SelectBuilder dbuild = new SelectedDialog.SelectBuilder(mActivity);
        SelectedDialog.SelectSpan selectSpan = new SelectedDialog.SelectSpan();
        selectSpan.content = UIUtils.getString(R.string.user_home_not_follow);
        selectSpan.textColor = R.color.c_fb4d48;

        selectSpan.listener = new SelectedDialog.SpanClickListener() {
            @Override
            public void onClick(View v, final Dialog dialog) {
                UserInfoHelper.delFollows(mUserBean.userId, new XLoadListener<String>() {
                    @Override
                    public void onFail(int errorCode, String msg) {
                        ToastHelper.get().show(R.string.follows_cancel_fail);
                    }

                    @Override
                    public void onSucc(String data) {
                        mUserBean.isfollow = 0;
                        setFollowText();
                        EventUtils.postDefult("master_room_follow_change");
                    }
                });
                dialog.dismiss();
            }
        };
        dbuild.setTitleText(UIUtils.getString(R.string.master_room_follows_confirm_cancel_follow)).addSelectSpan(selectSpan);
        dbuild.build().showSelected();
    }

    /**
     * Fills the header first, then builds the list. Amounts pass through numberFormat before going
     * into their format strings, while follow and fan counts go in through String.valueOf, so a
     * count of 12 is inserted as 12.
     */
    private void initUserInfo() {
        setFollowText();
        setUserAvatar(mUserBean.profileImageURL);

        ViewUtils.setText(userShowUsername, mUserBean.userName);
        UserInfoHelper.setGrade(mUserBean.ulevel, 1, userShowUsername);
        ViewUtils.setText(userShowId,GalriDexUtils.stringFormat(R.string.user_center_show_id, mUserBean.userId + ""));
        ViewUtils.setText(tvUserHomeSend, GalriDexUtils.stringFormat(R.string.user_home_send_money, GalriDexUtils.numberFormat(mUserBean.rich)));
        ViewUtils.setText(tvUserHomeGet, GalriDexUtils.stringFormat(R.string.user_home_get_money, GalriDexUtils.numberFormat(mUserBean.anchorrich)));
        ViewUtils.setText(tvUserFollow,GalriDexUtils.stringFormat(R.string.user_home_my_follows, String.valueOf(mUserBean.follows)));
        ViewUtils.setText(tvUserFens, GalriDexUtils.stringFormat(R.string.user_home_my_fens, String.valueOf(mUserBean.fans)));

        // Only UserInfoItem is registered, so items must hold nothing else.
        mUserAdapter = new MultiTypeAdapter(items);
        mUserAdapter.register(UserInfoItem.class, new UserInfoProvider());
        rvUserHome.setLayoutManager(new LinearLayoutManager(mActivity,LinearLayoutManager.VERTICAL,false));
        rvUserHome.setAdapter(mUserAdapter);

        // The ItemPosition values from FragmentUserInfo choose which field each row shows.
        // isShowRightArrow is turned off on all seven rows because no click listener is set on
        // this provider, so the rows are display only.
        UserInfoItem userHead = UserInfoItem.create(FragmentUserInfo.ItemPosition.USER_HEAD, createUserBean());
        userHead.isShowRightArrow = false;
        UserInfoItem userId = UserInfoItem.create(FragmentUserInfo.ItemPosition.USER_NAME, createUserBean());
        userId.isShowRightArrow = false;
        UserInfoItem userGander = UserInfoItem.create(FragmentUserInfo.ItemPosition.USER_GENDER, createUserBean());
        userGander.isShowRightArrow = false;
        UserInfoItem userName = UserInfoItem.create(FragmentUserInfo.ItemPosition.USER_ID, createUserBean());
        userName.isShowRightArrow = false;
        UserInfoItem userRichLevel = UserInfoItem.create(FragmentUserInfo.ItemPosition.USER_RICH_LEVEL, createUserBean());
        userRichLevel.isShowRightArrow = false;

        UserInfoItem userLocation = UserInfoItem.create(FragmentUserInfo.ItemPosition.USER_LOCATION, createUserBean());
        userLocation.isShowRightArrow = false;
        UserInfoItem userSign = UserInfoItem.create(FragmentUserInfo.ItemPosition.USER_SIGN, createUserBean());
        userSign.isShowRightArrow = false;

        // Rows appear on screen in the order they are added here.
        items.add(userHead);
        items.add(userId);
        items.add(userGander);
        items.add(userName);
        items.add(userRichLevel);
        items.add(userLocation);
        items.add(userSign);

        mUserAdapter.notifyDataSetChanged();
    }

    /**
     * Returns early once unbind has nulled the views, so a follow callback that arrives late only
     * changes mUserBean. When followed, the button is grey with an icon and grey text; otherwise
     * it takes the app colour with white text only.
     */
    private void setFollowText() {
        if (rbToFollow == null || tvToFollow == null) {
            return;
        }
        if (mUserBean.isFollow()) {
            rbToFollow.setSolidColor(R.color.c_eceaeb);
            rbToFollow.setPressedColor(R.color.c_e4e3e3);

            SpanItem imgSpan = new SpanItem().setIconRes(R.drawable.selected_follow);
            SpanItem textSpan = new SpanItem().setText(UIUtils.getString(R.string.user_home_cancel_already_follow)).setTextColor( UIUtils.getColor(R.color.c_818181));
            SpanUtils.setSpans(tvToFollow, imgSpan, textSpan);

        } else {
            rbToFollow.setSolidColor(R.color.appColor);
            rbToFollow.setPressedColor(R.color.c_f82163);

            SpanItem textSpan = new SpanItem().setText(UIUtils.getString(R.string.user_home_to_follow)).setTextColor(UIUtils.getColor(R.color.white));
            SpanUtils.setSpans(tvToFollow, textSpan);
        }
    }

    /**
     * Loads the same url two ways. Observable.just builds the full url on the calling thread, the
     * blur with radius 5 runs on an io thread, and results move to the main thread. Null bitmaps
     * are filtered out, so onNext only receives a real bitmap, and an error ends the stream with
     * no visible change. The round avatar is set separately by GalriDexUtils.setUserAvatar from
     * the raw url and does not wait for the blur.
     */
    private void setUserAvatar(String url) {
        Observable.just(UrlConfig.getFullImgUrl(url)).subscribeOn(Schedulers.io()).map(new Func1<String, Bitmap>() {
            @Override
            public Bitmap call(String s) {
                return FastBlurUtils.blurBitmap(mActivity, s, 5);
            }
        }).observeOn(AndroidSchedulers.mainThread()).filter(new Func1<Bitmap, Boolean>() {
            @Override
            public Boolean call(Bitmap bitmap) {
                return bitmap != null;
            }
        }).subscribe(new Subscriber<Bitmap>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable t) {

            }

            @Override
            public void onNext(Bitmap bitmap) {
                // The blur can finish after the views are unbound, which is why the null check is
                // needed.
                if (rlUserAvatarBg != null) {
                    rlUserAvatarBg.setBackgroundDrawable(new BitmapDrawable(bitmap));
                }
            }
        });

        GalriDexUtils.setUserAvatar(userShowAvatar, url);
    }

    /**
     * A followed user goes through delFollow's confirmation; otherwise addFollows is sent at once.
     * On success isfollow becomes 1, the button is redrawn and the change event is posted. A
     * failed follow leaves the screen unchanged.
     */
    private void toFollow() {
        if (mUserBean.isFollow()) {
            delFollow();
        } else {
            UserInfoHelper.addFollows(mUserBean.userId, new XLoadListener<String>() {
                @Override
                public void onFail(int errorCode, String msg) {

                }

                @Override
                public void onSucc(String data) {
                    mUserBean.isfollow = 1;
                    setFollowText();
                    EventUtils.postDefult("master_room_follow_change");
                }
            });
        }

    }

    /**
     * Expects a JSON string under "user_plate". The bundle itself is dereferenced, so the fragment
     * has to be created with arguments.
     */
    @Override
    protected void getBundleData(Bundle bundle) {
        super.getBundleData(bundle);
        String userStr = bundle.getString("user_plate");
        mUserBean = JsonUtils.fromJson(userStr, UserNamePlateBean.class);
    }

    /**
     * The view binder wires both ids to this handler through debouncing listeners. The settings
     * icon closes the host activity.
     */
    @OnClick({R.id.rb_to_follow,R.id.iv_user_center_set})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rb_to_follow:
                toFollow();
                break;
            case R.id.iv_user_center_set:
                mActivity.finish();
                break;
        }
    }
    /**
     * Fills the page only when the bundle yielded a user. initUserInfo runs from here, which is
     * consistent with items being appended without clearing.
     */
    @Override
    protected void onFirstUserVisible() {
        super.onFirstUserVisible();
        if (mUserBean != null) {
            LoadingUtils.showLoading(mActivity, 0, null);
            initUserInfo();
            LoadingUtils.dismissLoading();
        }
    }
}
