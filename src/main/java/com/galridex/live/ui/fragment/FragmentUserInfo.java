/*
 * Lets the signed-in user view and edit their own profile as a list of rows. onFirstUserVisible
 * loads the stored user from XxSp, registers this fragment as the row click listener and builds
 * the rows. Avatar and gender clicks open choice dialogs, while location and signature clicks
 * route to other screens. Results come back through request callbacks (gender, avatar upload) or
 * through EventBus messages, which is why the fragment registers for the bus. Each refresh
 * replaces mUserBean and redraws either one row or the whole list.
 */
package com.galridex.live.ui.fragment;

import android.app.Dialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Bind;

import com.fast.library.adapter.multi.MultiItem;
import com.fast.library.adapter.multi.Items;
import com.fast.library.adapter.multi.ItemViewProvider;
import com.fast.library.adapter.multi.MultiTypeAdapter;
import com.fast.library.tools.EventMessage;
import com.fast.library.ui.ContentView;
import com.fast.library.utils.UIUtils;
import com.galridex.live.R;
import com.galridex.live.datamanager.DataManager;
import com.galridex.live.datamanager.XLoadListener;
import com.galridex.live.datebase.XxSp;
import com.galridex.live.datebase.helper.RouteHelper;
import com.galridex.live.datebase.helper.UserInfoHelper;
import com.galridex.live.dialog.SelectedDialog;
import com.galridex.live.pojo.UserBean;
import com.galridex.live.ui.activity.ActivityTakePhoto;
import com.galridex.live.ui.multi.item.UserInfoItem;
import com.galridex.live.ui.multi.provider.UserInfoProvider;
import com.galridex.live.utils.EventUtils;

import java.io.File;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.Subscribe;

@ContentView(R.layout.fragment_user_info)
public class FragmentUserInfo extends FragmentBase implements ItemViewProvider.OnItemClickListener<MultiItem> {

    @Bind(R.id.rv_user_info)
    RecyclerView rvUserInfo;

    /**
     * List positions matter here. changedUserInfo takes an index and is called with 0 for the
     * avatar and with ItemPosition.USER_GENDER (3) for gender, and these line up only while
     * updateUserInfo adds HEAD, ID, NAME and GENDER first, in that order.
     */
    private Items items = new Items();
    private MultiTypeAdapter mUserInfoAdatepr;
    private UserBean mUserBean;

    /**
     * Row kinds, stored in UserInfoItem.itemId and read by onItemClick. FragmentUserHome uses the
     * same values for its read-only rows.
     */
    public interface ItemPosition {
        int USER_HEAD = 0;
        int USER_ID = 1;
        int USER_NAME = 2;
        int USER_GENDER = 3;
        int USER_LOCATION = 4;
        int USER_PWD = 5;
        int USER_PHONE = 6;
        int USER_SIGN = 7;
        int USER_RICH_LEVEL = 8;
        int USER_MEILI_LEVEL = 9;
    }

    /**
     * Returning true makes getUploadPic and updateUserInfo(EventMessage) receive posts.
     */
    @Override
    public boolean isRegisterEventBus() {
        return true;
    }

    @Override
    protected void onFirstUserVisible() {
        super.onFirstUserVisible();

        mUserBean = XxSp.getUserInfo();

        mUserInfoAdatepr = new MultiTypeAdapter(items);
        UserInfoProvider userInfoProvider = new UserInfoProvider();
        userInfoProvider.setOnItemClickListener(this);
        mUserInfoAdatepr.register(UserInfoItem.class, userInfoProvider);

        rvUserInfo.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false));
        rvUserInfo.setAdapter(mUserInfoAdatepr);
        updateUserInfo();
    }

    /**
     * The cast holds because UserInfoItem is the only type registered with the adapter. The ID and
     * name rows, and any other id, fall through with no action.
     */
    @Override
    public void onItemClick(int position, MultiItem item) {
        switch (((UserInfoItem) item).itemId) {
            case ItemPosition.USER_HEAD:
                showSelectedPicDialog();
                break;
            case ItemPosition.USER_GENDER:
                showGenderDialog();
                break;
            case ItemPosition.USER_LOCATION:
                RouteHelper.startUpdateLocation(mActivity, mUserBean.getCountryId());
                break;
            case ItemPosition.USER_SIGN:
                RouteHelper.startUpdateSign(mActivity, mUserBean.getSignature());
                break;
        }
    }

    /**
     * Points the row at the current mUserBean and has the adapter rebind only that position. The
     * other rows keep the bean they were created with.
     */
    private void changedUserInfo(int position) {
        UserInfoItem userInfoItem = (UserInfoItem) items.get(position);
        userInfoItem.userBean = mUserBean;
        mUserInfoAdatepr.changed(position, userInfoItem);
    }

    /**
     * The male option passes 1 and the female option passes 2. Each option closes the dialog right
     * after starting the update.
     */
    private void showGenderDialog() {
        SelectedDialog.SelectBuilder dbuild = new SelectedDialog.SelectBuilder(mActivity);
        SelectedDialog.SelectSpan selectSpan = new SelectedDialog.SelectSpan();
        selectSpan.content = UIUtils.getString(R.string.selected_user_info_male);
        selectSpan.listener = new SelectedDialog.SpanClickListener() {
            @Override
            public void onClick(View v, Dialog dialog) {
                updateUserGender(1);
                dialog.dismiss();
            }
        };
        SelectedDialog.SelectSpan selectSpanTwo = new SelectedDialog.SelectSpan();
        selectSpanTwo.content = UIUtils.getString(R.string.selected_user_info_female);
        selectSpanTwo.listener = new SelectedDialog.SpanClickListener() {
            @Override
            public void onClick(View v, Dialog dialog) {
                updateUserGender(2);
                dialog.dismiss();
            }
        };
        dbuild.setTitleText(UIUtils.getString(R.string.user_info_user_gander)).addSelectSpan(selectSpan, selectSpanTwo);
        dbuild.build().showSelected();
    }

    /**
     * Both options open the photo screen with the same tag "id_take_photo_user_center" but
     * different request codes, 274 and 273. The chosen file comes back through getUploadPic, which
     * matches on that tag.
     */
    private void showSelectedPicDialog() {
        SelectedDialog.SelectBuilder dbuild = new SelectedDialog.SelectBuilder(mActivity);
        SelectedDialog.SelectSpan selectSpan = new SelectedDialog.SelectSpan();
        selectSpan.content = UIUtils.getString(R.string.selected_take_gallery);
        selectSpan.listener = new SelectedDialog.SpanClickListener() {
            @Override
            public void onClick(View v, Dialog dialog) {
                RouteHelper.startActivityTakePhoto(mActivity, 274, "id_take_photo_user_center");
                dialog.dismiss();
            }
        };
        SelectedDialog.SelectSpan selectSpanTwo = new SelectedDialog.SelectSpan();
        selectSpanTwo.content = UIUtils.getString(R.string.selected_take_photo);
        selectSpanTwo.listener = new SelectedDialog.SpanClickListener() {
            @Override
            public void onClick(View v, Dialog dialog) {
                RouteHelper.startActivityTakePhoto(mActivity, 273, "id_take_photo_user_center");
                dialog.dismiss();
            }
        };
        dbuild.setTitleText(UIUtils.getString(R.string.selected_update_photo)).addSelectSpan(selectSpan, selectSpanTwo);
        dbuild.build().showSelected();
    }

    /**
     * Rebuilds all six rows from scratch against the current mUserBean, so calling it again after
     * a refresh does not duplicate rows.
     */
    private void updateUserInfo() {
        items.clear();
        items.add(UserInfoItem.create(ItemPosition.USER_HEAD, mUserBean));
        items.add(UserInfoItem.create(ItemPosition.USER_ID, mUserBean));
        items.add(UserInfoItem.create(ItemPosition.USER_NAME, mUserBean));
        items.add(UserInfoItem.create(ItemPosition.USER_GENDER, mUserBean));
        items.add(UserInfoItem.create(ItemPosition.USER_LOCATION, mUserBean));

        items.add(UserInfoItem.create(ItemPosition.USER_SIGN, mUserBean));
        mUserInfoAdatepr.notifyDataSetChanged();
    }

    /**
     * A loading indicator shows in onStart and hides in onFinish. On success the returned string
     * is ignored: the user is re-read from XxSp and only the avatar row at position 0 is redrawn.
     */
    private void updateUserPhoto(File file) {
        DataManager.updateAvatar(file, new XLoadListener<String>() {
            @Override
            public void onFail(int errorCode, String msg) {
                mActivity.shortToast(R.string.user_update_avatar_fail);
            }

            @Override
            public void onStart() {
                mActivity.showLoading();
            }

            @Override
            public void onFinish() {
                mActivity.dismissLoading();
            }

            @Override
            public void onSucc(String data) {
                mActivity.shortToast(R.string.user_update_avatar_success);
                mUserBean = XxSp.getUserInfo();
                changedUserInfo(0);
            }
        });
    }

    /**
     * Skips the request when the chosen gender equals the current one. On success the bean
     * returned by the request replaces mUserBean and only the gender row is redrawn; on failure a
     * toast appears.
     */
    public void updateUserGender(final int gender) {
        if (mUserBean.getGender() != gender) {
            UserInfoHelper.updateGender(gender, new XLoadListener<UserBean>() {
                @Override
                public void onFail(int errorCode, String msg) {
                    shortToast(R.string.user_update_faile);
                }

                @Override
                public void onSucc(UserBean data) {
                    mUserBean = data;
                    changedUserInfo(ItemPosition.USER_GENDER);
                }
            });
        }
    }

    /**
     * Runs on the main thread and ignores photo results that carry a different tag.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getUploadPic(EventMessage<File> message) {
        if(ActivityTakePhoto.isTakePhotoType(message,"id_take_photo_user_center")) {
            updateUserPhoto(message.data);
        }
    }

    /**
     * This overload of updateUserInfo() acts only on the "user_center_to_refresh" event. It
     * reloads the user from XxSp and rebuilds the whole list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateUserInfo(EventMessage<UserBean> message) {
        if(EventUtils.isMyEvent("user_center_to_refresh",message)) {
            mUserBean = XxSp.getUserInfo();
            updateUserInfo();
        }
    }

}
