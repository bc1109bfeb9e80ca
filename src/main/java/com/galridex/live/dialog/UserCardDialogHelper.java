/*
 * Opens a user's name-plate card in the current live room, using static room-wide state. init
 * records the room activity, channel and host id, and must run first, because the show methods do
 * nothing while the activity is null. The request goes through DataManager.userPlate. Its
 * callbacks show and hide the activity's loading indicator and toast a network error on failure.
 * On success they create or reuse the single UserCardDialog and fill it. onDestory clears the
 * state and dismisses any open card.
 */
package com.galridex.live.dialog;

import android.content.DialogInterface;

import com.fast.library.tools.ViewUtils;
import com.fast.library.ui.ToastHelper;
import com.fast.library.utils.ActivityUtils;
import com.fast.library.utils.StringUtils;
import com.galridex.live.R;
import com.galridex.live.datamanager.DataManager;
import com.galridex.live.datamanager.XLoadListener;
import com.galridex.live.dialog.usercard.UserCardDialog;
import com.galridex.live.pojo.UserNamePlateBean;
import com.galridex.live.ui.activity.ActivityBase;
import com.galridex.live.ui.activity.ActivityMasterRoom;

/** 用户弹窗管理器 */
public class UserCardDialogHelper {

    public static ActivityBase mActivityBase;
    /**
     * Nothing in this class sets it to true; it is only reset in onDestory and passed straight to
     * the card, where it selects the manager layout.
     */
    public static boolean isManager = false;
    /**
     * Set by init from the activity type; the show methods pass its negation as isAnchor, so
     * outside an ActivityMasterRoom the card uses its anchor layout.
     */
    public static boolean isMasterRoom = false;
    public static String channel = "";
    public static String hostUserId = "";

    public static void init(ActivityBase activityBase, String channelInfo, long hostId) {
        mActivityBase = activityBase;
        isMasterRoom = activityBase instanceof ActivityMasterRoom;
        channel = channelInfo;
        hostUserId = String.valueOf(hostId);
    }

    public static boolean isHost(String userId) {
        return StringUtils.isEquals(userId, hostUserId);
    }

    /**
     * Holds at most one card. The dismiss listener set in onSucc nulls it, so the first show after
     * a dismissal builds a fresh dialog.
     */
    private static UserCardDialog mUserCardDialog = null;

    public static boolean isUserCardShow() {
        return mUserCardDialog != null && mUserCardDialog.isShowing();
    }

    public static void onDestory() {
        mActivityBase = null;
        isManager = false;
        channel = null;
        hostUserId = null;
        ViewUtils.dismissDialog(mUserCardDialog);
    }

    private static void queryUserPlateInfo(final boolean isHost, final String channel, final boolean isAnchor,
            long userId) {
        if (!ActivityUtils.isAlive(mActivityBase)) {
            return;
        }

        // Captured so that onSucc and onFinish check and release the activity that started the
        // request, even if mActivityBase changes while it is in flight.
        final ActivityBase activityBase = mActivityBase;
        DataManager.userPlate(channel, userId, new XLoadListener<UserNamePlateBean>() {

            @Override
            public void onFail(int code, String msg) {
                ToastHelper.get().show(R.string.net_error);
            }

            @Override
            public void onSucc(UserNamePlateBean data) {
                // The response can arrive after the activity has finished; in that case no dialog
                // is shown.
                if (!ActivityUtils.isAlive(activityBase)) {
                    return;
                }
                if (mUserCardDialog == null) {
                    mUserCardDialog = new UserCardDialog(mActivityBase);
                    mUserCardDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            mUserCardDialog = null;
                        }
                    });
                }
                mUserCardDialog.showUserCard(isHost, isAnchor, isManager, data);
            }

            @Override
            public void onStart() {
                mActivityBase.showLoading();
            }

            @Override
            public void onFinish() {
                activityBase.dismissLoading();
            }
        });
    }

    /**
     * Same as the two-argument form with isHost false.
     */
    public static void showUserPlate(long userId) {
        if (mActivityBase != null) {
            queryUserPlateInfo(false, channel, !isMasterRoom, userId);
        }
    }

    public static void showUserPlate(boolean isHost, long userId) {
        if (mActivityBase != null) {
            queryUserPlateInfo(isHost, channel, !isMasterRoom, userId);
        }
    }
}
