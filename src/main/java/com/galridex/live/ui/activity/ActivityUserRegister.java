/*
 * Runs the first step of registration: the user types phone, password and nickname, and the
 * next-step button is enabled only while all three are non-empty. A press checks phone and
 * password against regular expressions and asks DataManager.checkRegister to accept the values. On
 * success the values go in a Bundle to the phone-code screen through RouteHelper. The text watcher
 * is the only place that fills myPhone, myPwd and myNick, so click handling relies on it having
 * run for the current text.
 */
package com.galridex.live.ui.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.OnClick;

import com.fast.library.tools.ViewUtils;
import com.fast.library.ui.ContentView;
import com.fast.library.utils.StringUtils;
import com.galridex.live.R;
import com.galridex.live.datamanager.DataManager;
import com.galridex.live.datamanager.XLoadListener;
import com.galridex.live.datebase.helper.RouteHelper;
import com.galridex.live.utils.listener.XxTextWatcher;

/**
 * 用户注册
 */
@ContentView(R.layout.activity_user_register)
public class ActivityUserRegister extends ActivityXBase {

    @Bind(R.id.user_login_phone)
    EditText etLoginPhone;
    @Bind(R.id.user_login_pwd)
    EditText etLoginPwd;
    @Bind(R.id.user_login_nick)
    EditText etLoginNick;
    @Bind(R.id.user_login_next_step)
    Button btnNextStep;

    /**
     * Copies of the three fields' text, refreshed by mTextWatcher on every edit to any of them.
     */
    private String myPhone,  myPwd,myNick;
    /**
     * Requires 11 digits starting with one of the listed prefixes. For 13812345678, 138 matches
     * 13[0-9] and the remaining 12345678 matches \d{8}.
     */
    private String phonePattern = "^((13[0-9])|(14[5,7,9])|(15[^4,\\D])|(17[0,1,3,5-8])|(18[0-9]))\\d{8}$";
    /**
     * Allows 6 to 20 letters or digits; the two lookaheads reject all-digit and all-letter input,
     * so abc123 passes while 123456 and abcdef fail.
     */
    private String pwdPattern = "^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]{6,20}$";

    /**
     * One watcher is shared by all three fields; whichever field changed, it rereads all three so
     * the button state reflects the whole form.
     */
    private TextWatcher mTextWatcher = new XxTextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            myPhone = etLoginPhone.getText().toString();
            myPwd = etLoginPwd.getText().toString();
            myNick= etLoginNick.getText().toString();
            if (StringUtils.isEmpty((CharSequence) myPhone) || StringUtils.isEmpty((CharSequence) myPwd) ||StringUtils.isEmpty((CharSequence) myNick)) {
                ViewUtils.setEnabled(btnNextStep, false);
            } else {
                ViewUtils.setEnabled(btnNextStep, true);
            }
        }
    };


    /**
     * 验证注册信息
     */
    private boolean checkRegisterInfo() {
        // Phone is checked before password, so only the first failure is shown as a toast; the
        // nickname gets no check here beyond the watcher's non-empty rule.
        if (!StringUtils.isMatch(phonePattern, myPhone)) {
            shortToast("请检查手机号码");
        } else if (!StringUtils.isMatch(pwdPattern, myPwd)) {
            shortToast("请输入6-20位包含数字和字母的密码！");
        }else {
            return true;
        }
        return false;
    }

    /**
     * 核对信息成功 跳转到下一步
     */
    private void checkRegisterSuccess() {
        Bundle bundle = new Bundle();
        bundle.putString("params_phone", myPhone);
        bundle.putString("params_nick", myNick);
        bundle.putString("params_pwd", myPwd);
        // The three values travel under params_phone, params_nick and params_pwd, the keys the
        // next screen receives in its bundle.
        RouteHelper.startWritePhoneCode(ActivityUserRegister.this,bundle);
    }

    @OnClick({R.id.user_login_next_step, R.id.tv_register_protocol})
    public void onBtnClick(View v) {
        switch (v.getId()) {
            case R.id.tv_register_protocol:
                RouteHelper.startTiaoKuan(this);
                break;
            case R.id.user_login_next_step:
                if (checkRegisterInfo()) {
                    // The server check is made only after local validation passes. onStart and
                    // onFinish bracket the call with the loading indicator, and a failure shows
                    // the returned message as a toast.
                    DataManager.checkRegister(myNick,myPwd, myPhone, new XLoadListener<String>() {
                        @Override
                        public void onStart() {
                            showLoading();
                        }

                        @Override
                        public void onSucc(String data) {
                            checkRegisterSuccess();
                        }

                        @Override
                        public void onFail(int code, String message) {
                            shortToast(message);
                        }

                        @Override
                        public void onFinish() {
                            dismissLoading();
                        }
                    });
                }
                break;
        }
    }

    @Override
    public void onInitStart() {
        etLoginPhone.addTextChangedListener(mTextWatcher);
        etLoginPwd.addTextChangedListener(mTextWatcher);
        etLoginNick.addTextChangedListener(mTextWatcher);

        SpannableString passwordHint = new SpannableString("请输入密码");
        // The second argument true makes the sizes dp rather than pixels, so the prompt is 15dp
        // and the bracketed note 12dp.
        AbsoluteSizeSpan ass = new AbsoluteSizeSpan(15, true);     //字号
        ForegroundColorSpan fcsRed = new ForegroundColorSpan(Color.parseColor("#a2a2a2"));  //颜色
        passwordHint.setSpan(ass, 0, passwordHint.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        passwordHint.setSpan(fcsRed, 0, passwordHint.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        SpannableString passwordHintRed = new SpannableString("(6-20位字符密码，包括字母和数字)");
        ForegroundColorSpan fcsBlack = new ForegroundColorSpan(Color.parseColor("#b6b6b6"));
        AbsoluteSizeSpan fss = new AbsoluteSizeSpan(12, true);
        passwordHintRed.setSpan(fss, 0, passwordHintRed.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        passwordHintRed.setSpan(fcsBlack, 0, passwordHintRed.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        SpannableStringBuilder ssb = new SpannableStringBuilder();
        // Appending to SpannableStringBuilder keeps each part's spans, so each size and colour
        // stays on its own text in the combined password hint.
        ssb.append(passwordHint).append(passwordHintRed);
        etLoginPwd.setHint(ssb);
    }

    @Override
    public int setToolbarTitleRes() {
        return R.string.user_register;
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
