/*
 * Username-and-password login screen. Once the fragment first becomes visible, a shared watcher
 * copies both fields into myNick and myPwd after each edit and enables submit only while neither
 * is empty. onBtnClick sends the cached pair to UserInfoHelper.userLogin.
 */
package com.galridex.live.ui.fragment;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.fast.library.ui.ContentView;
import com.fast.library.utils.StringUtils;
import com.galridex.live.R;
import com.galridex.live.datebase.helper.UserInfoHelper;
import com.galridex.live.utils.listener.XxTextWatcher;

@ContentView(R.layout.fragment_user_login_yzb)
public class FragmentLoginYzb extends FragmentBase {

    @Bind(R.id.user_login_username)
    EditText userLoginUsername;
    @Bind(R.id.user_login_pwd)
    EditText userLoginPwd;
    /** 登陆提交 */
    @Bind(R.id.user_login_submit)
    TextView userLoginSubmit;

    /**
     * Set by the watcher; both stay null until a field is edited.
     */
    private String myNick;
    private String myPwd;

    @OnClick(R.id.user_login_submit)
    public void onBtnClick(View view) {
        switch (view.getId()) {
            case R.id.user_login_submit:
                UserInfoHelper.userLogin(mActivity, myNick, myPwd);
                break;
        }
    }


    @Override
    protected void onFirstUserVisible() {
        super.onFirstUserVisible();

        // Both fields share one watcher, so editing either refreshes both cached values.
        userLoginUsername.addTextChangedListener(mTextWatcher);
        userLoginPwd.addTextChangedListener(mTextWatcher);
    }

    private TextWatcher mTextWatcher = new XxTextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            myNick = userLoginUsername.getText().toString();
            myPwd = userLoginPwd.getText().toString();

            // With the username filled and the password empty, isEmpty is true for myPwd, so the
            // button is disabled.
            userLoginSubmit.setEnabled(!(StringUtils.isEmpty(myNick) || StringUtils.isEmpty(myPwd)));
        }
    };
}
