/*
 * Shows a list of channel admins parsed from a JSON string, with an avatar, name, grade and remove
 * button on each row; the dialog is full screen and slides in from the bottom. showAdminList
 * builds the adapter once, refreshes it with the parsed rows and then shows the dialog, so
 * rvAdminList must already be bound by CommonDialog.onInit. A row's remove button posts a
 * set_channel_manager event with that user's id and manager_option false, then closes the dialog.
 */
package com.galridex.live.dialog;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;

import com.fast.library.adapter.recycler.BaseRecyclerAdapter;
import com.fast.library.adapter.recycler.ViewHolder;
import com.fast.library.tools.EventMessage;
import com.fast.library.tools.ViewUtils;
import com.fast.library.utils.JsonUtils;
import com.galridex.live.R;
import com.galridex.live.datebase.helper.UserInfoHelper;
import com.galridex.live.utils.EventUtils;
import com.galridex.live.utils.GalriDexUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class AdminListDialog extends CommonDialog {
    private AdminAdapter mAdapter;
    @Bind(R.id.rv_admin_list)
    RecyclerView rvAdminList;

    public AdminListDialog(Context context) {
        super(context);
    }

    @Override
    public int addWindowAnimations() {
        return R.style.Dialog_Anim_Bottom;
    }

    @Override
    public boolean isFullScreen() {
        return true;
    }

    @Override
    public void onCreate() {
        getWindow().setGravity(Gravity.BOTTOM);

        // A tap on the root view itself, rather than on a clickable child such as a remove button,
        // dismisses the dialog.
        getDialogView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    @Override
    public int setDialogView() {
        return R.layout.dialog_host_admin_list;
    }

    /**
     * 显示
     */
    public void showAdminList(String json) {
        // The adapter is created on the first call and reused after that, so later calls only pass
        // in new rows.
        if (mAdapter == null) {
            mAdapter = new AdminAdapter(rvAdminList);
            rvAdminList.setAdapter(mAdapter);
        }
        ArrayList<AdminBean> list = (ArrayList<AdminBean>) JsonUtils.toList(json, AdminBean.class);
        // The rows are refreshed before show, so they are already in place when the dialog
        // appears.
        mAdapter.refresh(list);
        show();
    }

    private class AdminAdapter extends BaseRecyclerAdapter<AdminBean> {

        public AdminAdapter(RecyclerView recyclerView) {
            super(recyclerView);
            // Gives the list it is handed a vertical, non-reversed linear layout, so the dialog
            // never sets a layout manager itself.
            recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext(), OrientationHelper.VERTICAL, false));
        }

        @Override
        public void convert(ViewHolder holder, final AdminBean item, int position, int viewType) {
            CircleImageView civAvatar = (CircleImageView) holder.getView(R.id.civ_user_avatar);
            TextView tvUsername = holder.getTextView(R.id.tv_username);

            GalriDexUtils.setUserAvatar(civAvatar, item.profileimageurl);
            ViewUtils.setText(tvUsername, item.username);
            UserInfoHelper.setArtistGrade(item.level, 1, tvUsername);

            // item is final, so each listener sends the id of the row it was bound with, converted
            // to a string.
            holder.setOnClickListener(R.id.rb_remove_admin, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventMessage<String> event = new EventMessage<>("set_channel_manager", String.valueOf(item.userid));
                    event.put("manager_option", false);
                    EventUtils.post(event);
                    dismiss();
                }
            });
        }

        @Override
        public int getItemLayoutId(int viewType) {
            return R.layout.item_host_admin_info;
        }
    }

    /**
     * One admin row parsed from the JSON; userid, username, profileimageurl and level feed the row
     * views.
     */
    private class AdminBean {
        public long userid;
        public String username;
        public String profileimageurl;
        public int level;
        public int income;
    }
}
