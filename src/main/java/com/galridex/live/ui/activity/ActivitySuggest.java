/*
 * A feedback screen that waits two seconds after submit, toasts a confirmation and closes itself.
 * onClick never reads the entered text; it only shows a loading dialog and disables the button
 * before the delayed task runs. The text watcher keeps the submit button disabled while the field
 * is empty. onInitStart attaches that watcher and asks for the keyboard after a short delay.
 */
package com.galridex.live.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.OnClick;

import com.fast.library.helper.TimerHelper;
import com.fast.library.ui.ContentView;
import com.fast.library.utils.KeyboardUtils;
import com.fast.library.utils.StringUtils;
import com.galridex.live.R;

import java.util.TimerTask;

@ContentView(R.layout.activity_suggest)
public class ActivitySuggest extends ActivityXBase {

    @Bind(R.id.et_suggest_text)
    EditText etSuggestText;
    @Bind(R.id.suggest_submit)
    Button suggestSubmit;

    @Override
    public boolean showToolbar() {
        return true;
    }

    @Override
    public boolean showToolbarBack() {
        return true;
    }

    @OnClick({R.id.suggest_submit})
    public void onClick() {
        showLoading(false, false);
        // Disabling the button blocks repeat submits during the two-second wait, together with the
        // non-cancellable loading dialog.
        suggestSubmit.setEnabled(false);
        TimerHelper.get().schedule(new TimerTask() {
            @Override
            public void run() {
                // TimerTask runs on the timer's own thread, so the toast, the dialog dismissal and
                // finish are posted back to the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        shortToast(R.string.suggest_submit_suggest);
                        dismissLoading();
                        finish();
                    }
                });
            }
        }, 2000);
    }

    @Override
    public int setToolbarTitleRes() {
        return R.string.setting_suggest;
    }

    @Override
    public void onInitStart() {
        etSuggestText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // This check runs after every edit, so clearing the field disables submit again.
                // Only whitespace-free emptiness is judged here by StringUtils.isEmpty on the full
                // text.
                if (StringUtils.isEmpty((CharSequence) s.toString())) {
                    suggestSubmit.setEnabled(false);
                } else {
                    suggestSubmit.setEnabled(true);
                }
            }
        });
        // The keyboard request is deferred by 300 ms instead of being made during onInitStart.
        TimerHelper.get().schedule(new TimerTask() {
            @Override
            public void run() {
                KeyboardUtils.showKeyboard(etSuggestText);
            }
        }, 300);
    }
}
