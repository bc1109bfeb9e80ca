/*
 * Runs the SMS verification step of sign-up: it shows the phone number, requests a code through
 * SMSSDK, counts down before a resend is allowed, and on a correct code registers and logs the
 * user in. Phone, password and nickname arrive as arguments. When the fragment is first visible it
 * registers an SDK event handler and starts the countdown, which also requests the first code. SDK
 * results are relayed as Messages to a Handler, which dismisses loading and either shows a toast
 * or, for an accepted code, calls DataManager.register and then UserInfoHelper.userLogin.
 */
package com.galridex.live.ui.fragment;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.fast.library.span.SpanItem;
import com.fast.library.span.SpanUtils;
import com.fast.library.helper.TimerHelper;
import com.fast.library.tools.ViewUtils;
import com.fast.library.ui.ContentView;
import com.fast.library.ui.ToastHelper;
import com.fast.library.utils.KeyboardUtils;
import com.fast.library.utils.UIUtils;
import com.fast.library.utils.StringUtils;
import com.galridex.live.R;
import com.galridex.live.datamanager.DataManager;
import com.galridex.live.datamanager.XLoadListener;
import com.galridex.live.datebase.helper.UserInfoHelper;
import com.galridex.live.utils.GalriDexUtils;
import com.galridex.live.utils.listener.XxTextWatcher;

import java.util.TimerTask;

@ContentView(layout = R.layout.fragment_write_code)
public class FragmentWriteCode extends FragmentBase {

    public static final String PARAMS_PHONE = "params_phone";
    public static final String PARAMS_PWD = "params_pwd";
    public static final String PARAMS_NICK = "params_nick";
    @Bind(R.id.tv_bind_phone)
    TextView tvBindPhone;
    @Bind(R.id.et_code)
    EditText etCode;
    @Bind(R.id.btn_bind_confirm)
    Button btnBindConfirm;
    @Bind(R.id.btn_get_code)
    Button btnGetCode;

    private String myPhone;
    private String myPwd;
    private String myNick;

    private EventHandler codeHandler;
    private CodeDownTimer mCodeDownTimer;

    private void registerEventHandler() {
        SMSSDK.initSDK(getActivity(), "YOUR_SMSSDK_APP_KEY", "YOUR_SMSSDK_APP_SECRET");
        // The SDK reports each result through afterEvent; copying event, result and data into a
        // Message and sending it to handler moves the reaction onto the handler's thread.
        codeHandler = new EventHandler() {
            @Override
            public void afterEvent(int event, int result, Object data) {
                Message msg = Message.obtain();
                msg.arg1 = event;
                msg.arg2 = result;
                msg.obj = data;
                handler.sendMessage(msg);
            }
        };
        SMSSDK.registerEventHandler(codeHandler);
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int event = msg.arg1;
            int result = msg.arg2;
            // Loading is dismissed for every event before the switch, including a successful
            // submit, after which the register listener in toLogin can show it again.
            mActivity.dismissLoading();
            switch (event) {
                case SMSSDK.EVENT_GET_VERIFICATION_CODE: {//获取验证码
                    if (result == SMSSDK.RESULT_COMPLETE) {
                        ToastHelper.get().show("验证码已发送");
                    } else {
                        ToastHelper.get().show("验证码发送失败");
                    }
                    break;
                }
                case SMSSDK.EVENT_GET_VOICE_VERIFICATION_CODE: {//获取语音验证码
                    if (result == SMSSDK.RESULT_COMPLETE) {
                        ToastHelper.get().show("语言验证码已发送");
                    } else {
                        ToastHelper.get().show("语言验证码发送失败");
                    }
                    break;
                }
                case SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE: {//提交验证码
                    // Only an accepted code leads to registration; any other result just shows a
                    // toast and leaves the user here to retry.
                    if (result == SMSSDK.RESULT_COMPLETE) {
                        toLogin();
                    } else {
                        ToastHelper.get().show("验证码错误");
                    }
                    break;
                }
                case SMSSDK.EVENT_GET_SUPPORTED_COUNTRIES: {//返回支持发送验证码的国家列表
                    break;
                }
            }
        }
    };

    private void toLogin() {
        KeyboardUtils.hideKeyboard(etCode);
        // Registers with the nickname, password and phone passed in; on success it logs in with
        // that same phone and password, while a failure shows the returned message.
        DataManager.register(myNick, myPwd, myPhone, new XLoadListener<String>() {
            @Override
            public void onFail(int code, String msg) {
                shortToast(msg);
            }

            @Override
            public void onFinish() {
                mActivity.dismissLoading();
            }

            @Override
            public void onStart() {
                mActivity.showLoading();
            }

            @Override
            public void onSucc(String data) {
                shortToast(R.string.user_register_ok);
                UserInfoHelper.userLogin(mActivity, myPhone, myPwd);
            }
        });
    }

    @Override
    protected void getBundleData(Bundle bundle) {
        super.getBundleData(bundle);
        myPhone = bundle.getString(PARAMS_PHONE);
        myPwd = bundle.getString(PARAMS_PWD);
        myNick = bundle.getString(PARAMS_NICK);
    }

    @Override
    @OnClick({R.id.btn_get_code, R.id.tv_get_tel_code, R.id.btn_bind_confirm})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_get_tel_code:
                mActivity.showLoading();
                // Requests a voice code for myPhone; the outcome comes back through handler as
                // EVENT_GET_VOICE_VERIFICATION_CODE, which hides the loading shown here.
                SMSSDK.getVoiceVerifyCode("86", myPhone);
                break;
            case R.id.btn_get_code:
                // Resending goes through the timer's onStart, which disables this button, asks for
                // a new text code and restarts the 60-second countdown.
                mCodeDownTimer.onStart();
                break;
            case R.id.btn_bind_confirm:
                mActivity.showLoading();
                // Submits the typed code for myPhone; registration starts only once handler sees
                // this submit complete.
                SMSSDK.submitVerificationCode("86", myPhone, etCode.getText().toString());
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering here keeps SDK results from reaching handler after the views it updates
        // are gone.
        SMSSDK.unregisterEventHandler(codeHandler);
        if (mCodeDownTimer != null) {
            mCodeDownTimer.cancel();
        }
    }

    @Override
    protected void onFirstUserVisible() {
        super.onFirstUserVisible();
        registerEventHandler();
        SpanItem start = new SpanItem().setText("验证码已发送至：");
        SpanItem accept = new SpanItem().setText(myPhone).setTextColor(UIUtils.getColor(R.color.appColor));
        SpanUtils.setSpans(tvBindPhone, start, accept);
        etCode.addTextChangedListener(mTextWatcher);
        // A 60000 ms countdown in 1000 ms steps gives about sixty ticks, and onStart disables the
        // resend button and requests the first code.
        mCodeDownTimer = new CodeDownTimer(60000, 1000);
        mCodeDownTimer.onStart();
    }

    private TextWatcher mTextWatcher = new XxTextWatcher() {

        @Override
        public void afterTextChanged(Editable s) {
            // The confirm button is enabled while the input holds text and disabled again once it
            // is cleared.
            if (!StringUtils.isEmpty((CharSequence) etCode.getText().toString())) {
                ViewUtils.setEnabled(btnBindConfirm, true);
            } else {
                ViewUtils.setEnabled(btnBindConfirm, false);
            }

        }
    };


    @Override
    public void onPause() {
        super.onPause();
        KeyboardUtils.hideKeyboard(etCode);
    }

    @Override
    public void onResume() {
        super.onResume();
        TimerHelper.get().schedule(new TimerTask() {
            @Override
            public void run() {
                KeyboardUtils.showKeyboard(etCode);
            }
        }, 300);
    }

    /**
     * Counts down the wait before another code can be requested, shows the remaining seconds on
     * btnGetCode, and re-enables the button at the end.
     */
    private class CodeDownTimer extends CountDownTimer {

        /**
         * @param millisInFuture    倒计时的时长
         * @param countDownInterval 每隔多少毫秒回调一次onTick方法
         */
        public CodeDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            ViewUtils.setEnabled(btnGetCode, true);
            ViewUtils.setText(btnGetCode, R.string.user_register_send_code);
        }

        /**
         * This is not a CountDownTimer override: it disables the button, sends the SMS request and
         * only then starts counting, so each countdown is paired with one request.
         */
        public void onStart() {
            ViewUtils.setEnabled(btnGetCode, false);
            SMSSDK.getVerificationCode("86", myPhone);
            start();
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Whole seconds left come from integer division, so 59999 ms remaining shows 59 and
            // 999 ms shows 0.
            ViewUtils.setText(btnGetCode, GalriDexUtils.stringFormat(R.string.user_register_resend_code, (millisUntilFinished / 1000)));
        }
    }

}
