/*
 * Drives a live-room chat input bar that switches between a normal and a "fly" message mode, each
 * keeping its own unsent draft. The constructor looks up the views before it wires the listeners,
 * because the listeners use those views. A soft-keyboard observer moves the bar in and out of
 * editing. On show it reveals the edit frame, hides the tool row and visitor strip, slides the
 * header rows away and pushes the chat list down by the keyboard height; on hide it reverses all
 * of that. Sending posts the text as an event whose key depends on the mode, then clears both
 * drafts.
 */
package com.galridex.live.dialog;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.text.Editable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.fast.library.tools.ViewUtils;
import com.fast.library.ui.ToastHelper;
import com.fast.library.utils.KeyboardUtils;
import com.fast.library.utils.StringUtils;
import com.fast.library.utils.UIUtils;
import com.galridex.live.R;
import com.galridex.live.datebase.XxSp;
import com.galridex.live.utils.EventUtils;
import com.galridex.live.utils.GalriDexUtils;
import com.galridex.live.utils.listener.XxTextWatcher;

import java.util.TimerTask;

/**
 * Description : 输入框帮助
 */
public class RoomMsgInputHelper {

    private EditText roomMessageInput;
    private ImageView ivFlySwitch;
    private Button btnSend;

    /**
     * Drafts for the two modes: saveUserNChat holds normal-mode text and saveUserDChat holds
     * fly-mode text. The text watcher writes into whichever one matches isFlyChat, and
     * initFlySwitch reads it back.
     */
    private String saveUserNChat = "";
    private String saveUserDChat = "";
    private View mMessageView;
    private View mBottomView;
    private View mUserToolsView;
    private boolean isFlyChat = false;

    /**
     * Stays -1 until the first keyboard-show callback, which stores that height once; later shows
     * don't update it. Both animations use it as the chat list's vertical offset.
     */
    private int keyboradHeight = -1;
    private TimerTask timerTask;

    private Activity mActivity;

    private AnimatorSet animatorSetHide = new AnimatorSet();
    private AnimatorSet animatorSetShow = new AnimatorSet();
    /**
     * True while a hide or show set is running. Both listeners share it, so a new set is not
     * started while another is still playing.
     */
    private boolean isAnimEnd;
    LinearLayout llVisitorIn;
    RelativeLayout rlRoomMessageChat;
    LinearLayout llMasterRoomOne;
    RelativeLayout rlMasterRoomRwo;

    public RoomMsgInputHelper(Activity mActivity, View view) {
        this.mActivity = mActivity;
        initView(view);
        initListener();
    }

    /**
     * Builds a new 300 ms set on each call: the second header row slides left by its own width,
     * the first slides up by its height, and the chat list drops by keyboradHeight. For example,
     * with a 200 px wide row and a 600 px keyboard, the row ends at x = -200 and the list at y =
     * 600.
     */
    private void animateTitleToHide() {
        ObjectAnimator animator1 = ObjectAnimator.ofFloat(rlMasterRoomRwo,
                "translationX", 0, -rlMasterRoomRwo.getWidth());
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(llMasterRoomOne,
                "translationY", 0, -llMasterRoomOne.getHeight());
        ObjectAnimator animator6 = ObjectAnimator.ofFloat(rlRoomMessageChat,
                "translationY", 0, keyboradHeight);
        animatorSetHide = new AnimatorSet();
        animatorSetHide.playTogether(animator1, animator2, animator6);
        animatorSetHide.setDuration(300);
        animatorSetHide.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                isAnimEnd = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                isAnimEnd = false;
            }
        });
        // Starts only when no hide or show set is running; otherwise the set built above is
        // dropped.
        if (!isAnimEnd) {
            animatorSetHide.start();
        }
    }

    /**
     * Reverse of animateTitleToHide: each view runs from its hidden offset back to 0 over 300 ms.
     * Width, height and keyboradHeight are read at call time.
     */
    private void animateToShow() {
        ObjectAnimator animator1 = ObjectAnimator.ofFloat(rlMasterRoomRwo,
                "translationX", -rlMasterRoomRwo.getWidth(), 0);
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(llMasterRoomOne,
                "translationY", -llMasterRoomOne.getHeight(), 0);
        ObjectAnimator animator6 = ObjectAnimator.ofFloat(rlRoomMessageChat,
                "translationY", keyboradHeight, 0);
        animatorSetShow = new AnimatorSet();
        animatorSetShow.playTogether(animator1, animator2, animator6);
        animatorSetShow.setDuration(300);
        animatorSetShow.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                isAnimEnd = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                isAnimEnd = false;
            }
        });
        if (!isAnimEnd) {
            animatorSetShow.start();
        }
    }

    /**
     * Applies the current mode to the input: switch icon, hint, and that mode's saved draft, with
     * the cursor placed at its end. The fly hint has the fly message price from the server config
     * formatted into it.
     */
    private void initFlySwitch() {
        if (isFlyChat) {
            ivFlySwitch.setImageResource(R.drawable.master_room_chat_fly_open);
            roomMessageInput.setHint(GalriDexUtils.stringFormat(R.string.room_message_send_fly_hint, XxSp.getServerConfig().getFlyMessagePrice() + ""));
            roomMessageInput.setText(saveUserDChat);
            roomMessageInput.setSelection(saveUserDChat.length());
        } else {
            ivFlySwitch.setImageResource(R.drawable.master_room_chat_fly_off);
            roomMessageInput.setHint(UIUtils.getString(R.string.room_message_send_normal_hint));
            roomMessageInput.setText(saveUserNChat);
            roomMessageInput.setSelection(saveUserNChat.length());
        }
    }

    private void initListener() {
        // Keeps the active mode's draft in step with every edit, including the setText calls made
        // by initFlySwitch and by the send handler.
        roomMessageInput.addTextChangedListener(new XxTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                if (isFlyChat)
                    saveUserDChat = s.toString();
                else
                    saveUserNChat = s.toString();
            }
        });

        ivFlySwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flip first so initFlySwitch picks the new mode. Its setText triggers the
                // watcher, which saves the restored text back into that same mode's draft, so
                // neither draft changes.
                isFlyChat = !isFlyChat;
                initFlySwitch();
            }
        });

        btnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = roomMessageInput.getText().toString();
                // When the text is empty, it shows message_room_chat_empty and returns without
                // posting or clearing anything.
                if (StringUtils.isEmpty((CharSequence) text)) {
                    ToastHelper.get().show(R.string.message_room_chat_empty);
                    return;
                }
                // Fly mode posts under room_master_fly_show and normal mode under
                // room_message_send; the text is passed exactly as read from the field.
                if (isFlyChat) {
                    EventUtils.postData("room_master_fly_show", text);
                } else {
                    EventUtils.postData("room_message_send", text);
                }
                // Both drafts are cleared, not just the active one, so switching modes after a
                // send starts from an empty field.
                saveUserNChat = "";
                saveUserDChat = "";
                roomMessageInput.setText("");
            }
        });
        KeyboardUtils.observeSoftKeyboard(mActivity, new KeyboardUtils.OnSoftKeyboardChangeListener() {
            @Override
            public void onSoftKeyboardShow(int softKeyboardHeight) {
                // Only the first reported height is kept.
                if (keyboradHeight == -1) {
                    keyboradHeight = softKeyboardHeight;
                }
                // Restores the active mode's draft before the edit frame is made visible.
                initFlySwitch();
                ViewUtils.visible(mMessageView);
                ViewUtils.invisible(mUserToolsView);
                ViewUtils.gone(llVisitorIn);
                animateTitleToHide();
            }

            @Override
            public void onSoftKeyboardHide(int softKeyboardHeight) {
                // dismiss puts the tool row and visitor strip back and hides the edit frame;
                // animateToShow then returns the header and chat list to their resting positions.
                dismiss();
                animateToShow();
            }
        });
    }

    private void initView(View view) {
        llVisitorIn = (LinearLayout) ViewUtils.findView(view, R.id.ll_visitor_in);
        rlRoomMessageChat = (RelativeLayout) ViewUtils.findView(view, R.id.rl_room_master_chat_list);
        llMasterRoomOne = (LinearLayout) ViewUtils.findView(view, R.id.ll_master_room_one);
        rlMasterRoomRwo = (RelativeLayout) ViewUtils.findView(view, R.id.rl_master_room_two);
        mMessageView = ViewUtils.findView(view, R.id.frame_message_edit);
        mBottomView = ViewUtils.findView(view, R.id.ll_room_bottom_tools);
        roomMessageInput = (EditText) ViewUtils.findView(view, R.id.room_message_input);
        ivFlySwitch = (ImageView) ViewUtils.findView(view, R.id.iv_master_room_chat_fly);
        btnSend = (Button) ViewUtils.findView(view, R.id.room_message_sent);
        mUserToolsView = ViewUtils.findView(view, R.id.ll_room_message_tools);
        // One task instance is created here, and every call to show schedules this same instance.
        timerTask = new TimerTask() {
            @Override
            public void run() {
                KeyboardUtils.showKeyboard(roomMessageInput);
            }
        };
    }

    /**
     * Restores the non-editing layout only. It neither hides the keyboard nor runs animations; the
     * keyboard-hide callback does those separately.
     */
    public void dismiss() {
        ViewUtils.visible(mUserToolsView);
        ViewUtils.invisible(mMessageView);
        ViewUtils.visible(llVisitorIn);
    }

    /**
     * Focus is requested first. timerTask then shows the keyboard for the input after a 300 ms delay.
     */
    public void show() {
        roomMessageInput.requestFocus();
        roomMessageInput.requestFocusFromTouch();
        com.fast.library.helper.TimerHelper.get().schedule(timerTask, 300);
    }
}
