/*
 * A full-screen dialog fragment holding a ViewPager with a single page, FragmentHostRoom, which
 * gets the channel through its arguments. Open it through showHostRoom, which stores the channel
 * before calling show. onViewCreated then builds the page list from that field. Pressing Back
 * closes the dialog and also finishes the hosting activity.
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

import com.fast.library.utils.UIUtils;
import com.fast.library.tools.ViewUtils;
import com.galridex.live.R;
import com.galridex.live.ui.adapter.ViewPageInfo;
import com.galridex.live.ui.adapter.ViewPagerAdapter;
import com.galridex.live.ui.fragment.FragmentHostRoom;

import java.util.ArrayList;

public class HostRoomFragment extends DialogFragment {

    private ViewPager mVp;
    private ViewPagerAdapter mAdapter;

    /**
     * getFragments reads this when the view is created, so it has to be set before that point.
     */
    private String channel;



    private ArrayList<ViewPageInfo> getFragments() {
        ArrayList<ViewPageInfo> list = new ArrayList<>();
        Bundle b = new Bundle();
        // The page reads the channel under the "extra_channel" key.
        b.putString("extra_channel", channel);
        list.add(new ViewPageInfo("",
                FragmentHostRoom.class, b));
        return list;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.MasterRoomDialog) {
            @Override
            public void onBackPressed() {
                super.onBackPressed();
                // Finishing the activity after the dialog's own Back handling makes Back leave the
                // whole screen, not just the dialog.
                getActivity().finish();
            }
        };
        // -1 is MATCH_PARENT for the width, and the height is set to the full screen height.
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
        // ADJUST_RESIZE lets the window shrink above the soft keyboard instead of being covered by
        // it.
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    public void showHostRoom(FragmentManager fm, String channel) {
        this.channel = channel;
        show(fm, HostRoomFragment.class.getSimpleName());
    }
}
