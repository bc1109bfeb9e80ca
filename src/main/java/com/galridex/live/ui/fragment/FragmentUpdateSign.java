/*
 * Edits the user's signature: the current value arrives in the bundle under DATA_SIGN and is put
 * into the edit field the first time the fragment becomes visible, while a watcher keeps a
 * remaining-character counter up to date. The host activity's toolbar right-hand text is turned
 * into a done button that calls submit, which sends the new text through UserInfoHelper.updateSign
 * and finishes the activity on success. The sign field is read by both onFirstUserVisible and
 * submit, so it must be set from the bundle before either runs.
 */
package com.galridex.live.ui.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;

import com.fast.library.helper.TimerHelper;
import com.fast.library.tools.ViewUtils;
import com.fast.library.ui.ContentView;
import com.fast.library.utils.KeyboardUtils;
import com.fast.library.utils.UIUtils;
import com.fast.library.utils.StringUtils;
import com.galridex.live.R;
import com.galridex.live.datamanager.XLoadListener;
import com.galridex.live.datebase.helper.UserInfoHelper;
import com.galridex.live.pojo.UserBean;
import com.galridex.live.ui.activity.ActivityWithFragment;
import com.galridex.live.utils.listener.XxTextWatcher;

import java.util.TimerTask;

@ContentView(value = R.layout.fragment_update_sign)
public class FragmentUpdateSign extends FragmentBase {
    public static final String DATA_SIGN = "DATA_SIGN";
    @Bind(R.id.et_sign_text)
    EditText etSignText;
    @Bind(R.id.tv_chat_count)
    TextView tvChatCount;
    /**
     * Original signature taken from the bundle; Bundle.getString gives null when the key is
     * absent.
     */
    private String sign;

    @Override
    protected void getBundleData(Bundle bundle) {
        super.getBundleData(bundle);
        sign = bundle.getString(DATA_SIGN);
    }


    @Override
    protected void onFirstUserVisible() {
        super.onFirstUserVisible();
        // Looks the view up in the host activity's decor view, so the host must be an
        // ActivityWithFragment, or the cast fails.
        TextView textView = ViewUtils.findView(((ActivityWithFragment) getActivity()).getWindow().getDecorView(), R.id.tv_toolbar_top_title_right);
        ViewUtils.visible(textView);
        ViewUtils.setText(textView, R.string.action_done);
        textView.setTextColor(UIUtils.getColor(R.color.c_434343));
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });

        etSignText.addTextChangedListener(new XxTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                if (!StringUtils.isEmpty(s.toString())) {
                    // Shows how many of 30 characters remain, e.g. 12 typed characters show 18;
                    // only non-empty text updates the counter.
                    ViewUtils.setText(tvChatCount, String.valueOf(30 - s.toString().length()));
                }
            }
        });

        if (!StringUtils.isEmpty(sign)) {
            // Setting the text fires the watcher above, so the counter reflects the prefilled
            // value; the selection call then puts the cursor after the last character.
            etSignText.setText(sign);
            etSignText.setSelection(etSignText.length());
        }

        // Opens the soft keyboard on the edit field after a 300 ms delay, scheduled on the shared
        // TimerHelper timer.
        TimerHelper.get().schedule(new TimerTask() {
            @Override
            public void run() {
                KeyboardUtils.showKeyboard(etSignText);
            }
        }, 300);
    }

    public void submit() {
        // This local shadows the field, so the comparison below is the typed text against
        // this.sign, the original value.
        String sign = etSignText.getText().toString();
        if (StringUtils.isEmpty(sign)) {
            return;
        }
        // Unchanged text is not sent again; like empty text, it returns without any message.
        if (StringUtils.isEquals(sign, this.sign)) {
            return;
        }
        KeyboardUtils.hideKeyboard(etSignText);
        // The listener's onStart shows a loading dialog and onFinish dismisses it; a failure only
        // shows a toast, while success shows a toast and finishes the host activity.
        UserInfoHelper.updateSign(sign, new XLoadListener<UserBean>() {
            @Override
            public void onFail(int code, String msg) {
                shortToast(R.string.user_update_faile);
            }

            @Override
            public void onFinish() {
                mActivity.dismissLoading();
            }

            @Override
            public void onStart() {
                mActivity.showLoading(UIUtils.getString(R.string.submit_going), false, false);
            }

            @Override
            public void onSucc(UserBean userBean) {
                shortToast(R.string.user_update_success);
                mActivity.finish();
            }
        });
    }

}
