/*
 * Dialog with a bottom window animation that shows a user's name plate in one of three layouts,
 * held as ViewStubs in dialog_user_name_plate. showUserCard picks the anchor stub first, then the
 * manager stub, otherwise the normal one. It inflates that stub, passes the inflated view and data
 * to the matching card helper, and shows the dialog. The dialog can be cancelled by back press and
 * by touching outside it.
 */
package com.galridex.live.dialog.usercard;

import android.content.Context;
import android.view.View;
import android.view.ViewStub;

import com.fast.library.tools.ViewUtils;
import com.galridex.live.R;
import com.galridex.live.datebase.helper.HostCardHelper;
import com.galridex.live.datebase.helper.ManagerCardHelper;
import com.galridex.live.datebase.helper.NormalUserCardHelper;
import com.galridex.live.dialog.CommonDialog;
import com.galridex.live.pojo.UserNamePlateBean;

/** 用户卡片 */
public class UserCardDialog extends CommonDialog {

    public UserCardDialog(Context context) {
        super(context);
    }

    @Override
    public int addWindowAnimations() {
        return R.style.Dialog_Anim_Bottom;
    }

    @Override
    public void onCreate() {
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    @Override
    public int setDialogView() {
        return R.layout.dialog_user_name_plate;
    }

    private ViewStub viewStub;

    @Override
    public void dismiss() {
        super.dismiss();
        viewStub = null;
    }

    /**
     * After inflate a ViewStub replaces itself in the layout, so a later call on the same dialog
     * finds no stub and just shows the card already built. UserCardDialogHelper creates a new
     * dialog after each dismissal.
     */
    public void showUserCard(boolean isHost, boolean isAnchor, boolean isManager, UserNamePlateBean data) {
        if (isAnchor) {
            viewStub = ViewUtils.findView(getDialogView(), R.id.vs_user_plate_host);
            if (viewStub != null) {
                View view = viewStub.inflate();
                new HostCardHelper().init(this, view, data);
            }
        }
        else if (isManager) {
            viewStub = ViewUtils.findView(getDialogView(), R.id.vs_user_plate_manager);
            if (viewStub != null) {
                View view = viewStub.inflate();
                new ManagerCardHelper().init(this, view, data, isHost);
            }
        }
        else {
            viewStub = ViewUtils.findView(getDialogView(), R.id.vs_user_plate_normal);
            if (viewStub != null) {
                View view = viewStub.inflate();
                new NormalUserCardHelper().init(this, view, data, isHost);
            }
        }
        show();
    }

}
