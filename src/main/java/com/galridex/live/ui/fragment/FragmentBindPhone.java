/*
 * Screen that checks a phone number with an SMS code; the phone, password and nickname arrive as
 * fragment arguments. On first visibility it registers an SMSSDK event handler, shows the phone
 * and at once requests a code, while a 60-second countdown locks the send button. SDK results are
 * posted as Messages to a Handler, which shows toasts or, when a submitted code succeeds, calls
 * toBindPhone. onDestroyView unregisters the SDK handler and cancels the countdown.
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

import com.fast.library.tools.ViewUtils;
import com.fast.library.ui.ContentView;
import com.fast.library.ui.ToastHelper;
import com.fast.library.utils.KeyboardUtils;
import com.fast.library.utils.StringUtils;
import com.galridex.live.R;
import com.galridex.live.utils.GalriDexUtils;
import com.galridex.live.utils.listener.XxTextWatcher;

import java.util.TimerTask;

/**
 * 绑定手机
 */
@ContentView(R.layout.fragment_bind_phone)
public class FragmentBindPhone extends FragmentBase {
  /**
   * Argument keys that getBundleData reads the phone, password and nickname from.
   */
  public static final String PARAMS_PHONE = "params_phone";
  public static final String PARAMS_PWD = "params_pwd";
  public static final String PARAMS_NICK = "params_nick";

  @Bind(R.id.btn_get_code)
  Button btnGetCode;
  @Bind(R.id.tv_bind_phone)
  TextView tvBindPhone;
  @Bind(R.id.et_code)
  EditText etCode;
  @Bind(R.id.btn_bind_confirm)
  Button btnBindConfirm;


  private CodeDownTimer mCodeDownTimer;

  private String mPhone;
  private String mPwd;
  private String mNick;


  private void registerEventHandler() {

    SMSSDK.initSDK(getActivity(), "YOUR_SMS_APP_KEY", "YOUR_SMS_APP_SECRET");
    // afterEvent packs event, result and data into a Message for handler, so the switch below runs
    // on the looper thread that handler was created on.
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

  private EventHandler codeHandler;
  /**
   * Built in a field initializer, so it uses the looper of the thread that constructs the
   * fragment; events other than the three cases below are ignored.
   */
  private Handler handler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      int event = msg.arg1;
      int result = msg.arg2;
      // result -1: event completed successfully
      switch (event) {
        case 2: // verification code requested
          if (result == -1) {
            ToastHelper.get().show("\u9a8c\u8bc1\u7801\u5df2\u53d1\u9001");
          } else {
            ToastHelper.get().show("\u9a8c\u8bc1\u7801\u53d1\u9001\u5931\u8d25");
          }
          break;


        case 3: // verification code submitted
          if (result == -1) {
           toBindPhone();
          } else {
            ToastHelper.get().show("\u9a8c\u8bc1\u7801\u9519\u8bef");
          }
          break;

        case 8: // voice verification code requested
          if (result == -1) {
            ToastHelper.get().show("\u8bed\u8a00\u9a8c\u8bc1\u7801\u5df2\u53d1\u9001");
          } else {
            ToastHelper.get().show("\u8bed\u8a00\u9a8c\u8bc1\u7801\u53d1\u9001\u5931\u8d25");
          }
          break;
      }


    }

  };

  private void toBindPhone() {
    shortToast(mNick + mPhone + mPwd);
  }

  @Override
  protected void getBundleData(Bundle arguments) {
    super.getBundleData(arguments);
    // Bundle.getString gives null for a missing key, so an absent argument leaves the field null;
    // arguments itself must not be null here.
    mPhone = arguments.getString(PARAMS_PHONE);
    mPwd = arguments.getString(PARAMS_PWD);
    mNick = arguments.getString(PARAMS_NICK);
  }

  @OnClick({R.id.btn_get_code, R.id.btn_bind_confirm, R.id.tv_get_tel_code})
  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.btn_get_code:
        // Restarts the countdown, which also sends a new code request and disables this button
        // until the countdown finishes.
        mCodeDownTimer.onStart();
        break;
      case R.id.btn_bind_confirm:
        SMSSDK.submitVerificationCode("86", mPhone, etCode.getText().toString());
        break;
      case R.id.tv_get_tel_code:
        SMSSDK.getVoiceVerifyCode("86", mPhone);
        break;
    }

  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    SMSSDK.unregisterEventHandler(codeHandler);
    // The timer is only created on first visibility, hence the null check before cancelling.
    if (mCodeDownTimer != null) {
      mCodeDownTimer.cancel();
    }
  }

  @Override
  protected void onFirstUserVisible() {
    super.onFirstUserVisible();
    registerEventHandler();
    tvBindPhone.setText(mPhone);
    etCode.addTextChangedListener(mTextWatcher);
    // 60000 ms in total with 1000 ms ticks, so the button label changes about once per second.
    mCodeDownTimer = new CodeDownTimer(60000, 1000);
    mCodeDownTimer.onStart();
  }

  @Override
  public void onPause() {
    super.onPause();
    KeyboardUtils.hideKeyboard(etCode);
  }

  @Override
  public void onResume() {
    super.onResume();
    // Shows the keyboard for the code field 300 ms after resuming rather than at once.
    com.fast.library.helper.TimerHelper.get().schedule(new TimerTask() {
      @Override
      public void run() {
        KeyboardUtils.showKeyboard(etCode);
      }
    }, 300);
  }

  /**
   * Countdown for the send-code button: onStart disables it, requests a code and starts counting;
   * each tick rewrites the label with the seconds left, and onFinish enables it again with the
   * normal send text.
   */
  private class CodeDownTimer extends CountDownTimer {


    public CodeDownTimer(long millisInFuture, long countDownInterval) {
      super(millisInFuture, countDownInterval);
    }

    @Override
    public void onFinish() {
      ViewUtils.setEnabled(btnGetCode, true);
      ViewUtils.setText(btnGetCode, R.string.user_register_send_code);

    }

    @Override
    public void onTick(long millisUntilFinished) {
      // Integer division truncates, so 59999 ms left shows 59 and 999 ms would show 0.
      ViewUtils.setText(btnGetCode, GalriDexUtils.stringFormat(R.string.user_register_resend_code, millisUntilFinished / 1000));
    }

    public void onStart() {
      ViewUtils.setEnabled(btnGetCode, false);
      SMSSDK.getVerificationCode("86", mPhone);
      start();
    }
  }


  /**
   * Runs after each edit and enables confirm only while the code field has text.
   */
  private TextWatcher mTextWatcher = new XxTextWatcher() {
    @Override
    public void afterTextChanged(Editable s) {
      if (!StringUtils.isEmpty((CharSequence) etCode.getText().toString())) {
        ViewUtils.setEnabled(btnBindConfirm, true);
      } else {
        ViewUtils.setEnabled(btnBindConfirm, false);
      }
    }
  };
}
