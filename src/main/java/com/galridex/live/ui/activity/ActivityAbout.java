/*
 * Shows the About screen with a toolbar and a back arrow. onInitStart fills three text views with
 * span sequences built from string resources, the app version and XxConstant.OFFICIAL_QQ, and
 * makes the app-name span in the bottom text open a web page. When a user is logged in and the
 * user name equals a fixed test account name, tapping the version text toasts the output of
 * DebugInfoReader. onCreateLoader returns null and onLoadFinished is empty, so the loader started
 * by the base class delivers nothing here.
 */
package com.galridex.live.ui.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.Loader;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;

import com.debug.info.reader.DebugInfoReader;
import com.fast.library.span.SpanClickListener;
import com.fast.library.span.SpanItem;
import com.fast.library.span.SpanUtils;
import com.fast.library.ui.ContentView;
import com.fast.library.utils.AppUtils;
import com.fast.library.utils.IntentUtils;
import com.fast.library.utils.UIUtils;
import com.fast.library.utils.StringUtils;
import com.galridex.live.R;
import com.galridex.live.datebase.XxSp;
import com.galridex.live.datebase.config.XxConstant;

/**
 * 关于
 */
@ContentView(value = R.layout.activity_about)
public class ActivityAbout extends ActivityBase {

    @Bind(R.id.tv_about_version)
    TextView tvVersion;
    @Bind(R.id.tv_about_galridex)
    TextView tvGalriDex;
    @Bind(R.id.tv_office_qq)
    TextView tvOfficeQQ;

    @Override
    public Loader onCreateLoader(int id, Bundle args) {
        // ActivityCommon passes this activity as the loader callbacks, so this null is the result
        // of the loader it starts.
        return null;
    }

    @Override
    public void onInitStart() {
        initBottomText();

        initVersionInfo();

        initQq();

        // isLogin is checked first, so getUserInfo is only consulted for a logged-in user.
        if (XxSp.isLogin()) {
            String test = "test_account";
            if (StringUtils.isEquals(test, XxSp.getUserInfo().getUserName())) {
                tvVersion.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        shortToast(DebugInfoReader.read(ActivityAbout.this));
                    }
                });
            }
        }
    }

    @Override
    public void onLoadFinished(Loader loader, Object data) {

    }

    private void initQq() {

        // The spans are applied in argument order, not variable-name order: label, coloured
        // OFFICIAL_QQ value, a newline, then the question text on a second line.
        SpanItem spanItem1 = new SpanItem().setText(UIUtils.getString(R.string.about_me_fankui_qq));
        SpanItem spanItem3 = new SpanItem().setText(XxConstant.OFFICIAL_QQ).setTextColor(UIUtils.getColor(R.color.appColor));
        SpanItem spanItem2 = new SpanItem().setText("\n");
        SpanItem spanItem4 = new SpanItem().setText(UIUtils.getString(R.string.about_me_fankui_question));

        SpanUtils.setSpans(tvOfficeQQ, spanItem1, spanItem3, spanItem2, spanItem4);
    }

    private void initVersionInfo() {
        SpanItem spanItem2 = new SpanItem().setText(UIUtils.getString(R.string.app_name_en));
        // The version string resource is a format pattern. AppUtils.getVersionName() fills its
        // placeholder, and the result is drawn in a fixed colour after the English app name.
        SpanItem spanItem3 = new SpanItem().setText(String.format(UIUtils.getString(R.string.about_me_sersion_name), AppUtils.getVersionName()))
                .setTextColor(Color.parseColor("#434343"));
        SpanUtils.setSpans(tvVersion, spanItem2, spanItem3);
    }

    private void initBottomText() {
        SpanItem spanItem1 = new SpanItem().setText(UIUtils.getString(R.string.about_me_copyright));
        SpanItem spanItem2 = new SpanItem().setText("\n");
        SpanItem spanItem3 = new SpanItem().setText(UIUtils.getString(R.string.about_me_more_info));
        // This is the only clickable span in the bottom text; tapping it opens the URL stored in
        // the galridex_url string resource.
        SpanItem spanItem4 = new SpanItem().setText(UIUtils.getString(R.string.app_name_en)).setTextColor(UIUtils.getColor(R.color.appColor)).
                setClickListener(new SpanClickListener() {
                    @Override
                    public void onClick(SpanItem spanItem, int position) {
                        String url = UIUtils.getString(R.string.galridex_url);
                        IntentUtils.openUrl(ActivityAbout.this, url);
                    }
                });

        SpanUtils.setSpans(tvGalriDex, spanItem1, spanItem2, spanItem3, spanItem4);
    }

    @Override
    public int setToolbarTitleRes() {
        return R.string.setting_about_me;
    }

    @Override
    public boolean showToolbar() {
        return true;
    }

    @Override
    public boolean showToolbarBack() {
        return true;
    }
}
