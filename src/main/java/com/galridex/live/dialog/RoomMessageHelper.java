/*
 * Swaps a user panel for a chat input panel and back. On first use, show() finds the input, send
 * button, fly switch and empty area inside the message view and wires their listeners. Each later
 * call reuses them, restores the draft for the current mode and schedules the keyboard to open.
 * dismiss() hides the keyboard and swaps the panels back. A send posts the text on the EventBus
 * under one of two keys, chosen by the fly flag, then clears both drafts and dismisses.
 */
package com.galridex.live.dialog;

import android.text.Editable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.fast.library.helper.TimerHelper;
import com.fast.library.tools.EventMessage;
import com.fast.library.tools.ViewUtils;
import com.fast.library.utils.KeyboardUtils;
import com.fast.library.utils.StringUtils;
import com.fast.library.utils.UIUtils;
import com.galridex.live.R;
import com.galridex.live.datebase.XxSp;
import com.galridex.live.utils.GalriDexUtils;
import com.galridex.live.utils.listener.XxTextWatcher;

import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;

public class RoomMessageHelper {
    private EditText roomMessageInput;

    private Button btnSend;

    private View mEmptyView;

    private ImageView ivFlySwitch;

    private TimerTask timerTask;

    /**
     * Draft for the non-fly mode. The text watcher keeps it current, and initFlySwitch restores it
     * into the input whenever that mode is shown.
     */
    private String saveUserNChat = "";
    /**
     * Draft for fly mode, kept and restored the same way. Because there are two drafts, flipping
     * the switch swaps the visible text instead of carrying it across.
     */
    private String saveUserDChat = "";

    private View mUserView;

    private View mMessageView;

    /**
     * Picks which draft is shown and which event key a send uses. Only the fly switch flips it,
     * and its value survives dismiss and the next show.
     */
    private boolean isFlyChat = false;

    public RoomMessageHelper(View userView, View messageView) {
        mUserView = userView;
        mMessageView = messageView;
    }

    /**
     * 初始化飞行开关
     */
    private void initFlySwitch() {
        // The fields this method touches are only assigned in show(), so it must not run before
        // show() has run once. setText fires the text watcher, which writes the same text back
        // into the active mode's draft, so restoring it loses nothing.
        if (isFlyChat) {
            ivFlySwitch.setImageResource(R.drawable.master_room_chat_fly_open);
            if (roomMessageInput != null) {
                // The fly hint is a format string filled with the fly message price from the
                // server config, turned into a string.
                roomMessageInput.setHint(GalriDexUtils.stringFormat(R.string.room_message_send_fly_hint, XxSp.getServerConfig().getFlyMessagePrice() + ""));
            }
            roomMessageInput.setText(saveUserDChat);
            // Puts the cursor after the restored text. For a 5-character draft the selection is 5.
            roomMessageInput.setSelection(saveUserDChat.length());
        } else {
            ivFlySwitch.setImageResource(R.drawable.master_room_chat_fly_off);
            roomMessageInput.setHint(UIUtils.getString(R.string.room_message_send_normal_hint));
            roomMessageInput.setText(saveUserNChat);
            roomMessageInput.setSelection(saveUserNChat.length());
        }
    }

    /**
     * 关闭键盘
     */
    public void dismiss() {
        // Hiding the keyboard comes first, while the input still exists. The pending keyboard task
        // is handed to TimerHelper to cancel before the panels are swapped.
        KeyboardUtils.hideKeyboard(roomMessageInput);
        TimerHelper.get().cancel(timerTask);
        ViewUtils.visible(mUserView);
        ViewUtils.invisible(mMessageView);
    }

    public boolean isShowing() {
        // Returns false before any message view is set and whenever that view is invisible or
        // gone. The keyboard task relies on this check.
        return mMessageView != null && mMessageView.getVisibility() == View.VISIBLE;
    }

    public void show() {
        // Each lookup is guarded by a null check, so repeated show() calls never add a second
        // listener to the same view.
        if (roomMessageInput == null) {
            roomMessageInput = (EditText) mMessageView.findViewById(R.id.room_message_input);
            roomMessageInput.addTextChangedListener(new XxTextWatcher() {
                @Override
                public void afterTextChanged(Editable editable) {
                    // Edits go into whichever mode is active at the time of typing.
                    if (isFlyChat) {
                        saveUserDChat = editable.toString();
                    } else {
                        saveUserNChat = editable.toString();
                    }
                }
            });
        }
        if (mEmptyView == null) {
            mEmptyView = mMessageView.findViewById(R.id.fl_master_room_message_dialog_empty);
            mEmptyView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Tapping the empty area around the input closes the panel the same way the
                    // send path does.
                    dismiss();
                }
            });
        }
        if (ivFlySwitch == null) {
            ivFlySwitch = (ImageView) mMessageView.findViewById(R.id.iv_master_room_chat_fly);
            ivFlySwitch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The flag is flipped before initFlySwitch, so the icon, hint and draft of the
                    // new mode are shown.
                    isFlyChat = !isFlyChat;
                    initFlySwitch();
                }
            });
        }

        if (btnSend == null) {
            btnSend = (Button) mMessageView.findViewById(R.id.room_message_sent);
            btnSend.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String content = roomMessageInput.getText().toString();
                    // Empty text shows a toast and returns, leaving the panel open and the drafts
                    // untouched.
                    if (StringUtils.isEmpty((CharSequence) content)) {
                        com.fast.library.ui.ToastHelper.get().show(R.string.message_room_chat_empty);
                        return;
                    }

                    if (isFlyChat) {
                        EventBus.getDefault().post(new EventMessage<String>("room_master_fly_show", content));
                    } else {
                        EventBus.getDefault().post(new EventMessage<String>("room_message_send", content));
                    }

                    // Both drafts are cleared, not just the active one, so the next show() starts
                    // with an empty input in either mode.
                    saveUserNChat = "";
                    saveUserDChat = "";

                    dismiss();
                }
            });
        }

        if (timerTask == null) {
            timerTask = new TimerTask() {
                @Override
                public void run() {
                    // The task may run after the panel has been dismissed. The isShowing check
                    // keeps it from opening the keyboard over a hidden panel.
                    if (roomMessageInput != null && isShowing()) {
                        KeyboardUtils.showKeyboard(roomMessageInput);
                    }
                }
            };
        }

        // Focus is requested before the keyboard task is scheduled, so the keyboard opens on this
        // input.
        roomMessageInput.requestFocus();
        roomMessageInput.requestFocusFromTouch();

        initFlySwitch();

        TimerHelper.get().schedule(timerTask, 0L);

        ViewUtils.visible(mMessageView);
        ViewUtils.invisible(mUserView);
    }
}
