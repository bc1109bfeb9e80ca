/*
 * Phone-and-password login screen. One text watcher, attached when the fragment first becomes
 * visible, copies both fields into myPhone and myPwd on every edit and enables the submit button
 * only while both are non-empty. Pressing submit passes those cached values to
 * UserInfoHelper.userLogin.
 */
package com.galridex.live.ui.fragment;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.OnClick;

import com.fast.library.ui.ContentView;
import com.fast.library.utils.StringUtils;
import com.fast.library.view.RoundButton;
import com.galridex.live.R;
import com.galridex.live.datebase.helper.UserInfoHelper;
import com.galridex.live.utils.listener.XxTextWatcher;

@ContentView(R.layout.fragment_user_login_phone)
public class FragmentLoginPhone extends FragmentBase {

    @Bind(R.id.user_login_phone)
    EditText userLoginPhone;
    @Bind(R.id.user_login_pwd)
    EditText userLoginPwd;
    @Bind(R.id.user_login_submit)
    RoundButton userLoginSubmit;
    /**
     * Filled by the watcher and null until the first edit.
     */
    private String myPhone;
    private String myPwd;

    @OnClick({R.id.user_login_submit, R.id.user_login_forget_pwd})
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.user_login_forget_pwd:
                break;
            case R.id.user_login_submit:
                // Sends the values cached by the watcher instead of reading the fields again.
                UserInfoHelper.userLogin(mActivity, myPhone, myPwd);
                break;
        }
    }


    @Override
    protected void onFirstUserVisible() {
        super.onFirstUserVisible();

        // Both fields share one watcher, so an edit in either one rereads both.
        userLoginPhone.addTextChangedListener(mTextWatcher);
        userLoginPwd.addTextChangedListener(mTextWatcher);
    }

    /**
     * Created with the instance, so it already exists when onFirstUserVisible attaches it.
     */
    private TextWatcher mTextWatcher = new XxTextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            myPhone = userLoginPhone.getText().toString();
            myPwd = userLoginPwd.getText().toString();

            if (StringUtils.isEmpty(myPhone) || StringUtils.isEmpty(myPwd)) {
                userLoginSubmit.setEnabled(false);
            } else {
                userLoginSubmit.setEnabled(true);
            }
        }
    };
}
