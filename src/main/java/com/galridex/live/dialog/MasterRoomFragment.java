/*
 * Shows a full-screen dialog fragment whose ViewPager holds one FragmentMasterRoom page. The
 * show(FragmentManager, ChannelRoomInfo) overload turns the room info into JSON and stores it
 * before showing. onViewCreated then passes that string to the page under the
 * "master_room_channel_info" key. As in HostRoomFragment, Back closes the dialog and also finishes
 * the activity.
 */
package com.galridex.live.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.fast.library.utils.JsonUtils;
import com.fast.library.utils.UIUtils;
import com.fast.library.tools.ViewUtils;
import com.galridex.live.R;
import com.galridex.live.pojo.ChannelRoomInfo;
import com.galridex.live.ui.adapter.ViewPageInfo;
import com.galridex.live.ui.adapter.ViewPagerAdapter;
import com.galridex.live.ui.fragment.FragmentMasterRoom;

import java.util.ArrayList;

public class MasterRoomFragment extends DialogFragment {

    private ViewPager mVp;
    private ViewPagerAdapter mAdapter;

    /**
     * The JSON form of the ChannelRoomInfo, so it can go into a Bundle as a plain string.
     */
    private String channelInfo;

    private ArrayList<ViewPageInfo> getFragments() {
        ArrayList<ViewPageInfo> list = new ArrayList<>();
        Bundle b = new Bundle();
        b.putString("master_room_channel_info", channelInfo);
        list.add(new ViewPageInfo("",
                FragmentMasterRoom.class, b));
        return list;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The MasterRoomDialog style is shared with HostRoomFragment.
        Dialog dialog = new Dialog(getActivity(), R.style.MasterRoomDialog) {
            @Override
            public void onBackPressed() {
                super.onBackPressed();
                getActivity().finish();
            }
        };
        // Width -1 (MATCH_PARENT) and the screen height make the dialog cover the whole screen.
        dialog.getWindow().setLayout(-1, UIUtils.getScreenHeight());
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_master_main, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mVp = (ViewPager) ViewUtils.findView(view, R.id.viewpager);
        mAdapter = new ViewPagerAdapter(getChildFragmentManager(), getContext(), getFragments());
        mVp.setAdapter(mAdapter);
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    /**
     * This overloads DialogFragment.show with a different second parameter type. Calling show(fm,
     * tag) directly skips the JSON step and leaves channelInfo null.
     */
    public void show(FragmentManager fm, ChannelRoomInfo channelRoomInfo) {
        channelInfo = JsonUtils.toJson(channelRoomInfo);
        // The class's simple name serves as the fragment tag.
        show(fm, MasterRoomFragment.class.getSimpleName());
    }
}
