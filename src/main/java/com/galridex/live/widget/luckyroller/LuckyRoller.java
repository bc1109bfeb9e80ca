/*
 * Drives a spin of a LuckyRollerView by animating its rotation property and reports the chosen
 * award when the animation ends. The constructor hands the award list to the view, so slice index
 * and list index match. luckyStart computes a target angle and records the winning index; the end
 * listener then reads that index and notifies the listener. reset snaps the view back from the
 * last slice angle.
 */
package com.galridex.live.widget.luckyroller;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;

import com.fast.library.view.anim.AnimConstants;

import java.util.ArrayList;

public class LuckyRoller {

    private LuckyRollerView mLuckyRollerView;

    private OnWinListener<LuckyAward> mListener;

    private ArrayList<LuckyAward> awards;

    private Animator luckyPanAnimator;

    /**
     * -1 means no spin has happened yet, which makes reset do nothing.
     */
    private float resetAngle = -1;
    private int toCircle = 10;
    private int toCircleDuration = 6000;
    private int winAwardIndex = 0;

    private boolean isRunning = false;

    public LuckyRoller(LuckyRollerView<LuckyAward> mLuckyRollerView, ArrayList<LuckyAward> awards) {
        this.mLuckyRollerView = mLuckyRollerView;
        this.awards = awards;
        this.mLuckyRollerView.setAwards(awards);
    }

    private void startLuckyPan(float turnTo) {
        // Each spin animates from rotation 0, not from where the previous spin stopped.
        luckyPanAnimator = ObjectAnimator.ofFloat(mLuckyRollerView, "rotation", 0, turnTo);
        luckyPanAnimator.setInterpolator(AnimConstants.DECELERATE);
        luckyPanAnimator.setDuration(toCircleDuration);
        luckyPanAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Cleared before notifying, so a listener that calls luckyStart is not rejected as
                // still running.
                isRunning = false;
                if (mListener != null) {
                    mListener.onWin(awards.get(winAwardIndex));
                }
            }

            @Override
            public void onAnimationStart(Animator animation) {
                isRunning = true;
            }
        });
        luckyPanAnimator.start();
    }

    public boolean isRunning() {
        return isRunning;
    }

    public void luckyStart(int index) {
        if (index < 0 || index >= awards.size() || isRunning) {
            return;
        }
        // Rotating clockwise by (count - index) slices moves slice index to the top, where slice 0
        // starts centered. With 10 awards and index 3: 36 * 7 = 252, then turnTo = 10 * 360 + 252
        // = 3852 degrees. The slice size uses integer division.
        resetAngle = (360 / awards.size()) * (awards.size() - index);
        float turnTo = toCircle * 360 + resetAngle;
        winAwardIndex = index;
        startLuckyPan(turnTo);
    }

    public void reset() {
        // Animates from the slice angle rather than the full turn; the two are the same position
        // modulo 360, so the 10 ms jump back to 0 shows no extra spin.
        if (resetAngle > -1) {
            ObjectAnimator resetRotationAmimitor = ObjectAnimator.ofFloat(mLuckyRollerView, "rotation", resetAngle, 0);
            resetRotationAmimitor.setInterpolator(AnimConstants.LINEAR);
            resetRotationAmimitor.setDuration(10);
            resetRotationAmimitor.start();
        }
    }

    public void setListener(OnWinListener<LuckyAward> listener) {
        this.mListener = listener;
    }

}
