/*
 * Shows the terms text: the layout comes from the ContentView annotation, and the first time the
 * fragment becomes visible the bound text view is filled from the tiaokuan string resource.
 */
package com.galridex.live.ui.fragment;

import android.widget.TextView;

import butterknife.Bind;

import com.fast.library.ui.ContentView;
import com.fast.library.utils.UIUtils;
import com.galridex.live.R;

/**
 * <p/>
 * 条款界面
 */
@ContentView(value = R.layout.fragment_tiaokuan)
public class FragmentTiaoKuan extends FragmentBase {

    @Bind(R.id.tv_tiaokuan)
    TextView tvTiaoKuan;

    @Override
    protected void onFirstUserVisible() {
        super.onFirstUserVisible();
        tvTiaoKuan.setText(UIUtils.getString(R.string.tiaokuan));
    }
}
